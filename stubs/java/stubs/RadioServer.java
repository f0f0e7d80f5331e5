/*
 * Serves, on the loopback address only, a station search, a station-address lookup and endless MP3
 * streams, all answered from one JSON list of stations read once when the server is built; serving
 * starts in the constructor and runs on a cached thread pool until stop(). Unlike a real station,
 * each stream carries only frames with one fixed header and zeroed audio, and its StreamTitle is
 * generated from the station name and a counter that rises every five seconds.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the station directory service and for the radio stations' streams, on loopback.
 * It serves the stations of a stations.json file:
 * - /webservice/json/stations/search?country=..&name=.. : the stations whose name holds the text
 *   (ignoring case) and whose country name or code is the one asked (empty or "null": any);
 * - /webservice/v2/json/url/{id} : {ok, message, id, name, url} with the station's stream address
 *   here, or ok "false" with a message for an unknown id;
 * - /stream/{id} : endless MP3 frames (silence, 128 kbit/s, 44.1 kHz) sent at playing speed after a
 *   short burst, with icy-* headers and, when asked with "Icy-MetaData: 1", a StreamTitle every
 *   8192 bytes that changes every five seconds.
 */
public class RadioServer {

    public static final int META_INTERVAL = 8192;
    /** MPEG-1 layer III, 128 kbit/s, 44.1 kHz, stereo, no padding: 417 bytes a frame */
    private static final byte[] FRAME = new byte[417];
    private static final double FRAME_SECONDS = 1152 / 44100.0;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
    }

    private final JsonArray stations;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public RadioServer(File stationsJson, int port) throws IOException {
        stations = JsonParser.parseString(new String(Files.readAllBytes(stationsJson.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/webservice/json/stations/search", this::search);
        server.createContext("/webservice/v2/json/url/", this::url);
        server.createContext("/stream/", this::stream);
        server.setExecutor(executor);
        server.start();
    }

    public String getDirectoryUrl() {
        return base() + "/webservice";
    }

    private String base() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private JsonObject station(String id) {
        for (JsonElement element : stations) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String name = query.getOrDefault("name", "").toLowerCase();
        String country = query.getOrDefault("country", "");
        boolean anyCountry = country.isEmpty() || "null".equals(country);
        JsonArray found = new JsonArray();
        for (JsonElement element : stations) {
            JsonObject station = element.getAsJsonObject();
            boolean countryMatches = anyCountry || country.equalsIgnoreCase(station.get("country").getAsString())
                    || country.equalsIgnoreCase(station.get("countrycode").getAsString());
            if (countryMatches && station.get("name").getAsString().toLowerCase().contains(name)) {
                found.add(station);
            }
        }
        send(exchange, found.toString());
    }

    private void url(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/webservice/v2/json/url/".length());
        JsonObject station = station(id);
        JsonObject answer = new JsonObject();
        if (station == null) {
            answer.addProperty("ok", "false");
            answer.addProperty("message", "station not found: " + id);
        } else {
            answer.addProperty("ok", "true");
            answer.addProperty("message", "retrieved station url");
            answer.addProperty("id", id);
            answer.addProperty("name", station.get("name").getAsString());
            answer.addProperty("url", base() + "/stream/" + id);
        }
        send(exchange, answer.toString());
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        JsonObject station = station(exchange.getRequestURI().getPath().substring("/stream/".length()));
        if (station == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = station.get("name").getAsString();
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().set("icy-name", name);
        exchange.getResponseHeaders().set("icy-genre", station.get("tags").getAsString());
        exchange.getResponseHeaders().set("icy-br", "128");
        if (icy) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INTERVAL));
        }
        exchange.sendResponseHeaders(200, 0);
        long start = System.nanoTime();
        int untilMeta = META_INTERVAL;
        try (OutputStream out = exchange.getResponseBody()) {
            for (long frames = 0; ; frames++) {
                // a three-second burst fills the player's buffer, then frames go at playing speed
                long due = start + (long) ((frames * FRAME_SECONDS - 3) * 1e9);
                long wait = due - System.nanoTime();
                if (wait > 0) {
                    out.flush();
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                }
                for (int done = 0; done < FRAME.length; ) {
                    int part = icy ? Math.min(FRAME.length - done, untilMeta) : FRAME.length - done;
                    out.write(FRAME, done, part);
                    done += part;
                    untilMeta -= part;
                    if (icy && untilMeta == 0) {
                        long song = (System.nanoTime() - start) / 5_000_000_000L + 1;
                        out.write(metadata("StreamTitle='" + name + " - Song " + song + "';"));
                        untilMeta = META_INTERVAL;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away, or the server stops
        }
    }

    private static byte[] metadata(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int blocks = (bytes.length + 15) / 16;
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(blocks);
        block.write(bytes, 0, bytes.length);
        block.write(new byte[blocks * 16 - bytes.length], 0, blocks * 16 - bytes.length);
        return block.toByteArray();
    }
}
