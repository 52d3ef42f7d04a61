// Stand-in for the magazine's web service (dev.server.example and dev.backend.example), which
// can't be reached from here. It answers the app's three .php calls from stubs/data/magazine.json
// and serves stubs/data/placeholder.png for every image URL. The test JVM's hosts file points
// both host names at 127.0.0.1, where this listens on port 80.
package magazineserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * All state is static and shared by every test in the JVM. start and stop are synchronized on the
 * class, while handle reads data and placeholder on the server's thread.
 */
public class MagazineServer {

    private static HttpServer server;
    private static JsonObject data;
    private static byte[] placeholder;

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        // Reloaded on every start after a stop, so edits to the data file show up at the next
        // restart. A missing file or a failed bind throws IOException and leaves server null, so a
        // later start tries again.
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/magazine.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        placeholder = Files.readAllBytes(Paths.get("stubs/data/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Only paths under /ubqari/ reach handle; any other path gets the server's own 404.
        server.createContext("/ubqari/", MagazineServer::handle);
        // No executor is set, so requests are handled one at a time on the server's own thread.
        server.start();
    }

    /** Stops the server, so that the app's calls fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            // A delay of 0 stops at once without waiting for exchanges in progress. Nulling the
            // field lets start build a new server.
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        // The id is everything after a leading "id=". "id=7" gives "7" and "id=7&x=1" gives
        // "7&x=1". "x=1&id=7" or no query gives "", which matches no year or month.
        String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
        if (path.startsWith("/ubqari/images/")) {
            // Every image path, whatever its name, gets the same placeholder bytes; images are
            // matched before the .php routes.
            send(exchange, 200, "image/png", placeholder);
            return;
        }
        JsonObject answer = null;
        if (path.equals("/ubqari/getFrontPage.php")) {
            answer = frontPage();
        } else if (path.equals("/ubqari/getRealtedMonth.php")) {
            answer = months(id);
        } else if (path.equals("/ubqari/getRealtedArticles.php")) {
            answer = articles(id);
        }
        // Unknown paths and unknown ids both end here with 404.
        if (answer == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject frontPage() {
        JsonObject answer = new JsonObject();
        // A key missing from the data file is sent as JSON null, since Gson stores a null element
        // as JsonNull.
        for (String key : new String[]{"appId", "bannerOne", "bannerTwo", "interstitialAd"}) {
            answer.add(key, data.get(key));
        }
        JsonArray years = new JsonArray();
        // Each year keeps only id and name, so no months are sent, and the list goes out under the
        // key "year".
        for (JsonElement element : data.getAsJsonArray("years")) {
            JsonObject year = new JsonObject();
            year.add("id", element.getAsJsonObject().get("id"));
            year.add("name", element.getAsJsonObject().get("name"));
            years.add(year);
        }
        answer.add("year", years);
        return answer;
    }

    /** The months of the year with this id, or null for an unknown year. */
    private static JsonObject months(String yearId) {
        for (JsonElement element : data.getAsJsonArray("years")) {
            JsonObject year = element.getAsJsonObject();
            // Ids are compared as strings, so a numeric id 2 in the file matches "2"; the first
            // match wins.
            if (year.get("id").getAsString().equals(yearId)) {
                JsonArray months = new JsonArray();
                for (JsonElement m : year.getAsJsonArray("months")) {
                    JsonObject month = new JsonObject();
                    month.add("monthname", m.getAsJsonObject().get("name"));
                    month.add("yearname", year.get("name"));
                    month.add("monthimage", m.getAsJsonObject().get("image"));
                    // The month's id travels under this key; it is the id that articles matches
                    // against.
                    month.add("willRealtedThisWithArticle", m.getAsJsonObject().get("id"));
                    months.add(month);
                }
                JsonObject answer = new JsonObject();
                answer.add("MonthName", months);
                return answer;
            }
        }
        return null;
    }

    /** The articles of the month with this id, or null for an unknown month. */
    private static JsonObject articles(String monthId) {
        for (JsonElement y : data.getAsJsonArray("years")) {
            for (JsonElement m : y.getAsJsonObject().getAsJsonArray("months")) {
                JsonObject month = m.getAsJsonObject();
                // The scan covers all years and stops at the first match, so month ids must be
                // unique across the whole file for every month to be reachable.
                if (month.get("id").getAsString().equals(monthId)) {
                    JsonArray articles = new JsonArray();
                    for (JsonElement a : month.getAsJsonArray("articles")) {
                        JsonObject article = new JsonObject();
                        article.add("articleid", a.getAsJsonObject().get("id"));
                        article.add("articletitle", a.getAsJsonObject().get("title"));
                        article.add("articlecontent", a.getAsJsonObject().get("content"));
                        article.add("monthname", month.get("name"));
                        article.add("yearname", y.getAsJsonObject().get("name"));
                        articles.add(article);
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("Articles", articles);
                    return answer;
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The length must match the bytes written, and a length of 0 would switch this API to
        // chunked encoding. Closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
