// Stand-in for the favourites part of the app's server (part of the backend stand-in, JDK + Gson only).
// Favouriting a house or a brand keeps it for the session's user, as the list item that the data files
// show for that id (found among stubs/backend/data); un-favouriting drops it; the favourites lists answer
// from what the user kept. State in JDK types in the system properties, like Accounts'.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public final class Favorites implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"));
    /** "userId|house" or "userId|brand" -> the kept items, a JSON array, latest first. */
    private static final Map<String, String> sKept = StubBackend.shared("stub.favorites", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        boolean house = path.equals("/api/follow/sethousefav") || path.equals("/api/follow/list");
        if (!house && !path.equals("/api/brand/follow") && !path.equals("/api/brand/followList")) {
            return null;
        }
        JsonObject user = f.get("sessionId") == null ? null : Accounts.user(f.get("sessionId"));
        if (user == null) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        String key = user.get("userId").getAsString() + (house ? "|house" : "|brand");
        JsonArray kept = JsonParser.parseString(sKept.getOrDefault(key, "[]")).getAsJsonArray();
        if (path.endsWith("ist")) {
            JsonArray shown = new JsonArray();
            int houseType = Integer.parseInt(f.getOrDefault("houseType", "0"));
            for (JsonElement e : kept) {
                if (houseType == 0 || !e.getAsJsonObject().has("houseType") || e.getAsJsonObject().get("houseType").getAsInt() == houseType) {
                    shown.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", shown.size());
            data.addProperty("pageCount", 1);
            data.addProperty("isH5", false);
            data.add("list", shown);
            return StubBackend.envelope(true, 0, "", data.toString());
        }
        String id = f.get("id");
        for (int i = kept.size() - 1; i >= 0; i--) {
            if (kept.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                kept.remove(i);
            }
        }
        boolean on = "1".equals(f.get("isFav"));
        if (on) {
            JsonObject item = find(id, house ? f.get("houseType") : null);
            JsonArray added = new JsonArray();
            added.add(item);
            added.addAll(kept);
            kept = added;
        }
        sKept.put(key, kept.toString());
        return StubBackend.envelope(true, 0, "", "{\"success\":true,\"msg\":\"" + (on ? "收藏成功" : "已取消收藏") + "\"}");
    }

    public static void reset() {
        sKept.clear();
    }

    /** The first list item in the data files with that id (and houseType) and a title; else one with just those. */
    static JsonObject find(String id, String houseType) {
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path p : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".json")).sorted()::iterator) {
                JsonObject found = find(JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)), id, houseType);
                if (found != null) {
                    return found;
                }
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable file holds no item
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", Integer.parseInt(id));
        if (houseType != null) {
            item.addProperty("houseType", Integer.parseInt(houseType));
        }
        return item;
    }

    private static JsonObject find(JsonElement e, String id, String houseType) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject found = find(c, id, houseType);
                if (found != null) {
                    return found;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").isJsonPrimitive() && o.get("id").getAsString().equals(id) && o.has("title") && o.has("img")
                    && (houseType == null ? !o.has("houseType") : o.has("houseType") && o.get("houseType").getAsString().equals(houseType))) {
                return o;
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                JsonObject found = find(c.getValue(), id, houseType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
