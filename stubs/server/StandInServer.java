/*
 * Answers each request in handle, which first takes error-log posts and raw .gsg downloads and
 * otherwise merges the query and form body into one parameter map (body values win) before calling
 * route under the instance lock, so route and addSwing never run at once. route serves account
 * creation, login, user lookup and password reminders without a token; every other call must carry
 * an access_token that maps to an existing user, or it gets 401. Per-swing paths then answer only
 * the owner, with 404 for anyone else. The remaining calls read and change the shared users,
 * tokens, swings and files maps. Any JSONException or RuntimeException becomes a 500 with an empty
 * JSON body.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud API server and its error-log receiver, on 127.0.0.1 with the JDK's
 * HTTP server. It serves only the calls the app makes: accounts, tokens, the profile, the
 * password, account deletion, the swing list, upload, fields, update, delete and the GSG files,
 * and the error logs. It keeps everything in memory and answers from it.
 */
public class StandInServer {
    static final String[] PROFILE_STRINGS = {"user_id", "email", "nickname"};
    static final String[] PROFILE_INTS = {"sex", "hand", "age", "country", "region", "experience", "score", "round"};
    static final Pattern SWING = Pattern.compile("/v5/my/swings/(\\d+)\\.json");
    static final Pattern FILE = Pattern.compile("/files/(\\d+)\\.gsg");

    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * Swings by id; each holds its fields under the server's names, with user_id, updated_at and
     * cloud_state (0 as uploaded, 1 changed since, 2 deleted).
     */
    public final Map<Integer, Map<String, String>> swings = new ConcurrentHashMap<>();
    public final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> reminders = new ArrayList<>();
    public final List<JSONObject> errorLogs = new ArrayList<>();
    private int nextSwingId = 1;
    private final HttpServer http;

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** host:port, the value of the app's setting scotto.server. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Puts a swing on the server for a user, as if another phone had uploaded it. */
    public synchronized int addSwing(String userId, Map<String, String> fields, byte[] gsg) {
        int id = nextSwingId++;
        Map<String, String> swing = new LinkedHashMap<>(fields);
        swing.put("user_id", userId);
        swing.put("updated_at", now());
        swing.put("cloud_state", "0");
        swings.put(id, swing);
        files.put(id, gsg);
        return id;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/GSG_ERROR_REPORT2/error_log.php")) {
                synchronized (this) {
                    errorLogs.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                }
                reply(exchange, 200, new JSONObject().put("result", "0"));
                return;
            }
            Matcher file = FILE.matcher(path);
            if (file.matches() && files.containsKey(Integer.parseInt(file.group(1)))) {
                byte[] data = files.get(Integer.parseInt(file.group(1)));
                exchange.sendResponseHeaders(200, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
                return;
            }
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            synchronized (this) {
                route(exchange, method, path, params);
            }
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 500, new JSONObject());
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> p) throws IOException, JSONException {
        String key = method + " " + path;
        switch (key) {
            case "POST /v5/users.json": {
                JSONArray errors = new JSONArray();
                if (users.containsKey(p.get("user_id"))) {
                    errors.put(new JSONObject().put("code", 409001));
                }
                for (Map<String, String> user : users.values()) {
                    if (user.get("email").equals(p.get("email"))) {
                        errors.put(new JSONObject().put("code", 409002));
                    }
                }
                if (errors.length() > 0) {
                    reply(ex, 409, new JSONObject().put("errors", errors));
                    return;
                }
                Map<String, String> user = new LinkedHashMap<>();
                for (String name : PROFILE_STRINGS) {
                    user.put(name, p.getOrDefault(name, ""));
                }
                for (String name : PROFILE_INTS) {
                    user.put(name, p.getOrDefault(name, "0"));
                }
                user.put("password", p.get("password"));
                users.put(p.get("user_id"), user);
                reply(ex, 201, new JSONObject());
                return;
            }
            case "POST /v5/tokens.json": {
                Map<String, String> user = users.get(p.get("user_id"));
                if (user == null || !user.get("password").equals(p.get("password"))) {
                    reply(ex, 401, new JSONObject());
                    return;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, p.get("user_id"));
                reply(ex, 200, new JSONObject().put("access_token", token));
                return;
            }
            case "GET /v5/users/lookup.json": {
                JSONObject answer = new JSONObject();
                if (users.containsKey(p.get("user_id"))) {
                    answer.put("user_id", p.get("user_id"));
                }
                reply(ex, 200, answer);
                return;
            }
            case "POST /v5/users/password.json": {
                boolean found = false;
                for (Map<String, String> user : users.values()) {
                    found |= user.get("user_id").equals(p.get("user_id")) || user.get("email").equals(p.get("email"));
                }
                if (found) {
                    reminders.add(p.containsKey("user_id") ? p.get("user_id") : p.get("email"));
                }
                reply(ex, found ? 200 : 404, new JSONObject());
                return;
            }
            default:
                break;
        }
        String userId = tokens.get(String.valueOf(p.get("access_token")));
        Map<String, String> user = userId == null ? null : users.get(userId);
        if (user == null) {
            reply(ex, 401, new JSONObject());
            return;
        }
        Matcher swing = SWING.matcher(path);
        if (swing.matches()) {
            Map<String, String> fields = swings.get(Integer.parseInt(swing.group(1)));
            if (fields == null || !userId.equals(fields.get("user_id"))) {
                reply(ex, 404, new JSONObject());
            } else if (method.equals("GET")) {
                JSONObject answer = new JSONObject(fields);
                // the app stores every field it knows as a column, and it has none for the provider
                answer.remove("provider_id");
                answer.put("swing_data_url", "http://" + address() + "/files/" + swing.group(1) + ".gsg");
                reply(ex, 200, answer);
            } else if (method.equals("PUT")) {
                for (String name : new String[]{"is_favorite", "is_new", "memo"}) {
                    if (p.containsKey(name)) {
                        fields.put(name, p.get(name));
                    }
                }
                fields.put("updated_at", now());
                fields.put("cloud_state", "1");
                reply(ex, 200, new JSONObject().put("update_time", fields.get("updated_at")));
            } else if (method.equals("DELETE")) {
                fields.put("cloud_state", "2");
                fields.put("updated_at", now());
                files.remove(Integer.parseInt(swing.group(1)));
                reply(ex, 200, new JSONObject());
            }
            return;
        }
        switch (key) {
            case "GET /v5/my.json": {
                JSONObject answer = new JSONObject();
                for (String name : PROFILE_STRINGS) {
                    answer.put(name, user.get(name));
                }
                for (String name : PROFILE_INTS) {
                    answer.put(name, Integer.parseInt(user.get(name)));
                }
                reply(ex, 200, answer);
                return;
            }
            case "PUT /v5/my.json":
                for (String name : user.keySet()) {
                    if (p.containsKey(name) && !name.equals("user_id") && !name.equals("password")) {
                        user.put(name, p.get(name));
                    }
                }
                reply(ex, 200, new JSONObject());
                return;
            case "PUT /v5/my/password.json":
                if (!user.get("password").equals(p.get("password"))) {
                    reply(ex, 400, new JSONObject());
                    return;
                }
                user.put("password", p.get("new_password"));
                reply(ex, 200, new JSONObject());
                return;
            case "DELETE /v5/my.json":
                users.remove(userId);
                tokens.values().removeIf(userId::equals);
                reply(ex, 200, new JSONObject());
                return;
            case "GET /v5/my/swings.json": {
                // the app sends spaces as '-': "yyyy-MM-dd-HH:mm:ss"
                String since = String.valueOf(p.get("last_sync_time"));
                if (since.length() == 19) {
                    since = since.substring(0, 10) + " " + since.substring(11);
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, Map<String, String>> entry : swings.entrySet()) {
                    Map<String, String> fields = entry.getValue();
                    if (userId.equals(fields.get("user_id")) && fields.get("updated_at").compareTo(since) > 0) {
                        list.put(new JSONObject().put("swing_id", entry.getKey())
                                .put("updated_at", fields.get("updated_at")).put("cloud_state", fields.get("cloud_state")));
                    }
                }
                reply(ex, 200, new JSONObject().put("swing_list", list));
                return;
            }
            case "POST /v5/my/swings.json": {
                Map<String, String> fields = new LinkedHashMap<>(p);
                fields.remove("access_token");
                byte[] gsg = Base64.getUrlDecoder().decode(fields.remove("swing_data"));
                int id = addSwing(userId, fields, gsg);
                reply(ex, 201, new JSONObject().put("swing_id", id).put("update_time", swings.get(id).get("updated_at")));
                return;
            }
            default:
                reply(ex, 404, new JSONObject());
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
