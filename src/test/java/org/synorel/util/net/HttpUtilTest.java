/*
 * Starts a JDK HTTP server on a free loopback port before each test, checks HttpUtil's get, post,
 * stream and byte-content calls against it, and stops the server afterwards. Three contexts
 * answer. /echo returns the request method followed by the decoded parameters. /image.png returns
 * a fixed PNG. /empty answers 204 with no body. Each test builds its URLs from the base field that
 * startServer sets.
 */
package org.synorel.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.synorel.util.stream.Base64;
import org.synorel.util.str.StringHelper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpUtilTest {

    /** A one-pixel PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg".getBytes());

    private HttpServer server;
    private String base;

    /**
     * The declared length equals body.length, so the client reads exactly these bytes; closing the
     * stream in try-with-resources ends the exchange.
     */
    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick any free port; the actual port is read back when base is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = StringHelper.readAll(exchange.getRequestBody());
            // A GET carries its parameters in the raw query and a POST in the body; decoding
            // either one lets the assertions compare plain text.
            String params = exchange.getRequestMethod() + " " + URLDecoder.decode(query != null ? query : body, "UTF-8");
            answer(exchange, "text/plain", params.getBytes());
        });
        server.createContext("/image.png", exchange -> answer(exchange, "image/png", PNG));
        server.createContext("/empty", exchange -> {
            // Length -1 means no response body is sent.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostSendTheirParameters() throws Exception {
        Properties props = new Properties();
        props.setProperty("name", "a b&c");
        // The value holds a space and an ampersand, so it only comes back as one parameter if
        // HttpUtil encodes it on the way out.
        assertEquals("GET name=a b&c", HttpUtil.get(base + "/echo", props));
        assertEquals("POST name=a b&c", HttpUtil.post(base + "/echo", props));
    }

    @Test
    public void imageResponsesComeBackAsBytes() throws Exception {
        // Null properties are accepted, and the stream yields the binary reply unchanged.
        assertArrayEquals(PNG, HttpUtil.getReturnAsStream(base + "/image.png", null).readAllBytes());
        // /image.png ignores the posted property, so this checks only that the binary reply
        // survives the POST stream.
        assertArrayEquals(PNG, HttpUtil.postReturnAsStream(base + "/image.png", new Properties() {
            {
                setProperty("x", "1");
            }
        }).readAllBytes());
        assertArrayEquals(PNG, HttpUtil.getContent(base + "/image.png"));
    }

    @Test(expected = IOException.class)
    public void getContentRefusesAFailedRequest() throws Exception {
        // The 204 reply with no body must surface as an IOException rather than as an empty array.
        HttpUtil.getContent(base + "/empty");
    }
}
