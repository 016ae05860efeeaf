// Stand-in for every outside server the code calls.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every outside server the code calls: the iStar platform and its pay site, the SSJJ
 * log and order servers and Vpon's tracking server. HTTP on 127.0.0.1:80 and HTTPS on
 * 127.0.0.1:443; the hosts file (-Djdk.net.hosts.file=stubs/hosts) points the code's host names
 * here and the trust store (stubs/server.p12) makes its certificate trusted. Each area answers
 * what it is sent from the state it keeps (Platform, PlatformData, PaySite, UnionServer,
 * VponServer).
 */
public final class StandInServer {

    /** One request as the server saw it. */
    public static final class Call {
        public final String method, host, path;
        public final Map<String, String> query, form, headers;
        public final String body;
        /** Whether it came over HTTPS. */
        public final boolean secure;

        Call(String method, String host, String path, Map<String, String> query,
                Map<String, String> form, Map<String, String> headers, String body, boolean secure) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
            this.secure = secure;
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : " " + query) + (form.isEmpty() ? "" : " " + form);
        }
    }

    /** What a route answers. */
    public static final class Reply {
        final int status;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Route {
        Reply answer(Call call);
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static boolean started;

    private StandInServer() {
    }

    /**
     * Adds a route for a host and a path ("/" prefix match when the path ends with "/"); returns the
     * route it replaces, if any.
     */
    public static synchronized Route route(String host, String path, Route route) {
        return ROUTES.put(host + path, route);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Platform.register();
            PlatformData.register();
            PaySite.register();
            UnionServer.register();
            VponServer.register();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", StandInServer::serve);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", StandInServer::serve);
            https.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Every request served so far, oldest first. */
    public static List<Call> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    /** The requests served so far to a host and path. */
    public static List<Call> calls(String host, String path) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls()) {
            if (call.host.equals(host) && call.path.equals(path)) {
                found.add(call);
            }
        }
        return found;
    }

    private static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/server.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        String body = read(exchange.getRequestBody());
        String type = headers.getOrDefault("Content-type", "");
        Map<String, String> form = type.startsWith("application/x-www-form-urlencoded") ? decode(body) : new LinkedHashMap<>();
        Call call = new Call(exchange.getRequestMethod(), host, path, decode(exchange.getRequestURI().getRawQuery()), form, headers, body, exchange instanceof HttpsExchange);
        CALLS.add(call);
        Reply reply = find(host, path).answer(call);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized Route find(String host, String path) {
        Route exact = ROUTES.get(host + path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("/") && (host + path).startsWith(key)) {
                return entry.getValue();
            }
        }
        return call -> new Reply(404, "not found");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The MD5 of a text as 32 lower-case hex digits (the areas' tokens and signatures). */
    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes a URL-encoded query or form, keeping the order of the fields. */
    public static Map<String, String> decode(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
