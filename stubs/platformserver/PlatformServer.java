/*
 * Stand-in for the game platform's server (the game's server, not part of this project): a small HTTP server on
 * loopback, JSON in and out (POST), that keeps the games registered with it and answers the SDK's requests: the
 * init (the game's config and crash notice; 1549 for a game it does not know), the fault notice and the notices,
 * the real-name verification of an account (an 18-character ID number; "adult" or "minor" by its birth date), the
 * reward query (the rewards granted to an account) and the order report (kept in order).
 */
package platformserver;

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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformServer {

    /** The init code of a game the platform does not know. */
    public static final int UNKNOWN_GAME = 1549;
    /** The verification code of an account not verified yet. */
    public static final int NOT_VERIFIED = 407;

    private static final class Game {
        JSONObject initConfig = new JSONObject();
        JSONObject crashNotice;
        JSONObject faultNotice;
        final JSONArray notices = new JSONArray();
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, Game> games = new ConcurrentHashMap<>();
    /** The ID number each verified account gave. */
    private final Map<String, String> verifiedIds = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> rewards = new ConcurrentHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();

    /** Listens at the port of the address (e.g. http://127.0.0.1:18100). */
    public PlatformServer(String address) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(address).getPort()), 0);
        server.createContext("/sdk/init", exchange -> answer(exchange, this::init));
        server.createContext("/notice/fault", exchange -> answer(exchange, this::faultNotice));
        server.createContext("/notice/list", exchange -> answer(exchange, this::notices));
        server.createContext("/verifyid/submit", exchange -> answer(exchange, this::submitVerification));
        server.createContext("/verifyid/query", exchange -> answer(exchange, this::queryVerification));
        server.createContext("/reward/query", exchange -> answer(exchange, this::queryReward));
        server.createContext("/order/report", exchange -> answer(exchange, this::reportOrder));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The platform's operators register a game with its config. */
    public void registerGame(String appId, JSONObject initConfig) {
        Game game = new Game();
        game.initConfig = initConfig;
        games.put(appId, game);
    }

    /** The operators post a crash notice for a game (status 1: the game is stopped for its players). */
    public void setCrashNotice(String appId, int status, String message) throws JSONException {
        games.get(appId).crashNotice = new JSONObject().put("status", status).put("message", message);
    }

    public void setFaultNotice(String appId, String title, String content) throws JSONException {
        games.get(appId).faultNotice = new JSONObject().put("title", title).put("content", content);
    }

    public void addNotice(String appId, String id, int type, String title, String content) throws JSONException {
        games.get(appId).notices.put(new JSONObject().put("id", id).put("type", type).put("title", title)
                .put("content", content));
    }

    /** An account earns a reward in the platform's activities. */
    public void grantReward(String uid, int amount, String time) throws JSONException {
        rewards.computeIfAbsent(uid, k -> new ArrayList<>()).add(new JSONObject().put("amount", amount)
                .put("time", time));
    }

    /** The orders reported so far, in order. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    private JSONObject init(JSONObject request) throws JSONException {
        Game game = games.get(request.optString("appId"));
        if (game == null) {
            return new JSONObject().put("code", UNKNOWN_GAME).put("msg", "unknown game");
        }
        JSONObject result = new JSONObject().put("code", 200).put("initConfig", game.initConfig);
        if (game.crashNotice != null) {
            result.put("crashNotice", game.crashNotice);
        }
        return result;
    }

    private JSONObject faultNotice(JSONObject request) throws JSONException {
        Game game = games.get(request.optString("appId"));
        if (game == null || game.faultNotice == null) {
            return new JSONObject().put("code", 1).put("msg", "no fault notice");
        }
        return new JSONObject(game.faultNotice.toString()).put("code", 0);
    }

    private JSONObject notices(JSONObject request) throws JSONException {
        Game game = games.get(request.optString("appId"));
        return new JSONObject().put("code", 0).put("notices", game == null ? new JSONArray() : game.notices);
    }

    private JSONObject submitVerification(JSONObject request) throws JSONException {
        String idNo = request.optString("idNo");
        if (request.optString("realName").isEmpty() || birthDate(idNo) == null) {
            return new JSONObject().put("code", 400).put("msg", "invalid real name or ID number");
        }
        verifiedIds.put(request.getString("uid"), idNo);
        return verification(request.getString("uid"));
    }

    private JSONObject queryVerification(JSONObject request) throws JSONException {
        return verification(request.optString("uid"));
    }

    private JSONObject verification(String uid) throws JSONException {
        String idNo = verifiedIds.get(uid);
        if (idNo == null) {
            return new JSONObject().put("code", NOT_VERIFIED).put("verified", false).put("flag", "");
        }
        boolean adult = !birthDate(idNo).plusYears(18).isAfter(LocalDate.now());
        return new JSONObject().put("code", 200).put("verified", true).put("flag", adult ? "adult" : "minor");
    }

    /** The birth date an 18-character ID number holds (characters 7 to 14), or null when it holds none. */
    private static LocalDate birthDate(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private JSONObject queryReward(JSONObject request) throws JSONException {
        if (request.optString("uid").isEmpty()) {
            return new JSONObject().put("status", 401).put("msg", "no account");
        }
        int total = 0;
        String time = "";
        for (JSONObject reward : rewards.getOrDefault(request.getString("uid"), List.of())) {
            total += reward.getInt("amount");
            time = reward.getString("time");
        }
        return new JSONObject().put("status", 200).put("time", time).put("total", String.valueOf(total))
                .put("gift_effected", total > 0);
    }

    private synchronized JSONObject reportOrder(JSONObject request) throws JSONException {
        if (request.optString("cpOrderId").isEmpty()) {
            return new JSONObject().put("code", 400).put("msg", "no order id");
        }
        orders.add(request);
        return new JSONObject().put("code", 0);
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        byte[] body;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = handler.handle(new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = "{\"code\":400,\"msg\":\"bad request\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
