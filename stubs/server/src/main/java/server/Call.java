// Stand-in for the school platform's request handling: one request, its params, and the answer.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Params are the query string plus an application/x-www-form-urlencoded body (the body wins, as the
 * token interceptor's retry puts the new token there). Other bodies stay in {@link #body}.
 */
final class Call {
    static final Gson GSON = new Gson();

    final HttpExchange exchange;
    final String method;
    /** Decoded path, e.g. /base/baselogin/login or /datedu/a/b.png */
    final String path;
    final byte[] body;
    final Map<String, String> params = new HashMap<>();

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The param's value, or "" when it was not sent. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The token the app sends: the header RxHttpConfig adds, else the form field of a retry. */
    String token() {
        String t = header("token");
        return t.isEmpty() ? param("token") : t;
    }

    /** Success in the envelope ResponseParser reads. */
    void ok(Object data) throws IOException {
        envelope(200, 1, "成功", data);
    }

    /** A refusal in the envelope: code 0 for a plain refusal, 401/402 for a bad token. */
    void fail(int code, String msg) throws IOException {
        envelope(200, code, msg, null);
    }

    void envelope(int status, int code, String msg, Object data) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        answer.put("responsetime", System.currentTimeMillis());
        send(status, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean noBody = bytes == null || "HEAD".equals(method) || status == 204;
        exchange.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
