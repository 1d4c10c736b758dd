// Stand-in for the maker's order server behind LgPlayUtils.baseUrl (can't be had): a small HTTP
// server on this machine (JDK HttpServer) that takes POST iap/upload, keeps each order it receives
// and prints it.
package orderserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class OrderServer {
    public final BlockingQueue<String> orders = new LinkedBlockingQueue<>();
    private final HttpServer server;

    /** Listens on this machine, on the port and path of baseUrl (the setting lgplay.baseUrl). */
    public OrderServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "iap/upload", exchange -> {
            int status = 405;
            String answer = "{\"code\":405,\"msg\":\"POST only\"}";
            if ("POST".equals(exchange.getRequestMethod())) {
                String order = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                orders.add(order);
                System.out.println("order server received: " + order);
                status = 200;
                answer = "{\"code\":0,\"msg\":\"order kept\"}";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
