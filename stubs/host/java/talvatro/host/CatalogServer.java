// Host stand-in for the "more apps" catalog server, not part of the app: answers on 127.0.0.1 with
// {"AdActivity":[...]} read from a data file, leaving out the entry whose link is the asking
// package (the "link" parameter). Tests and the start point AdViewActivity.MAIN_URL at url().
package talvatro.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogServer {
    private final HttpServer server;

    public CatalogServer(final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String link = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("link=")) {
                    link = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            JsonObject catalog = JsonParser.parseString(
                    new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray entries = new JsonArray();
            for (JsonElement entry : catalog.getAsJsonArray("AdActivity")) {
                if (!link.equals(entry.getAsJsonObject().get("link").getAsString())) {
                    entries.add(entry);
                }
            }
            catalog.add("AdActivity", entries);
            byte[] body = catalog.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/index.php/App/getAppList";
    }

    public void stop() {
        server.stop(0);
    }
}
