/*
 * Stand-in for the YouTube Data API v3 server, for the app's start and its tests. It serves
 * channels, playlistItems and search from stubs/videos.tsv (channel, video id, published time,
 * title; each channel's oldest first), paged by maxResults and pageToken, and each thumbnail as a
 * PNG in one colour. Run: java stubs/YouTubeApiStub.java (port 8089).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class YouTubeApiStub implements HttpHandler {

    private final List<String[]> videos = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        YouTubeApiStub stub = new YouTubeApiStub();
        for (String line : Files.readAllLines(Paths.get("stubs/videos.tsv"))) {
            stub.videos.add(0, line.split("\t"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(8089);
    }

    /**
     * The real API rejects requests that lack a part parameter or an API key, and its responses
     * carry kind, etag and pageInfo. This stub ignores part and key and returns only items and,
     * for lists, nextPageToken.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
        }
        String channelId = query.getOrDefault(path.endsWith("/search") ? "channelId" : "id", "");
        if (path.endsWith("/playlistItems")) {
            channelId = query.getOrDefault("playlistId", "").replaceFirst("^UU", "UC");
        }
        List<String[]> found = new ArrayList<>();
        for (String[] video : videos) {
            // Search here is a case-insensitive substring match on titles within one channel, and
            // it finds nothing without channelId; real search ranks matches across all of YouTube.
            if (video[0].equals(channelId) && video[3].toLowerCase().contains(query.getOrDefault("q", "").toLowerCase())) {
                found.add(video);
            }
        }
        if (path.startsWith("/thumbnails/")) {
            BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
            int rgb = (path.hashCode() * 0x9E3779B1) >>> 8;
            for (int i = 0; i < 32 * 18; i++) {
                image.setRGB(i % 32, i / 32, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (found.isEmpty() && !path.endsWith("/search")) {
            send(exchange, 404, "application/json", "{\"error\":{\"code\":404,\"message\":\"unknown id\"}}".getBytes());
        } else if (path.endsWith("/channels")) {
            send(exchange, 200, "application/json", ("{\"items\":[{\"contentDetails\":{\"relatedPlaylists\":{\"uploads\":\""
                    + channelId.replaceFirst("^UC", "UU") + "\"}}}]}").getBytes());
        } else {
            int size = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            // Page tokens here are 'page' followed by an item offset, unlike the opaque tokens the
            // real API returns.
            int start = Integer.parseInt(query.getOrDefault("pageToken", "page0").substring(4));
            StringBuilder json = new StringBuilder("{");
            if (start + size < found.size()) {
                json.append("\"nextPageToken\":\"page").append(start + size).append("\",");
            }
            json.append("\"items\":[");
            for (int i = start; i < Math.min(start + size, found.size()); i++) {
                String[] video = found.get(i);
                String videoId = "{\"videoId\":\"" + video[1] + "\"}";
                json.append(i > start ? "," : "").append(path.endsWith("/search") ? "{\"id\":" + videoId + ",\"snippet\":{" : "{\"snippet\":{\"resourceId\":" + videoId + ",")
                        .append("\"publishedAt\":\"").append(video[2])
                        .append("\",\"title\":\"").append(video[3])
                        .append("\",\"thumbnails\":{\"medium\":{\"url\":\"http://").append(exchange.getRequestHeaders().getFirst("Host"))
                        .append("/thumbnails/").append(video[1]).append(".png\"}}}}");
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

}
