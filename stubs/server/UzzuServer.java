/*
 * Stand-in for uzzu TV's server, which can't be had here. It answers the four calls of
 * api/ApiInterfaces.java from its own state, links a device by its account code as the account
 * website would (GET link/{code}), and serves the HLS stream that every secureUrl of its data
 * (stubs/data.json) points at, and each logo: a solid circle of its own colour (stubs/logos/).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UzzuServer {
    private static final Path DIR = Paths.get("stubs");
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    /** Its data, as read from stubs/data.json. */
    public final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    /** Account code of each MAC that has asked, and whether that device is linked. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> linked = new ConcurrentHashMap<>();

    /** Starts on localhost; port 0 takes a free one. */
    public UzzuServer(int port) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private boolean isLinked(String mac) {
        return linked.getOrDefault(mac, false);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject answer = new JsonObject();
        int code = 200;
        switch (path[0]) {
            case "mac": {  // mac/device/{mac}
                String mac = path[2];
                String account = codes.computeIfAbsent(mac, m -> newCode());
                boolean isLinked = isLinked(mac);
                answer.addProperty("claimed", isLinked ? "1" : "0");
                answer.addProperty("message", isLinked ? "This TV is linked to your account."
                        : "Enter the account code on the uzzu website to link this TV.");
                answer.addProperty("deviceId", account);
                break;
            }
            case "today-games":
                send(exchange, 200, "application/json", json(data.get("today_games"), base));
                return;
            case "fetch-data":  // fetch-data/device/{mac}
                if (isLinked(path[2])) {
                    answer.add("live_games", data.get("live_games"));
                    answer.add("live_channels", data.get("live_channels"));
                    answer.add("replays", data.get("replays"));
                    answer.addProperty("status", "success");
                } else {
                    code = codes.containsKey(path[2]) ? 403 : 404;
                    answer.addProperty("status", "error");
                }
                break;
            case "unlink":  // unlink/device/{mac}
                if (codes.containsKey(path[2])) linked.put(path[2], false);
                answer.addProperty("status", codes.containsKey(path[2]) ? "success" : "error");
                break;
            case "link": {  // link/{code}: the account website's link step
                String mac = codes.entrySet().stream().filter(e -> e.getValue().equals(path[1]))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (mac != null) linked.put(mac, true);
                else code = 404;
                answer.addProperty("status", mac != null ? "success" : "error");
                break;
            }
            case "hls":  // any playlist name gives the one short VOD playlist, any segment the one segment
                boolean playlist = path[1].endsWith(".m3u8");
                send(exchange, 200, playlist ? "application/vnd.apple.mpegurl" : "video/mp2t",
                        Files.readAllBytes(DIR.resolve(playlist ? "hls/stream.m3u8" : "hls/segment.ts")));
                return;
            case "logos":  // logos/{name}.png
                send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("logos").resolve(path[1])));
                return;
            default:
                code = 404;
                answer.addProperty("status", "error");
        }
        send(exchange, code, "application/json", json(answer, base));
    }

    private String newCode() {
        StringBuilder code = new StringBuilder();
        while (code.length() < 6) code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        return codes.containsValue(code.toString()) ? newCode() : code.toString();
    }

    /** The data's "{base}" stands for this server's address, as the app reached it. */
    private static byte[] json(JsonElement element, String base) {
        return new Gson().toJson(element).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
