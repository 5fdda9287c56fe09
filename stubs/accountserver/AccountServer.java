/*
 * Stand-in for the account server, which is not part of this project: a small HTTP server on
 * loopback that keeps accounts in memory and answers the app's real-name registration and password
 * reset, JSON in and out ({"code": 0, "msg": ..., "id": ...}; code 0 is success).
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountServer {

    private static final class Account {
        final int id;
        final String realName;
        final String idNo;
        String password;

        Account(int id, String password, String realName, String idNo) {
            this.id = id;
            this.password = password;
            this.realName = realName;
            this.idNo = idNo;
        }
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", exchange -> answer(exchange, this::register));
        server.createContext("/password/reset", exchange -> answer(exchange, this::resetPassword));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject register(JSONObject request) throws JSONException {
        String account = request.getString("account");
        if (accounts.containsKey(account)) {
            return result(1, "account exists", 0);
        }
        Account created = new Account(accounts.size() + 1, request.getString("password"),
                request.getString("realName"), request.getString("idNo"));
        accounts.put(account, created);
        return result(0, "registered", created.id);
    }

    private synchronized JSONObject resetPassword(JSONObject request) throws JSONException {
        Account found = accounts.get(request.getString("account"));
        if (found == null) {
            return result(2, "no such account", 0);
        }
        if (!found.idNo.equals(request.getString("idNo"))) {
            return result(3, "ID number does not match", 0);
        }
        found.password = request.getString("password");
        return result(0, "password reset", found.id);
    }

    private static JSONObject result(int code, String msg, int id) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("id", id);
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        byte[] body;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = handler.handle(new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = ("{\"code\":400,\"msg\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
