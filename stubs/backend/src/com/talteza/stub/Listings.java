// Stand-in for the "my listings" part of the app's server (part of the backend stand-in, JDK + Gson only).
// Each user's published listings start from stubs/backend/data/listings/<userId>.json (none when absent);
// the list, shelf on/off and delete calls answer from and change that user's copy, and add() puts in what
// a publish form sends. The state lives in JDK types in the system properties, like Accounts'.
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

public final class Listings implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"), "listings");
    /** userId -> that user's listings, a JSON array of {statusImg, houseDetail}. */
    private static final Map<String, String> sListings = StubBackend.shared("stub.listings", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        if (!path.equals("/api/u/houseList") && !path.equals("/api/agent/houseList") && !path.equals("/api/u/changePush")
                && !path.equals("/api/u/deleteHouse")) {
            return null;
        }
        JsonObject user = f.get("sessionId") == null ? null : Accounts.user(f.get("sessionId"));
        if (user == null) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        String userId = user.get("userId").getAsString();
        JsonArray all = listings(userId);
        if (path.endsWith("houseList")) {
            JsonArray shown = new JsonArray();
            for (JsonElement e : all) {
                JsonObject h = e.getAsJsonObject().getAsJsonObject("houseDetail");
                int status = Integer.parseInt(f.getOrDefault("status", "0"));
                int houseType = Integer.parseInt(f.getOrDefault("houseType", "0"));
                if ((status == 0 || (status == 1) == (h.get("onPush").getAsInt() == 1))
                        && (houseType == 0 || houseType == h.get("houseType").getAsInt())) {
                    shown.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isH5", false);
            data.add("list", shown);
            return StubBackend.envelope(true, 0, "", data.toString());
        }
        String id = f.get("id");
        for (int i = 0; i < all.size(); i++) {
            JsonObject h = all.get(i).getAsJsonObject().getAsJsonObject("houseDetail");
            if (h.get("id").getAsString().equals(id)) {
                String msg;
                if (path.equals("/api/u/deleteHouse")) {
                    all.remove(i);
                    msg = "删除成功";
                } else {
                    boolean on = "1".equals(f.get("status"));
                    h.addProperty("onPush", on ? 1 : 0);
                    msg = on ? "上架成功" : "下架成功";
                }
                sListings.put(userId, all.toString());
                return StubBackend.envelope(true, 0, "", "{\"success\":true,\"msg\":\"" + msg + "\"}");
            }
        }
        return StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"房源不存在\"}");
    }

    /** Puts a published listing (a HouseListItem as JSON) at the top of the user's listings, or replaces the one with its id. */
    public static void add(String userId, JsonObject houseDetail) {
        JsonArray all = listings(userId);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().getAsJsonObject("houseDetail").get("id").equals(houseDetail.get("id"))) {
                all.remove(i);
                break;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("statusImg", "");
        item.add("houseDetail", houseDetail);
        JsonArray added = new JsonArray();
        added.add(item);
        added.addAll(all);
        sListings.put(userId, added.toString());
    }

    public static void reset() {
        sListings.clear();
    }

    static JsonArray listings(String userId) {
        String text = sListings.get(userId);
        if (text == null) {
            Path seed = DATA.resolve(userId + ".json");
            try {
                text = Files.exists(seed) ? new String(Files.readAllBytes(seed), StandardCharsets.UTF_8) : "[]";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return JsonParser.parseString(text).getAsJsonArray();
    }
}
