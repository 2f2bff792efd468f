/*
 * Stand-in of the lots web service, for tests and runs on this machine: it answers only the daily
 * status report, POST /api/kuji/top_access, and listens on the loopback address alone.
 * Start it with: java stubs/service/TopAccessService.java [port]   (port 8080 when none is given)
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TopAccessService {
    private final HttpServer server;
    /** How many reports each id has sent. */
    private final Map<String, Integer> reports = new HashMap<>();

    public TopAccessService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/kuji/top_access", this::topAccess);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records the report under its id and answers with what it received and the id's count. */
    private void topAccess(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int count;
        synchronized (reports) {
            count = reports.merge(form.get("id"), 1, Integer::sum);
        }
        byte[] answer = ("Report " + count + " from " + form.get("id") + " (version " + form.get("version")
                + ", " + form.get("language") + ")").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        TopAccessService service = new TopAccessService(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("TopAccessService listening on 127.0.0.1:" + service.port());
    }
}
