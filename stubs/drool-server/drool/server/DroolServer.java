// Stand-in for the app's web service (DroolRestService's server, which can't be had): a small HTTP
// server on the JDK's com.sun.net.httpserver that answers GET /apps?last_update=yyyy-MM-dd with an
// AppListInfoResponse, {"success": true, "data": [{link, image, title, desc}, ...]}. The apps come
// from a data file read on every request (stubs/drool-server/apps.json): each entry holds
// link, image, title, desc and "updated", the date it was added or last updated. Only the apps
// updated after last_update are listed (all of them when it is empty or missing). An image given as
// a relative path is answered as an address on this server, which serves the icons/ folder beside
// the data file under /icons/.
// Start: mvn -B -q compile exec:java -Dexec.mainClass=drool.server.DroolServer, with the system
// properties drool.server.port (8080) and drool.server.data (stubs/drool-server/apps.json) to change
// the defaults.
package drool.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

public class DroolServer {

    private final Path dataFile;

    private DroolServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("drool.server.port", "8080"));
        Path dataFile = Paths.get(System.getProperty("drool.server.data", "stubs/drool-server/apps.json"));
        HttpServer server = start(port, dataFile);
        System.out.println("Serving " + dataFile.toAbsolutePath() + " at http://localhost:"
                + server.getAddress().getPort() + "/apps");
    }

    /**
     * Starts serving on the loopback interface; port 0 takes a free port (getAddress() tells which).
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        DroolServer drool = new DroolServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/apps", exchange -> drool.handle(exchange, drool::listApps));
        server.createContext("/icons/", exchange -> drool.handle(exchange, drool::sendIcon));
        server.start();
        return server;
    }

    private interface Handler {
        void serve(HttpExchange exchange) throws IOException;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "Only GET is served".getBytes(StandardCharsets.UTF_8));
            } else {
                handler.serve(exchange);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void listApps(HttpExchange exchange) throws IOException {
        if (!"/apps".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lastUpdate = queryParameter(exchange.getRequestURI().getRawQuery(), "last_update");
        LocalDate after;
        try {
            after = lastUpdate == null || lastUpdate.isEmpty() ? LocalDate.MIN : LocalDate.parse(lastUpdate);
        } catch (DateTimeParseException e) {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("success", false);
            sendJson(exchange, 400, refusal);
            return;
        }

        JsonArray apps;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            apps = new Gson().fromJson(reader, JsonArray.class);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray data = new JsonArray();
        for (JsonElement element : apps) {
            JsonObject app = element.getAsJsonObject();
            if (!LocalDate.parse(app.get("updated").getAsString()).isAfter(after)) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("link", app.get("link").getAsString());
            String image = app.get("image").getAsString();
            info.addProperty("image", image.contains("://") ? image : "http://" + host + "/" + image);
            info.addProperty("title", app.get("title").getAsString());
            info.addProperty("desc", app.get("desc").getAsString());
            data.add(info);
        }
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.add("data", data);
        System.out.println("GET " + exchange.getRequestURI() + " -> " + data.size() + " of " + apps.size() + " apps");
        sendJson(exchange, 200, response);
    }

    private void sendIcon(HttpExchange exchange) throws IOException {
        Path folder = dataFile.toAbsolutePath().getParent().resolve("icons").normalize();
        Path icon = folder.resolve(exchange.getRequestURI().getPath().substring("/icons/".length())).normalize();
        if (!icon.startsWith(folder) || !Files.isRegularFile(icon)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(icon);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(icon));
    }

    private static String queryParameter(String rawQuery, String name) throws IOException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            if (name.equals(URLDecoder.decode(key, "UTF-8"))) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
