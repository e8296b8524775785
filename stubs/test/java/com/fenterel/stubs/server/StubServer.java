package com.fenterel.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for every HTTP server the code calls. One loopback {@link HttpServer}; {@link #get()} starts
 * it once and points the JVM's {@code http.proxyHost}/{@code http.proxyPort} at it, so the code keeps
 * its own host names and each request arrives here with its absolute URI and Host header. HTTPS requests
 * go through {@code https.proxyHost}/{@code https.proxyPort}, a loopback CONNECT tunnel, to a loopback
 * {@link HttpsServer} with the same handler and a self-signed certificate for the hosts served here.
 * <p>
 * Each request goes to the {@link Group} that serves its host. The server first checks the
 * {@code sign} param the way the callers make it (lower-case hex MD5 of the other params sorted by
 * name, joined as {@code k=v} with {@code &}, then the group's salt) and answers 403 when it is
 * missing or wrong; then the group computes the reply from the request and its own state.
 * <p>
 * Hook for more endpoints: write a class implementing {@link Group} (hosts, salt, handle, reset) and
 * add one line {@code register(new YourGroup());} in the constructor below. Tests reach a group's
 * state with {@code StubServer.get().group(YourGroup.class)} and call {@link #reset()} before each test.
 */
public final class StubServer {

    /** One set of endpoints: the hosts it serves, the salt its callers sign with, its replies. */
    public interface Group {
        boolean serves(String host);

        String salt();

        Reply handle(Request request) throws Exception;

        void reset();
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** Whether the request came over TLS, to the HTTPS server. */
        public final boolean secure;

        Request(String method, String host, String path, Map<String, String> params, Map<String, String> headers,
                boolean secure) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.secure = secure;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** Header by name, case-insensitive. */
        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    public static final class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object json) {
            return new Reply(200, String.valueOf(json));
        }

        public static Reply error(int status, String message) {
            return new Reply(status, "{\"error\":\"" + message + "\"}");
        }
    }

    private static final String[] HOSTS = {"api.charge.example", "api.report.example", "nen.service.example",
            "wolverine.service.example", NenEndpoints.ORDER_HOSTS[0], NenEndpoints.ORDER_HOSTS[1]};
    private static final String PASS = "stub-pass";
    private static StubServer instance;

    private final HttpServer server;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    /** The tunnel's threads; an IOException there (a side closed) ends only its own task. */
    private final ExecutorService tunnels = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stub-server-tunnel");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Group> groups = new ArrayList<>();
    /** Every request received since the last reset, in order. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer() throws Exception {
        register(new NenEndpoints());
        register(new ChargeEndpoints());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tunnels.submit(() -> {
            while (true) {
                Socket client = tunnel.accept();
                tunnels.submit(() -> connect(client));
            }
        });
    }

    /** A key pair made by the JDK's keytool, self-signed for {@link #HOSTS}; the same keystore trusts it. */
    private static SSLContext tls() throws Exception {
        File file = File.createTempFile("stub-server", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=api.charge.example", "-ext", "SAN=dns:" + String.join(",dns:", HOSTS),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASS)
                .redirectErrorStream(true).start();
        String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + said);
        }
        KeyStore store = KeyStore.getInstance(file, PASS.toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASS.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Reads a CONNECT request's head, answers 200, then pipes the bytes both ways to the HTTPS server. */
    private Void connect(Socket client) throws IOException {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int last = 0, b = 0; last != 0x0d0a0d0a && b >= 0; last = last << 8 | b) {
                b = in.read();
            }
            byte[] established = "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8);
            c.getOutputStream().write(established);
            tunnels.submit(() -> {
                in.transferTo(s.getOutputStream());
                s.shutdownOutput();
                return null;
            });
            s.getInputStream().transferTo(c.getOutputStream());
        }
        return null;
    }

    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(instance.tunnel.getLocalPort()));
            // Stands for the device trusting the server's certificate; the JDK still checks it and the host name.
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    instance.https.getHttpsConfigurator().getSSLContext().getSocketFactory());
        }
        return instance;
    }

    private void register(Group group) {
        groups.add(group);
    }

    public <T extends Group> T group(Class<T> type) {
        for (Group g : groups) {
            if (type.isInstance(g)) {
                return type.cast(g);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    public void reset() {
        requests.clear();
        for (Group g : groups) {
            g.reset();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost()
                    : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Map<String, String> headers = new TreeMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), params, headers,
                    exchange instanceof HttpsExchange);
            requests.add(request);
            Group group = null;
            for (Group g : groups) {
                if (g.serves(host)) {
                    group = g;
                }
            }
            if (group == null) {
                reply = Reply.error(404, "no such host");
            } else if (!sign(params, group.salt()).equals(params.get("sign"))) {
                reply = Reply.error(403, "bad sign");
            } else {
                synchronized (group) {
                    reply = group.handle(request);
                }
            }
        } catch (Exception e) {
            reply = Reply.error(500, e.toString());
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The callers' signature over every param but {@code sign}. */
    public static String sign(Map<String, String> params, String salt) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb.append(salt).toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
