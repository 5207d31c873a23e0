/*
 * Stand-in for the IPTV provider, a server that can't be had here. Run with the JDK alone:
 *   java stubs/ProviderStub.java PORT USERNAME PASSWORD DATA_DIR
 * It listens on 127.0.0.1:PORT and answers /player_api.php only for the given username and
 * password (else 401), with the list for `action` read from DATA_DIR/<action>.json.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ProviderStub {

    public static void main(String[] args) throws IOException {
        String username = args[1];
        String password = args[2];
        Path dataDir = Path.of(args[3]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/player_api.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] parts = (pair + "=").split("=", 2);
                query.put(parts[0], URLDecoder.decode(parts[1].substring(0, parts[1].length() - 1), StandardCharsets.UTF_8));
            }
            String action = query.getOrDefault("action", "");
            if (!username.equals(query.get("username")) || !password.equals(query.get("password"))) {
                send(exchange, 401, "{\"user_info\":{\"auth\":0}}");
            } else if (!action.matches("\\w+") || !Files.isRegularFile(dataDir.resolve(action + ".json"))) {
                send(exchange, 404, "[]");
            } else {
                send(exchange, 200, Files.readString(dataDir.resolve(action + ".json")));
            }
        });
        server.start();
        System.out.println("provider listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
