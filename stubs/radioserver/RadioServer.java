package radioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the app's radio server, which is not to be had here. It answers the app's three
 * requests to api.php (latest, city_list, city_id=cid) from a data file such as stubs/radios.txt,
 * on 127.0.0.1, where the JVM's http.proxyHost and http.proxyPort send the app's requests.
 */
public class RadioServer {

    private final Map<String, String> cities = new LinkedHashMap<>();
    private final List<String[]> radios = new ArrayList<>();
    private final HttpServer server;

    public RadioServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            if (fields[0].equals("city")) {
                cities.put(fields[1], fields[2]);
            } else if (fields[0].equals("radio")) {
                radios.add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        List<String> items = new ArrayList<>();
        if (!exchange.getRequestURI().getPath().endsWith("/api.php") || query == null) {
            items = null;
        } else if (query.equals("latest")) {
            for (String[] radio : radios) {
                items.add(radio(radio));
            }
            Collections.reverse(items);
        } else if (query.equals("city_list")) {
            for (Map.Entry<String, String> city : cities.entrySet()) {
                items.add("{\"cid\":" + quote(city.getKey()) + ",\"city_name\":" + quote(city.getValue()) + "}");
            }
        } else if (query.startsWith("city_id=")) {
            for (String[] radio : radios) {
                if (radio[6].equals(query.substring(8))) {
                    items.add(radio(radio));
                }
            }
        } else {
            items = null;
        }
        byte[] body = items == null ? new byte[0]
                : ("{\"ONLINE_RADIO\":[" + String.join(",", items) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(items == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String radio(String[] radio) {
        return "{\"id\":" + quote(radio[1]) + ",\"radio_name\":" + quote(radio[2]) + ",\"radio_url\":" + quote(radio[3])
                + ",\"radio_frequency\":" + quote(radio[4]) + ",\"video_thumbnail_b\":" + quote(radio[1] + ".png")
                + ",\"views\":" + quote(radio[5]) + ",\"cid\":" + quote(radio[6])
                + ",\"city_name\":" + quote(cities.get(radio[6])) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
