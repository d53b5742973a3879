/*
 * Stand-in for the app's upload server, which is not here. Start it with
 * `java stubs/UploadServer.java PORT DIR`: it stores the body of each POST under DIR by the
 * name in its query (?name=...) and answers 200.
 */

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UploadServer {

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[1]);
        Files.createDirectories(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String name = URLDecoder.decode(query.substring(query.indexOf("name=") + 5), StandardCharsets.UTF_8);
            try (InputStream in = exchange.getRequestBody()) {
                Files.write(dir.resolve(Paths.get(name).getFileName()), in.readAllBytes());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("UploadServer on " + args[0] + ", storing in " + dir);
    }
}
