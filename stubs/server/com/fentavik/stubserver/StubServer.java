/*
 * Stand-in for the platform's server (http://api.example/... and http://upload.example/...), which
 * can't be reached here. One small HTTP server on 127.0.0.1 that the app reaches through the JVM
 * proxy setting, so no URL in the app changes. It keeps the records of stubs/seed/*.json in memory,
 * answers each endpoint from them and from what the app posts, in the app's reply shape: code 1
 * with data, else code and msg.
 */
package com.fentavik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    private static StubServer instance;

    private final HttpServer httpServer;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextId = 1000;

    /** One endpoint: returns the reply's data (null for none) or throws Failure. */
    public interface Api {
        Object handle(Call call) throws Failure;
    }

    /** A refused request: the reply carries this code and message. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its host, path, form fields and raw body. */
    public static class Call {
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Call(String host, String path, Map<String, String> params, byte[] body) {
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The logged-in user's id, which the app posts with every request. */
        public String userId() {
            return param("userId");
        }

        /** Fails with the app's "please log in" code when no user is logged in. */
        public String requireUser() throws Failure {
            if (userId().isEmpty()) {
                throw new Failure(-99, "请先登录");
            }
            return userId();
        }
    }

    /**
     * Starts the server once for this JVM and points the JVM's HTTP proxy at it.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private StubServer() throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::serve);
        CommonApi.register(this);
        AccountApi.register(this);
        HomeApi.register(this);
        ResApi.register(this);
        CollectApi.register(this);
        FairApi.register(this);
        OnlineApi.register(this);
        CityApi.register(this);
        MeApi.register(this);
        MessageApi.register(this);
        VideoApi.register(this);
        UploadApi.register(this);
        httpServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpServer.getAddress().getPort()));
    }

    /** Registers an endpoint by its path, e.g. "/kuser/login"; double slashes count as one. */
    public void route(String path, Api api) {
        routes.put(normalize(path), api);
    }

    /**
     * Loads a seed file of stubs/seed: an object whose members are tables of records; records of a
     * table that another seed file also fills are appended to it.
     */
    public synchronized void load(String seedFile) {
        InputStream in = StubServer.class.getResourceAsStream("/seed/" + seedFile);
        if (in == null) {
            throw new IllegalStateException("no seed file " + seedFile);
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            table(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
        }
    }

    /** The live records of a table; an unknown table is created empty. */
    public synchronized JsonArray table(String name) {
        JsonArray table = tables.get(name);
        if (table == null) {
            table = new JsonArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The first record of the table whose field equals the value, or null. */
    public synchronized JsonObject find(String tableName, String field, String value) {
        for (JsonElement element : table(tableName)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The records of the table whose field equals the value, in table order. */
    public synchronized List<JsonObject> findAll(String tableName, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : table(tableName)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equals(value)) {
                found.add(record);
            }
        }
        return found;
    }

    /** A new id, unique within this server's run. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** One page of the list; pages count from 1 and pageSize defaults to 10. */
    public static <T> List<T> page(List<T> list, int page, int pageSize) {
        int size = pageSize > 0 ? pageSize : 10;
        int from = Math.max(page - 1, 0) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    public Gson gson() {
        return gson;
    }

    private static String normalize(String path) {
        return path.replaceAll("/+", "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = normalize(exchange.getRequestURI().getPath());
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        Api api = routes.get(path);
        JsonObject reply = new JsonObject();
        int status = 200;
        if (api == null) {
            status = 404;
            reply.addProperty("code", 404);
            reply.addProperty("msg", "接口不存在");
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = api.handle(new Call(host, path, params, body));
                }
                if (data instanceof byte[]) {
                    // A stored file (UploadApi) goes back as it is.
                    send(exchange, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply.addProperty("code", 1);
                reply.addProperty("msg", "成功");
                if (data != null) {
                    reply.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                }
            } catch (Failure failure) {
                reply.addProperty("code", failure.code);
                reply.addProperty("msg", failure.getMessage());
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
