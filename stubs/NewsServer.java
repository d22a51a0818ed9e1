/*
 * Stand-in for the app's news server, which can't be had here. JDK only; run it with
 *   java stubs/NewsServer.java PORT DATA_DIR
 * GET /p answers the file DATA_DIR/p (404 when absent). POST /p stores what was sent under
 * DATA_DIR/p/: the body as N and the query, when there is one, as N.query (N counts from 1),
 * so a run can read it back. It answers nothing that the data folder does not hold.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class NewsServer {

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                handle(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("NewsServer on port " + args[0] + " serving " + root);
    }

    static void handle(Path root, HttpExchange exchange) throws IOException {
        Path path = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!path.startsWith(root)) {
            answer(exchange, 404, new byte[0]);
        } else if (exchange.getRequestMethod().equals("POST")) {
            Files.createDirectories(path);
            long n = 1;
            while (Files.exists(path.resolve(String.valueOf(n))))
                n++;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null)
                Files.write(path.resolve(n + ".query"), query.getBytes(StandardCharsets.UTF_8));
            Files.write(path.resolve(String.valueOf(n)), exchange.getRequestBody().readAllBytes());
            answer(exchange, 200, "stored".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(path)) {
            answer(exchange, 200, Files.readAllBytes(path));
        } else {
            answer(exchange, 404, new byte[0]);
        }
    }

    static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
