/*
 * Stand-in for the event server, which is not part of this project: a small HTTP server on loopback
 * that takes the app's event batches (a JSON array of {name, data}, POST) and keeps every event it
 * receives, in order.
 */
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class EventServer {

    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();

    /** Listens at the port and path of the address (e.g. http://127.0.0.1:18090/events). */
    public EventServer(String address) throws IOException {
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), this::receive);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The events received so far. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(events);
    }

    private void receive(HttpExchange exchange) throws IOException {
        int status = 200;
        try {
            JSONArray batch = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                for (int i = 0; i < batch.length(); i++) {
                    events.add(batch.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = (status == 200 ? "{\"code\":0}" : "{\"code\":400}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
