// Stand-in for the app's backend: one HTTP server on 127.0.0.1 that answers every backend address the
// app names (its Struts-style "in/<module>!<action>" calls, the ticket service's "sell/<Name>" calls,
// the other pages) from the store, and serves the images its data names.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** The area modules; adding an area means adding its class and one line here. */
    private static final Module[] MODULES = {
            new ListModule(),
            new MineModule(),
            new HotelModule(),
            new TicketModule(),
            new MallModule(),
            new TravelModule(),
    };

    /** A reply that ends a handler early; sent as JSON with HTTP 200. */
    public static class Reply extends RuntimeException {
        final Object body;

        public Reply(Object body) {
            super(String.valueOf(body));
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService pool;

    private Backend() {
        for (Module m : MODULES) {
            m.register(this);
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.pool = Executors.newFixedThreadPool(4);
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on " + b.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** Registers the handler of a key: "<module>!<action>", "sell/<Name>" or a last path segment. */
    public void route(String key, Handler h) {
        routes.put(key, h);
    }

    /** The handler registered for a key, or null; a module may hand on to it the calls it does not serve. */
    public Handler handler(String key) {
        return routes.get(key);
    }

    /** The full URL of a path served here, such as "/img/car.png". */
    public String url(String path) {
        return baseUrl() + path;
    }

    public static void log(String msg) {
        System.out.println("[backend] " + msg);
    }

    public static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The reply of a list call: code 1, hasNext and the rows of the page in "lists". */
    public static JsonObject lists(Store.Page page) {
        JsonObject o = reply(1, "成功");
        o.addProperty("hasNext", page.hasNext);
        JsonArray a = new JsonArray();
        for (JsonObject row : page.rows) {
            a.add(row);
        }
        o.add("lists", a);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().split("/");
            String last = seg.length > 0 ? seg[seg.length - 1] : "";
            String parent = seg.length > 1 ? seg[seg.length - 2] : "";
            if (parent.equals("img")) {
                image(ex, last);
                return;
            }
            String key = parent.equals("sell") ? "sell/" + last : last;
            Handler h = routes.get(key);
            if (h == null) {
                sendJson(ex, 404, reply(0, "no handler for " + key));
                return;
            }
            try {
                Request r = new Request(ex, store);
                // Handlers and the rendering of their rows run under the store's lock.
                synchronized (store) {
                    Object out = h.handle(r);
                    if (out instanceof String) {
                        String s = (String) out;
                        String type = r.contentType() != null ? r.contentType() : guessType(s);
                        send(ex, 200, type, s.getBytes(StandardCharsets.UTF_8));
                    } else {
                        sendJson(ex, 200, out);
                    }
                }
            } catch (Reply e) {
                synchronized (store) {
                    sendJson(ex, 200, e.body);
                }
            } catch (Exception e) {
                log(key + " failed: " + e);
                sendJson(ex, 500, reply(0, String.valueOf(e)));
            }
        } finally {
            ex.close();
        }
    }

    private static String guessType(String s) {
        String t = s.trim();
        if (t.startsWith("<?xml") || t.startsWith("<string")) {
            return "text/xml;charset=utf-8";
        }
        if (t.startsWith("<")) {
            return "text/html;charset=utf-8";
        }
        return "application/json;charset=utf-8";
    }

    private void image(HttpExchange ex, String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/img/" + name);
        byte[] data = null;
        if (in != null) {
            try {
                data = readAll(in);
            } finally {
                in.close();
            }
        } else {
            // An image the app uploaded (a row of the "images" table, its bytes in Base64).
            synchronized (store) {
                for (JsonObject row : store.table("images")) {
                    if (name.equals(Store.text(row, "name"))) {
                        data = Base64.getDecoder().decode(Store.text(row, "data"));
                    }
                }
            }
        }
        if (data == null) {
            sendJson(ex, 404, reply(0, "no image " + name));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", data);
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        String json = gson.toJson(withUrls(gson.toJsonTree(body)));
        send(ex, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A copy of the reply in which each image path ("/img/...") is a full URL of this server. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), withUrls(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(withUrls(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(url(e.getAsString()));
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
