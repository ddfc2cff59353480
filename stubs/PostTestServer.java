/*
 * Stand-in for the test server that HttpUtil.main calls: answers
 * http://localhost:8001/ibt/posttest.jsp with the parameters it received, from the
 * query string (GET) or the form body (POST), one "name=value" a line.
 * Run it as a single source file: java stubs/PostTestServer.java [port]
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PostTestServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ibt/posttest.jsp", PostTestServer::answer);
        server.start();
        System.out.println("posttest.jsp stand-in on http://localhost:" + port + "/ibt/posttest.jsp");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        StringBuilder body = new StringBuilder(exchange.getRequestMethod() + " parameters:\n");
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                body.append(URLDecoder.decode(pair, StandardCharsets.UTF_8)).append('\n');
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
