/*
 * Stand-in for the pay order server, which is not part of this project: a small HTTP server on loopback
 * (at the settings' "orderServer") that keeps what it receives. POST /order takes an order (JSON) and
 * answers its result {"count", "state", "payType", "returnUrl", "title"}, the order's own values where it
 * has them; state 0 is unpaid, which every order is unless a test sets paidForTests (state 1). POST /status
 * takes a payment-status query (a signed form) and answers {"code": 200, "status": 0}.
 */
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class OrderServer {

    /** Set by tests only: every order is then paid. */
    public static volatile boolean paidForTests;

    private final HttpServer server;
    private final List<String> received = new ArrayList<>();

    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/order", exchange -> answer(exchange, this::order));
        server.createContext("/status", exchange -> answer(exchange, body -> "{\"code\":200,\"status\":0}"));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received, oldest first, each after its path. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private String order(String body) throws JSONException {
        JSONObject order = new JSONObject(body);
        JSONObject result = new JSONObject();
        for (String name : new String[] {"count", "payType", "returnUrl", "title"}) {
            result.put(name, order.optString(name));
        }
        result.put("state", paidForTests ? 1 : 0);
        return result.toString();
    }

    private interface Handler {
        String handle(String body) throws JSONException;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            received.add(exchange.getRequestURI().getPath() + " " + body);
        }
        byte[] answer;
        int status = 200;
        try {
            answer = handler.handle(body).getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
