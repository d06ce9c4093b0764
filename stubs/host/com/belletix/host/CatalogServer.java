// Stand-in for the online services the app reads: Jamendo's API v3 (tracks/, albums/tracks/) and Last.fm's
// web service (artist.getinfo, album.getinfo), answered on 127.0.0.1 from catalog.json, with the images
// (a solid-colour PNG per item) and audio (a few silent MP3 frames) that its answers name.
package com.belletix.host;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belletix.mp3songsdownloader.util.PreferenceUtil;
import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class CatalogServer {
    private static final String[] POP = {"popularity_week", "popularity_month", "popularity_total"};
    private static HttpServer server;
    // Kept across stop and start, so a restarted server answers on the URLs the app was given.
    private static int port;
    private static List<JsonObject> tracks, albums;
    // Last.fm's names in lower case ("artist" or "artist\nalbum") to their spelling.
    private static Map<String, String> lastFmNames;

    /** Starts the server unless it runs; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            port = server.getAddress().getPort();
            load();
            server.createContext("/", CatalogServer::handle);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public static String jamendoBaseUrl() {
        return baseUrl() + "jamendo/v3.0/";
    }

    public static String lastFmBaseUrl() {
        return baseUrl() + "lastfm/2.0/";
    }

    /** Starts the server and points the app's base-URL settings at it. */
    public static void pointAppAt(Context context) throws IOException {
        start();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PreferenceUtil.JAMENDO_BASE_URL, jamendoBaseUrl())
                .putString(PreferenceUtil.LASTFM_BASE_URL, lastFmBaseUrl()).commit();
    }

    // The catalog as Jamendo's answers name it; tracks also keep their tags and popularity for the filters.
    private static void load() {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                CatalogServer.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8), JsonObject.class);
        tracks = new ArrayList<>();
        albums = new ArrayList<>();
        lastFmNames = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject(), album = new JsonObject();
            album.add("id", a.get("id"));
            album.add("name", a.get("name"));
            album.add("artist_name", a.get("artist"));
            album.add("releasedate", a.get("date"));
            album.addProperty("image", baseUrl() + "img/album-" + a.get("id").getAsString() + ".png");
            JsonArray list = new JsonArray();
            int[] sums = new int[3];
            for (JsonElement te : a.getAsJsonArray("tracks")) {
                JsonArray t = te.getAsJsonArray();
                JsonObject track = new JsonObject();
                track.add("id", t.get(0));
                track.add("name", t.get(1));
                track.add("duration", t.get(3));
                track.addProperty("audio", baseUrl() + "audio/" + t.get(0).getAsString() + ".mp3");
                list.add(track);
                track = track.deepCopy();
                for (Map.Entry<String, JsonElement> p : album.entrySet()) {
                    track.add(p.getKey().equals("id") ? "album_id" : p.getKey().equals("name") ? "album_name" : p.getKey(), p.getValue());
                }
                track.add("tags", t.get(2));
                for (int i = 0; i < 3; i++) {
                    track.add(POP[i], t.get(4 + i));
                    sums[i] += t.get(4 + i).getAsInt();
                }
                tracks.add(track);
            }
            for (int i = 0; i < 3; i++) album.addProperty(POP[i], sums[i]);
            album.add("tracks", list);
            albums.add(album);
            addLastFm(a.get("artist").getAsString(), a.get("name").getAsString());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("lastfm").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) addLastFm(e.getKey(), a.getAsString());
        }
    }

    private static void addLastFm(String artist, String album) {
        lastFmNames.put(artist.toLowerCase(), artist);
        lastFmNames.put((artist + "\n" + album).toLowerCase(), album);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] kv = p.split("=", 2);
            if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String type = "application/json";
        byte[] body;
        if (path.startsWith("/img/")) {
            type = "image/png";
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, path.hashCode() & 0x9f9f9f | 0x303030);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            body = out.toByteArray();
        } else if (path.startsWith("/audio/")) {
            // Four silent frames of MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono.
            type = "audio/mpeg";
            body = new byte[417 * 4];
            for (int i = 0; i < body.length; i += 417) {
                System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0x90, (byte) 0xc0}, 0, body, i, 4);
            }
        } else if (path.equals("/jamendo/v3.0/tracks/") || path.equals("/jamendo/v3.0/albums/tracks/")) {
            body = jamendo(path.contains("albums") ? albums : tracks, q).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/lastfm/2.0/")) {
            body = lastFm(q).toString().getBytes(StandardCharsets.UTF_8);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // Filters: tags (all of them, tracks only), order (a field; _desc and popularity descend), limit.
    private static JsonObject jamendo(List<JsonObject> rows, Map<String, String> q) {
        // Only client_id, order, tags and limit are read; offset is ignored, whereas Jamendo's API
        // pages results with it.
        String order = q.getOrDefault("order", "id");
        String key = order.replaceAll("_(asc|desc)$", "");
        if (!q.containsKey("client_id")) return answer("failed", 5, "Invalid client_id", new JsonArray());
        if (!rows.get(0).has(key)) return answer("failed", 11, "Invalid order " + order, new JsonArray());
        List<String> tags = q.containsKey("tags") ? Arrays.asList(q.get("tags").split("[ +]")) : null;
        Comparator<JsonObject> by = key.startsWith("popularity") ? Comparator.comparingInt(r -> r.get(key).getAsInt())
                : Comparator.comparing(r -> r.get(key).getAsString());
        JsonArray results = new JsonArray();
        rows.stream().filter(r -> tags == null || Arrays.asList(r.get("tags").getAsString().split(" ")).containsAll(tags))
                .sorted(order.endsWith("_desc") || key.startsWith("popularity") ? by.reversed() : by)
                .limit(Integer.parseInt(q.getOrDefault("limit", "10"))).forEach(results::add);
        return answer("success", 0, "", results);
    }

    private static JsonObject answer(String status, int code, String message, JsonArray results) {
        JsonObject headers = new JsonObject(), answer = new JsonObject();
        headers.addProperty("status", status);
        headers.addProperty("code", code);
        headers.addProperty("error_message", message);
        headers.addProperty("results_count", results.size());
        answer.add("headers", headers);
        answer.add("results", results);
        return answer;
    }

    /**
     * Answers are always JSON and api_key is never checked, while Last.fm answers in XML unless
     * format=json is passed and refuses a request without a valid key.
     */
    private static JsonObject lastFm(Map<String, String> q) {
        String method = String.valueOf(q.get("method")).replace(".getinfo", "");
        String artist = lastFmNames.get(String.valueOf(q.get("artist")).toLowerCase());
        String name = method.equals("album") ? lastFmNames.get((q.get("artist") + "\n" + q.get("album")).toLowerCase()) : artist;
        JsonObject item = new JsonObject(), answer = new JsonObject();
        // An unknown method also gets error 6 here; Last.fm answers error 3 for a method it does
        // not have.
        if (name == null || !method.matches("artist|album")) {
            answer.addProperty("error", 6);
            answer.addProperty("message", "The " + method + " you supplied could not be found");
            return answer;
        }
        // An item carries only its name, an album's artist and five image URLs; Last.fm's answers
        // also hold fields such as an artist's biography or an album's track list.
        item.addProperty("name", name);
        if (method.equals("album")) item.addProperty("artist", artist);
        JsonArray images = new JsonArray();
        for (String size : new String[]{"small", "medium", "large", "extralarge", "mega"}) {
            JsonObject image = new JsonObject();
            image.addProperty("#text", baseUrl() + "img/" + (method + "-" + artist + "-" + name).toLowerCase()
                    .replaceAll("[^a-z0-9]+", "-") + ".png?size=" + size);
            image.addProperty("size", size);
            images.add(image);
        }
        item.add("image", images);
        answer.add(method, item);
        return answer;
    }
}
