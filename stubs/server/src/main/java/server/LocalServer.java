// Stand-in for the school platform's HTTP API and its object store, on the JDK's HTTP server (loopback only).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's requests from the state read from a JSON data file, kept in memory.
 * A path whose first segment is a bucket goes to the object store; the others to the routes that the
 * areas register (paths of the platform API, answered in the envelope the app's ResponseParser reads).
 *
 * <pre>java -cp server-1.0.jar:gson-2.8.9.jar server.LocalServer 8080 example-data.json</pre>
 * Tests: {@code LocalServer s = LocalServer.start(0, dataFile); ... s.url() ... s.stop();}
 */
public final class LocalServer {

    interface Route {
        void handle(Call call) throws IOException;
    }

    final Data data;
    final Tokens tokens;
    final ObjectStore objects = new ObjectStore();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private boolean log;

    private LocalServer(int port, Data data) throws IOException {
        this.data = data;
        this.tokens = new Tokens(data.tokenMinutes);
        LoginPaths.register(this);
        BasePaths.register(this);
        WebPaths.register(this);
        MutualPaths.register(this);
        WrongBookPaths.register(this);
        HomePaths.register(this);
        MePaths.register(this);
        MessagePaths.register(this);
        PenPaths.register(this);
        HomeworkPaths.register(this);
        objects.load(data);
        MicroPaths.register(this);
        WordPaths.register(this);
        LogPaths.register(this);
        TikuPaths.register(this);
        ReportPaths.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1 and the given port (0 picks a free one) with the data file's state. */
    public static LocalServer start(int port, Path dataFile) throws IOException {
        Data data;
        try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = Call.GSON.fromJson(in, Data.class);
        }
        data.base = dataFile.toAbsolutePath().getParent();
        return new LocalServer(port, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to set as the app's custom URL, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's state as JSON in the data file's form (what writes have changed, e.g. passwords, feedback). */
    public synchronized String stateJson() {
        return Call.GSON.toJson(data);
    }

    /** Lets every token issued so far expire, so the next request with one gets the refresh answer. */
    public synchronized void expireTokens() {
        tokens.expireAll();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: server.LocalServer <port> <data.json>");
            System.exit(2);
        }
        LocalServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        server.log = true;
        System.out.println("LocalServer listening on " + server.url() + " with " + args[1]);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * The logged-in user of a path that needs a login, or null after answering 401 (token never
     * issued) or 402 (token expired); either makes TokenAndLogInterceptor call /token/refreshToken.
     */
    Data.User user(Call call) throws IOException {
        Tokens.Session session = tokens.find(call.token());
        if (session == null) {
            call.fail(401, "登录信息无效，请重新登录");
            return null;
        }
        if (session.expired()) {
            call.fail(402, "登录已过期");
            return null;
        }
        return data.user(session.userId);
    }

    private synchronized void handle(HttpExchange exchange) {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try {
            Call call = new Call(exchange);
            String path = call.path;
            int slash = path.indexOf('/', 1);
            String first = slash < 0 ? path.substring(1) : path.substring(1, slash);
            if (data.buckets.contains(first)) {
                objects.handle(call, first, slash < 0 ? "" : path.substring(slash + 1));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    call.envelope(404, 404, "接口不存在: " + path, null);
                } else {
                    route.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer was already started
            }
        } finally {
            exchange.close();
        }
        if (log) System.out.println(line + " -> " + exchange.getResponseCode());
    }
}
