/*
 * Replacement event server: a small stand-in for the app's own event server, which cannot be had.
 * It is started in-process by the tests and by the start command. It keeps the events of its seed
 * file (seed.json beside this file) and what clients send it, and answers from them.
 * Every request is a POST of a JSON body with the token in the "token" header; every answer is
 * {"error": "0"|"1", "result": "<text>"}.
 */
package com.melmebex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventServer {

    public static final int PORT = 8089;

    /** Answers one request: body and token in, {error, result} out. */
    public interface Route {
        String[] answer(JsonObject body, String token);
    }

    final HttpServer http;
    final Map<String, Route> routes = new HashMap<>();
    /** The seed: "websites" (tb_websites rows) and "tables" (website id -> table -> rows). */
    public final JsonObject seed;
    /** Issued tokens: token -> the website id it was issued for. */
    public final Map<String, String> refreshTokens = Collections.synchronizedMap(new HashMap<>());
    /** Registered users: user token -> user (website_id, login_name, password, attendee_id, user_group, names). */
    public final Map<String, JsonObject> sessions = Collections.synchronizedMap(new HashMap<>());
    public final List<JsonObject> users = Collections.synchronizedList(new ArrayList<>());
    /** Rows that clients sent, by table name. */
    public final Map<String, JsonArray> received = Collections.synchronizedMap(new HashMap<>());
    /** The paths requested, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public EventServer() throws Exception {
        seed = JsonParser.parseReader(new InputStreamReader(
                EventServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this::handle);
        route("generate_token", this::token);
        route("get_data_utf8", this::data);
        route("register_device", this::registerDevice);
        route("register_push", (body, token) -> {
            JsonObject user = sessions.get(token);
            if (user == null) {
                return fail("unknown user");
            }
            user.addProperty("push_device_id", str(body, "device_id"));
            return ok("1");
        });
        route("register", this::register);
        route("reset_password", (body, token) -> findUser(website(token), str(body, "email")) != null
                ? ok("1") : fail("unknown email"));
        MultiEventRoutes.install(this);
        ScheduleRoutes.install(this);
        ScoreRoutes.install(this);
        MyShowRoutes.install(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public EventServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        requests.add(path);
        String[] answer;
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            Route route = routes.get(path);
            String token = exchange.getRequestHeaders().getFirst("token");
            answer = route == null ? fail("no such request: " + path)
                    : route.answer(body.isJsonObject() ? body.getAsJsonObject() : rowsBody(body), token == null ? "" : token);
        } catch (RuntimeException e) {
            answer = fail(String.valueOf(e.getMessage()));
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", answer[0]);
        out.addProperty("result", answer[1]);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A body that is not an object (e.g. an array of rows) as {"rows": body}. */
    private static JsonObject rowsBody(JsonElement body) {
        JsonObject wrapped = new JsonObject();
        wrapped.add("rows", body);
        return wrapped;
    }

    public static String[] ok(String result) {
        return new String[]{"0", result};
    }

    public static String[] fail(String result) {
        return new String[]{"1", result};
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The website a token (refresh or user) was issued for, or "" when unknown. */
    public String website(String token) {
        JsonObject user = sessions.get(token);
        if (user != null) {
            return str(user, "website_id");
        }
        String id = refreshTokens.get(token);
        return id == null ? "" : id;
    }

    public JsonObject websiteRow(String websiteId) {
        for (JsonElement e : seed.getAsJsonArray("websites")) {
            if (str(e.getAsJsonObject(), "website_id").equals(websiteId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A tb_websites row as the client stores it: config and path_config as JSON text. */
    public static JsonObject asClientRow(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : new String[]{"config", "path_config"}) {
            if (copy.has(key) && !copy.get(key).isJsonPrimitive()) {
                copy.addProperty(key, copy.get(key).toString());
            }
        }
        return copy;
    }

    /** The seed rows of a website's table, with the rows clients sent for it. */
    public JsonArray tableRows(String websiteId, String table) {
        JsonArray rows = new JsonArray();
        JsonObject tables = seed.getAsJsonObject("tables").getAsJsonObject(websiteId);
        if (tables != null && tables.has(table)) {
            rows.addAll(tables.getAsJsonArray(table));
        }
        JsonArray sent = received.get(table);
        if (sent != null) {
            synchronized (sent) {
                for (JsonElement e : sent) {
                    if (str(e.getAsJsonObject(), "website_id").equals(websiteId)) {
                        rows.add(e);
                    }
                }
            }
        }
        return rows;
    }

    /** Keeps a row a client sent. */
    public void keep(String table, JsonObject row) {
        received.computeIfAbsent(table, t -> new JsonArray());
        JsonArray rows = received.get(table);
        synchronized (rows) {
            rows.add(row);
        }
    }

    public JsonObject findUser(String websiteId, String loginName) {
        synchronized (users) {
            for (JsonObject u : users) {
                if (str(u, "website_id").equals(websiteId) && str(u, "login_name").equalsIgnoreCase(loginName)) {
                    return u;
                }
            }
        }
        return null;
    }

    private String[] token(JsonObject body, String token) {
        String id = str(body, "identifier");
        if (websiteRow(id) == null) {
            return fail("unknown website " + id);
        }
        String issued = "r-" + UUID.randomUUID();
        refreshTokens.put(issued, id);
        JsonObject result = new JsonObject();
        result.addProperty("token", issued);
        return ok(result.toString());
    }

    private String[] data(JsonObject body, String token) {
        String websiteId = website(token);
        if (websiteId.isEmpty()) {
            // a refused table request carries no result: the client leaves its table untouched
            return fail(body.has("tablename") ? "" : "invalid token");
        }
        String updated = str(body, "updated_date");
        JsonArray rows = new JsonArray();
        if (body.has("tablename")) {
            // rows a user sent ("owner": the user's attendee id) go back to that user alone
            String me = sessions.containsKey(token) ? str(sessions.get(token), "attendee_id") : "";
            for (JsonElement e : tableRows(websiteId, str(body, "tablename"))) {
                String owner = str(e.getAsJsonObject(), "owner");
                if ((owner.isEmpty() || owner.equals(me))
                        && (updated.isEmpty() || str(e.getAsJsonObject(), "updated_date").compareTo(updated) > 0)) {
                    rows.add(e);
                }
            }
            return ok(rows.size() == 0 ? "0" : rows.toString());
        }
        if ("0".equals(str(body, "multievents"))) {
            JsonObject user = sessions.get(token);
            return configuration(websiteId, updated, user == null ? "" : str(user, "user_group"));
        }
        Route events = routes.get("multievents");
        return events == null ? fail("no event list") : events.answer(body, token);
    }

    /**
     * The app's website rows (its root and every event under it), newest first, when any is newer.
     * Each row carries the user's group, when the user has one.
     */
    private String[] configuration(String websiteId, String updated, String userGroup) {
        String root = websiteId;
        JsonObject row = websiteRow(root);
        while (row != null && !str(row, "parent_id").isEmpty() && !"0".equals(str(row, "parent_id"))) {
            root = str(row, "parent_id");
            row = websiteRow(root);
        }
        List<JsonObject> family = new ArrayList<>();
        boolean newer = false;
        for (JsonElement e : seed.getAsJsonArray("websites")) {
            JsonObject w = e.getAsJsonObject();
            if (inFamily(w, root)) {
                JsonObject clientRow = asClientRow(w);
                if (!userGroup.isEmpty()) {
                    clientRow.addProperty("user_group", userGroup);
                }
                family.add(clientRow);
                newer |= updated.isEmpty() || str(w, "updated_date").compareTo(updated) > 0;
            }
        }
        if (!newer) {
            return ok("0");
        }
        family.sort((a, b) -> str(b, "updated_date").compareTo(str(a, "updated_date")));
        return ok(new Gson().toJson(family));
    }

    private boolean inFamily(JsonObject w, String root) {
        for (int depth = 0; w != null && depth < 10; depth++) {
            if (str(w, "website_id").equals(root)) {
                return true;
            }
            w = websiteRow(str(w, "parent_id"));
        }
        return false;
    }

    /** Logs a device or a user in, creating a device's user on first sight; the answer carries its token. */
    private String[] registerDevice(JsonObject body, String token) {
        String websiteId = website(token);
        if (websiteId.isEmpty()) {
            return fail("invalid token");
        }
        String loginName = str(body, "login_name");
        JsonObject user = findUser(websiteId, loginName);
        if (user == null && loginName.endsWith("@device-login.example")) {
            user = newUser(websiteId, loginName, str(body, "password"));
        } else if (user == null) {
            return fail("false");
        } else if (!str(user, "password").equals(str(body, "password"))) {
            return fail("false");
        }
        if (!str(body, "user_group").isEmpty()) {
            user.addProperty("user_group", str(body, "user_group"));
        }
        String userToken = "u-" + UUID.randomUUID();
        sessions.put(userToken, user);
        JsonObject result = new JsonObject();
        result.addProperty("token", userToken);
        for (String key : new String[]{"attendee_id", "user_group", "first_name", "last_name", "email"}) {
            result.add(key, user.get(key));
        }
        return ok(result.toString());
    }

    private JsonObject newUser(String websiteId, String loginName, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("website_id", websiteId);
        user.addProperty("login_name", loginName);
        user.addProperty("password", password);
        user.addProperty("attendee_id", String.valueOf(1000 + users.size() + 1));
        users.add(user);
        return user;
    }

    /** Creates an account from a registration form; it then logs in like a device. */
    private String[] register(JsonObject body, String token) {
        String websiteId = website(token);
        String email = str(body, "email");
        if (websiteId.isEmpty() || email.isEmpty() || findUser(websiteId, email) != null) {
            return fail(websiteId.isEmpty() ? "invalid token" : "email already registered");
        }
        JsonObject user = newUser(websiteId, email, str(body, "password"));
        for (String key : new String[]{"first_name", "last_name", "email"}) {
            user.addProperty(key, str(body, key));
        }
        return ok("1");
    }
}
