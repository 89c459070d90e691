// Stand-in for the app's WordPress REST backend and its internet radio streams: a small local
// HTTP server answering from data.json, with endless paced ICY streams for plain stations.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 18089;
    public static final String DEFAULT_DATA_FILE = "stubs/stubserver/data.json";

    private static final String API = "/wp-json/wp/v2/";
    private static final String REC_API = "/telneno/wp-json/wp/v2/";
    private static final String STREAM = "/stream/";
    private static final int META_INT = 8192;
    private static final int CHUNK = 2048;
    // 2048 bytes every 125 ms is about 16 KB/s.
    private static final long CHUNK_PAUSE_MS = 125;
    private static final int BLOCKS_PER_TRACK = 4;
    private static final String[] TRACKS = {
        "Morning Show", "เพลงรักยามเช้า", "Top Hits Thailand", "ข่าวต้นชั่วโมง"
    };
    // One 417-byte frame-sync-like filler pattern, repeated as the audio bytes.
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static String dataFile = DEFAULT_DATA_FILE;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) {
            dataFile = args[1];
        }
        listen(port);
        System.out.println("StubServer listening on http://localhost:" + port + "/ with " + dataFile);
    }

    /**
     * Starts the server in the background; returns quietly when the port is already taken.
     */
    public static synchronized void start(int port) {
        try {
            listen(port);
        } catch (BindException e) {
            // Already listening (e.g. started by another test class in this JVM).
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject data = loadData();
            if (path.startsWith(STREAM)) {
                stream(exchange, findById(data.getAsJsonArray("stations"), path.substring(STREAM.length())));
            } else if (path.startsWith(REC_API)) {
                String name = path.substring(REC_API.length());
                if (name.equals("recapp")) {
                    sendJson(exchange, 200, data.getAsJsonArray("recapps"));
                } else {
                    notFound(exchange);
                }
            } else if (path.startsWith(API)) {
                api(exchange, data, path.substring(API.length()), query);
            } else {
                notFound(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private static void api(HttpExchange exchange, JsonObject data, String name,
            Map<String, String> query) throws IOException {
        String[] parts = name.split("/", -1);
        String resource = parts[0];
        String id = parts.length > 1 ? parts[1] : "";
        if (parts.length > 2 && !(parts.length == 3 && parts[2].isEmpty())) {
            notFound(exchange);
            return;
        }
        if (resource.equals("categories") && id.isEmpty()) {
            // Categories come back in full with no paging, unlike WordPress, which returns 10 per
            // page by default.
            sendJson(exchange, 200, data.getAsJsonArray("categories"));
        } else if (resource.equals("station")) {
            JsonArray stations = data.getAsJsonArray("stations");
            if (id.isEmpty()) {
                sendJson(exchange, 200, filterStations(stations, query));
            } else {
                sendItem(exchange, findById(stations, id));
            }
        } else if (resource.equals("posts")) {
            if (id.isEmpty()) {
                // Posts, like notices below, come back in full with per_page and page ignored, and
                // are sorted newest first by comparing their modified strings. WordPress instead
                // pages them 10 at a time by default and orders them by publish date.
                sendJson(exchange, 200, newestFirst(data.getAsJsonArray("posts")));
            } else {
                sendItem(exchange, findById(data.getAsJsonArray("posts"), id));
            }
        } else if (resource.equals("notice") && id.isEmpty()) {
            sendJson(exchange, 200, newestFirst(data.getAsJsonArray("notices")));
        } else {
            notFound(exchange);
        }
    }

    private static JsonArray filterStations(JsonArray stations, Map<String, String> query) {
        String category = query.get("categories");
        String genre = query.get("genre");
        String search = query.get("search");
        // With no per_page every matching station comes back, unlike WordPress, whose list
        // endpoints return 10 items by default. There is no page parameter here, so only the first
        // per_page matches can ever be fetched.
        int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : Integer.MAX_VALUE;
        JsonArray result = new JsonArray();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            if (result.size() >= perPage) {
                break;
            }
            if (category != null && !holds(station.getAsJsonArray("categories"), category)) {
                continue;
            }
            if (genre != null && !holds(station.getAsJsonArray("genre"), genre)) {
                continue;
            }
            if (search != null && !matches(station, search)) {
                continue;
            }
            result.add(station);
        }
        return result;
    }

    private static boolean holds(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject station, String keyword) {
        String key = keyword.toLowerCase(Locale.ROOT);
        String title = station.getAsJsonObject("title").get("rendered").getAsString();
        String caption = station.getAsJsonObject("acf").get("caption").getAsString();
        return title.toLowerCase(Locale.ROOT).contains(key)
            || caption.toLowerCase(Locale.ROOT).contains(key);
    }

    private static JsonArray newestFirst(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("modified").getAsString()).reversed());
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private static JsonObject findById(JsonArray items, String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void sendItem(HttpExchange exchange, JsonObject item) throws IOException {
        if (item == null) {
            notFound(exchange);
        } else {
            sendJson(exchange, 200, item);
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", "rest_no_route");
        error.addProperty("message", "Not found");
        JsonObject status = new JsonObject();
        status.addProperty("status", 404);
        error.add("data", status);
        sendJson(exchange, 404, error);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Endless ICY stream of filler audio, paced by Thread.sleep; metadata every 8192 audio bytes
     * when asked for, with the track counted in metadata blocks.
     */
    private static void stream(HttpExchange exchange, JsonObject station) throws IOException {
        if (station == null || station.getAsJsonObject("acf").get("link").getAsString().contains(".m3u8")) {
            notFound(exchange);
            return;
        }
        String title = station.getAsJsonObject("title").get("rendered").getAsString();
        boolean withMeta = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        // Header bytes go out as Latin-1 chars, so the UTF-8 bytes of a Thai name pass unchanged.
        exchange.getResponseHeaders().set("icy-name",
            new String(title.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        if (withMeta) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
        }
        try {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            byte[] chunk = new byte[CHUNK];
            long audio = 0;
            int blocks = 0;
            while (true) {
                for (int i = 0; i < CHUNK; i++) {
                    chunk[i] = FRAME[(int) ((audio + i) % FRAME.length)];
                }
                out.write(chunk);
                audio += CHUNK;
                if (withMeta && audio % META_INT == 0) {
                    out.write(metaBlock(title + " - " + TRACKS[(blocks / BLOCKS_PER_TRACK) % TRACKS.length]));
                    blocks++;
                }
                out.flush();
                Thread.sleep(CHUNK_PAUSE_MS);
            }
        } catch (IOException | InterruptedException e) {
            // Client went away.
        }
    }

    private static byte[] metaBlock(String streamTitle) {
        byte[] text = ("StreamTitle='" + streamTitle + "';").getBytes(StandardCharsets.UTF_8);
        int length = (text.length + 15) / 16;
        byte[] block = new byte[1 + length * 16];
        block[0] = (byte) length;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static JsonObject loadData() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, JsonObject.class);
        }
    }
}
