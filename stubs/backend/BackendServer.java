// Stand-in for the app's cross-promotion/ad backend (AppConfig.baseUrl), which can't be reached
// here: a local HTTP server on 127.0.0.1 that answers each GET with what the run or test gave it
// for that path, and each POST (the token registration) with {"status":true}, keeping the form.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private volatile Map<String, String> lastForm;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    /** http://127.0.0.1:port, to which AppConfig.baseUrl is pointed. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers GET path with json. */
    public void serve(String path, String json) {
        serve(path, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public void serve(String path, byte[] body, String contentType) {
        bodies.put(path, body);
        types.put(path, contentType);
    }

    /** The form fields of the last POST, or null. */
    public Map<String, String> lastForm() {
        return lastForm;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            lastForm = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            body = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
        } else {
            String path = exchange.getRequestURI().getPath();
            body = bodies.get(path);
            if (body == null) {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            } else {
                type = types.get(path);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
