package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game-services server, run in-process by the tests and the example. It answers
 * from the requests and its start data: {"config": {...}, "country", "region", "clientIds": [...],
 * "apps": {appId: secret}}.
 */
public final class GameServicesServer {
    private final JSONObject data;
    private final Map<String, String> emailStatuses = new ConcurrentHashMap<>();
    private final HttpServer http;

    public GameServicesServer(JSONObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        Object answer;
        int code = 200;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), new JSONObject(body.isEmpty() ? "{}" : body));
        } catch (JSONException | SecurityException e) {
            answer = e.getMessage();
            code = e instanceof SecurityException ? 403 : 400;
        }
        byte[] bytes = String.valueOf(answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer != null ? code : 404, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String path, JSONObject body) throws JSONException {
        switch (path) {
            case "config":
                return data.optJSONObject("config");
            case "country":
                return new JSONObject().put("country", data.get("country")).put("region", data.opt("region"));
            case "integration/check":
                String clientId = body.optString("mygames_client_id", null);
                boolean known = String.valueOf(data.opt("clientIds")).contains(JSONObject.quote(clientId));
                return new JSONObject().putOpt("invalid_mygames_client_id", clientId != null ? !known : null);
            case "coppa/email/create":
                checkApp(body);
                emailStatuses.put(body.getString("email"), "pending");
                return new JSONObject().put("email", body.get("email"));
            case "coppa/email/check":
                checkApp(body);
                JSONArray statuses = new JSONArray();
                JSONArray emails = body.getJSONArray("emails");
                for (int i = 0; i < emails.length(); i++) {
                    String email = emails.getString(i);
                    statuses.put(new JSONObject().put("email", email).put("status", emailStatuses.getOrDefault(email, "unknown")));
                }
                return statuses;
            case "coppa/email/approve":
                // The parent's answer to the server's email: only the server has it.
                String answer = body.getBoolean("accepted") ? "accepted" : "declined";
                return emailStatuses.replace(body.getString("email"), answer) != null ? new JSONObject() : null;
            default:
                return null;
        }
    }

    private void checkApp(JSONObject body) {
        JSONObject apps = data.optJSONObject("apps");
        if (apps == null || !body.optString("app_secret").equals(apps.optString(body.optString("app_id"), null))) {
            throw new SecurityException("Wrong app id or secret");
        }
    }
}
