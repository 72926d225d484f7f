/*
 * Stand-in for the theme server. Run with the JDK alone: java stubs/theme-server/ThemeServer.java
 * It listens on 127.0.0.1:7080 and answers GET /theme_apply/package_list.php with
 * package_list.json from this folder, read on each request.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ThemeServer {
    public static void main(String[] args) throws Exception {
        Path answer = Path.of("stubs/theme-server/package_list.json");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
        server.createContext("/theme_apply/package_list.php", exchange -> {
            byte[] body = Files.readAllBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("theme server stand-in on 127.0.0.1:7080, answering " + answer);
    }
}
