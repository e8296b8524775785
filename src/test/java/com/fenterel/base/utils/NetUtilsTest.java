/*
 * Exercises NetUtils' GET, POST and PUT against a local HttpServer that records each request. It
 * also checks the request signature and how connection errors are wrapped. The handler stores the
 * method, URI, X-Partner header and body in seen, so each assertion reads the last request.
 */
package com.fenterel.base.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NetUtilsTest {
    private HttpServer server;
    private String base;
    private String seen;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free loopback port, read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                int b;
                while ((b = in.read()) != -1) {
                    body.write(b);
                }
                seen = ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("X-Partner")
                        + " " + body.toString("UTF-8");
                // Every request gets the same 200 reply, which get returns as its body.
                byte[] reply = "{\"ok\":true}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static NetUtils.HttpConfig config(List<NameValuePair> params) {
        NetUtils.HttpConfig config = new NetUtils.HttpConfig();
        config.setParams(new NetUtils.HttpConfig.Params(params));
        return config;
    }

    private static List<NameValuePair> headers() {
        return new ParamsBuilder().add("X-Partner", "p1").build();
    }

    @Test
    public void getSendsParamsInQueryAndPostPutInFormBody() {
        List<NameValuePair> params = new ParamsBuilder().add("q", "a b").build();
        // The expected sign comes from NetUtils itself, so this test checks where the params go,
        // not the digest.
        String sign = NetUtils.sign(params, "salt");

        assertEquals("{\"ok\":true}", NetUtils.get(base + "/x", headers(), config(params), "salt"));
        // GET carries q and sign in the query, with the space encoded as +, and an empty body,
        // hence the trailing space.
        assertEquals("GET /x?q=a+b&sign=" + sign + " p1 ", seen);

        NetUtils.post(base + "/y", headers(), config(params), "salt");
        assertEquals("POST /y p1 q=a+b&sign=" + sign, seen);

        NetUtils.put(base + "/z", headers(), config(params), "salt");
        assertEquals("PUT /z p1 q=a+b&sign=" + sign, seen);
    }

    @Test
    public void signIsMd5OfSortedParamsFollowedBySalt() {
        List<NameValuePair> params = new ParamsBuilder().add("orderId", "42").add("b", null).add("amount", "100").build();
        // md5("amount=100&b=&orderId=42SALT")
        assertEquals("9b6c010a884df1dd4d43a0d054310da4", NetUtils.sign(params, "SALT"));
    }

    @Test(expected = NetUtils.HttpException.class)
    public void refusedConnectionThrowsHttpException() throws IOException {
        // Opening and closing a socket yields a port with no listener, so the connection is
        // refused and must surface as HttpException.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        NetUtils.post("http://127.0.0.1:" + port + "/x", headers(), new NetUtils.HttpConfig(), "salt");
    }
}
