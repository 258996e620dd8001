// Stand-in for the radio's station-list server, which can't be had here. It serves the station
// lists kept beside it in stubs/ (house.xml, club.xml, dance.xml) on http://localhost:8097/, the
// address that the list URLs in strings.xml name. Run it from the project's root.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StationListServer {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8097), 0);
        server.createContext("/", exchange -> {
            Path list = Paths.get("stubs", exchange.getRequestURI().getPath());
            if (Files.isRegularFile(list)) {
                byte[] body = Files.readAllBytes(list);
                exchange.getResponseHeaders().set("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Serving the station lists on http://localhost:8097/");
    }
}
