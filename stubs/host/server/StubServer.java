/*
 * Stand-in for the game's servers (config, gateway, order, statistics) and the publisher's servers,
 * which are not rebuilt here. One HTTP server on this machine: port 18080 for the URLs the
 * manifest's settings give, ports 80 and 12006 for the hosts the code names (mapped to 127.0.0.1 by
 * the hosts file stubs/hosts), and https on 443 with the keystore the build makes. Each request
 * path has a route that builds its reply from the request; a test may ask that the next request
 * to a path fails.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final int PORT = 18080;
    private static final int[] NAMED_HOST_PORTS = {80, 12006};
    private static final int HTTPS_PORT = 443;

    /** A request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String host;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, String> form;

        Request(String method, String path, String host, Map<String, String> query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.query = query;
            this.body = body;
            this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new LinkedHashMap<>();
        }

        /** A value from the query string or the form body, "" when absent. */
        public String param(String name) {
            String value = query.containsKey(name) ? query.get(name) : form.get(name);
            return value == null ? "" : value;
        }

        /** The base URL of this stand-in, as the client reached it. */
        public String base() {
            return "http://" + host;
        }
    }

    /** An answer: HTTP status, body, content type. */
    public static final class Reply {
        public final int status;
        public final byte[] body;
        public final String type;

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** Builds the reply of one path; fail asks for the failure answer of that path. */
    public interface Route {
        Reply handle(Request request, boolean fail) throws Exception;
    }

    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Map<String, int[]> failures = new ConcurrentHashMap<>();
    /** Every request served, as "METHOD path". */
    public static final List<String> log = new ArrayList<>();
    private static boolean started;

    private StubServer() {
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The next request to the path answers its failure, with this HTTP status. */
    public static void failNext(String path, int httpStatus) {
        failNext(path, httpStatus, 1);
    }

    /** The next requests to the path, this many, answer their failure, with this HTTP status. */
    public static void failNext(String path, int httpStatus, int times) {
        // A second call for the same path replaces the pending failure and its count rather than
        // adding to them.
        failures.put(path, new int[] {httpStatus, times});
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        GameRoutes.register();
        WebAccountRoutes.register();
        DeviceRoutes.register();
        StatisticsRoutes.register();
        FiveStarRoutes.register();
        ToolListRoutes.register();
        VipRoutes.register();
        BillingRoutes.register();
        AccountRoutes.register();
        HttpServer main = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        serve(main);
        for (int port : NAMED_HOST_PORTS) {
            try {
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            } catch (IOException e) {
                System.out.println("server stand-in: port " + port + " not available: " + e.getMessage());
            }
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            serve(https);
        } catch (Exception e) {
            System.out.println("server stand-in: https not available: " + e.getMessage());
        }
        started = true;
    }

    private static SSLContext tls() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "server-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestHeaders().getFirst("Host"), parse(query),
                    new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            synchronized (log) {
                log.add(request.method + " " + path);
            }
            Route route = routes.get(path);
            Integer failure = null;
            synchronized (failures) {
                int[] next = failures.get(path);
                if (next != null) {
                    failure = next[0];
                    if (--next[1] == 0) {
                        failures.remove(path);
                    }
                }
            }
            if (route == null) {
                reply = Reply.json(404, "{\"status\":404,\"message\":\"no such path\"}");
            } else if (failure != null) {
                Reply failed = route.handle(request, true);
                reply = new Reply(failure, failed.body, failed.type);
            } else {
                reply = route.handle(request, false);
            }
        } catch (Exception e) {
            reply = Reply.json(500, "{\"status\":500,\"message\":\"" + e + "\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
