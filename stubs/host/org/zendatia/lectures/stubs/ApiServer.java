// Stand-in for the lectures API server, which can't be had here: the API's calls answered from
// stubs/api-data.json over HTTP on 127.0.0.1 (parameters in the query or a form body), with users
// checked and kept while it runs.
package org.zendatia.lectures.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.zendatia.lectures.util.StringUtils;

public class ApiServer {
    public final HttpServer http;
    private final JsonObject data;
    /** Each request's method and URI, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/api-data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The user's record (user_name, pass, email, notice, devicetokenId), or null. */
    public synchronized JsonObject user(String name) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("user_name").getAsString().equals(name)) return user.getAsJsonObject();
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, String> params = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pairs : new String[] {exchange.getRequestURI().getRawQuery(), form}) {
            if (pairs == null || pairs.isEmpty()) continue;
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        synchronized (this) {
            answer = answer(call, params);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, Map<String, String> p) {
        JsonObject answer = new JsonObject();
        switch (call) {
            case "login": {
                JsonObject user = user(p.get("user"));
                if (user == null || !user.get("pass").getAsString().equals(p.get("pass"))) {
                    return refuse("Wrong user name or password");
                }
                user.addProperty("devicetokenId", p.get("devicetokenId"));
                answer.add("info", info(user));
                break;
            }
            case "register": {
                if (StringUtils.isBlank(p.get("user")) || StringUtils.isBlank(p.get("pass")) || StringUtils.isBlank(p.get("email"))) {
                    return refuse("User name, email and password are needed");
                }
                if (user(p.get("user")) != null) return refuse("The user name " + p.get("user") + " is taken");
                JsonObject user = new JsonObject();
                user.addProperty("user_name", p.get("user"));
                user.addProperty("pass", p.get("pass"));
                user.addProperty("email", p.get("email"));
                user.addProperty("notice", 1);
                data.getAsJsonArray("users").add(user);
                answer.add("info", info(user));
                break;
            }
            case "getListCategoryL1":
                answer.add("info", categories(0, p.get("type"), null));
                break;
            case "getListCategoryL2":
                answer.add("info", categories(number(p.get("id_parent")), p.get("type"), null));
                break;
            case "getListContentAndroid": {
                final int category = number(p.get("cate_id"));
                answer.add("data", contents(c -> c.get("cate_id").getAsInt() == category));
                break;
            }
            case "whatNews":
                answer.add("data", contents(c -> c.get("new").getAsBoolean()));
                break;
            case "masterPick":
                answer.add("data", contents(c -> c.get("pick").getAsBoolean()));
                break;
            case "search_new": {
                final String key = p.getOrDefault("key", "").toLowerCase(Locale.ROOT);
                JsonObject found = new JsonObject();
                found.add("titles", contents(c -> matches(c.get("title"), key)));
                found.add("artists", contents(c -> matches(c.get("artist"), key)));
                found.add("tags", contents(c -> {
                    for (JsonElement tag : c.getAsJsonArray("tags")) if (matches(tag, key)) return true;
                    return false;
                }));
                found.add("cates", categories(-1, "3", key));
                answer.add("data", found);
                break;
            }
            case "update_notice": {
                JsonObject user = user(p.get("user"));
                if (user == null) return refuse("Unknown user " + p.get("user"));
                user.addProperty("notice", number(p.get("status")));
                break;
            }
            default:
                return refuse("Unknown call " + call);
        }
        answer.addProperty("status", 1);
        return answer;
    }

    /** Categories under parent (-1: any) of the type (3: all types) whose name holds key (null: any). */
    private JsonArray categories(int parent, String type, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if ((parent == -1 || category.get("parent").getAsInt() == parent)
                    && ("3".equals(type) || category.get("type").getAsString().equals(type))
                    && (key == null || matches(category.get("value"), key))) {
                JsonObject row = new JsonObject();
                row.add("id", category.get("id"));
                row.add("value", category.get("value"));
                list.add(row);
            }
        }
        return list;
    }

    private JsonArray contents(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            if (filter.test(content)) {
                JsonObject row = new JsonObject();
                row.add("id", content.get("id"));
                row.add("title", content.get("title"));
                row.add("link", content.get("link"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject info(JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("user_name", user.get("user_name"));
        info.add("email", user.get("email"));
        return info;
    }

    private static JsonObject refuse(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static boolean matches(JsonElement value, String key) {
        return !key.isEmpty() && value.getAsString().toLowerCase(Locale.ROOT).contains(key);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -2;
        }
    }
}
