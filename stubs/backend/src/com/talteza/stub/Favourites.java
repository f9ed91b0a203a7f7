// Stand-in for the favourites part of the app's server (part of the backend stand-in, JDK + Gson only).
// Keeps each user's favourite listings (a session without a known user keeps its own): HOMEPAGE_SET_FAVOR adds (isFav 1) or removes (isFav 0) one,
// the favourites list answers them as list items built from the listing's own detail data file, and a
// detail answers isFollow true for a favourite. A logged-in session's favourite listings start from
// data/favourites/<userId>.json ([{id, houseType}], none when absent). Brands, reports and rent/brand requests keep their own
// favourite sets the same way; favourite brands make the brand favourites list and their detail answers
// isFollow. A call without a session answers "log in first" (errorCode 10001).
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Favourites implements StubBackend.Part {
    /** houseType -> the path of its detail. */
    private static final Map<Integer, String> DETAILS = new LinkedHashMap<>();

    static {
        DETAILS.put(60, "/api/shop/newDesc");
        DETAILS.put(71, "/api/shop/saleHouseDesc");
        DETAILS.put(61, "/api/build/newDesc");
        DETAILS.put(72, "/api/build/saleHouseDesc");
        DETAILS.put(62, "/api/house/desc");
        DETAILS.put(70, "/api/house/descNew");
        DETAILS.put(67, "/api/workshop/desc");
        DETAILS.put(73, "/api/workshop/desc");
        DETAILS.put(66, "/api/park/desc");
        DETAILS.put(65, "/api/business/desc");
        DETAILS.put(68, "/largeBuild/desc");
        DETAILS.put(74, "/estate/desc");
    }

    /** "kind|userId" -> the favourite ids, latest first (kind: house, brand, report, require). */
    private static final Map<String, Set<String>> sFavs = StubBackend.shared("stub.favourites", new ConcurrentHashMap<String, Set<String>>());
    /** id -> houseType of the favourite listings. */
    private static final Map<String, Integer> sTypes = StubBackend.shared("stub.favourites.types", new ConcurrentHashMap<String, Integer>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        String session = f.get("sessionId");
        switch (path) {
            case "/api/follow/sethousefav":
                if (!isEmpty(session)) {
                    sTypes.put(f.get("id"), Integer.parseInt(f.get("houseType")));
                }
                return set("house", session, f.get("id"), "1".equals(f.get("isFav")));
            case "/api/brand/follow":
                return set("brand", session, f.get("id"), "1".equals(f.get("isFav")));
            case "/api/project/setReportFav":
                return set("report", session, f.get("id"), "1".equals(f.get("isFav")));
            case "/require/follow":
                return set("require", session, f.get("id"), "1".equals(f.get("isFav")));
            case "/api/follow/list":
                return isEmpty(session) ? StubBackend.envelope(false, 10001, "请先登录", "null") : list(session, f.get("houseType"));
            case "/api/brand/followList":
                return isEmpty(session) ? StubBackend.envelope(false, 10001, "请先登录", "null") : brands(session);
            case "/brandNew/desc":
                return favs("brand", session).contains(f.get("id")) ? followed(path, f) : null;
            default:
                return DETAILS.containsValue(path) && f.containsKey("id") && favs("house", session).contains(f.get("id"))
                        ? followed(path, f) : null;
        }
    }

    private Set<String> favs(String kind, String session) {
        JsonObject user = isEmpty(session) ? null : Accounts.user(session);
        return sFavs.computeIfAbsent(kind + "|" + (user == null ? session : user.get("userId").getAsString()), k -> seed(kind, session));
    }

    private Set<String> seed(String kind, String session) {
        Set<String> s = new LinkedHashSet<>();
        JsonObject user = "house".equals(kind) && !isEmpty(session) ? Accounts.user(session) : null;
        try {
            Path file = user == null ? null : StubBackend.dataFile("/favourites/" + user.get("userId").getAsString(), new LinkedHashMap<>());
            if (file != null) {
                for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    String id = e.getAsJsonObject().get("id").getAsString();
                    sTypes.put(id, e.getAsJsonObject().get("houseType").getAsInt());
                    s.add(id);
                }
            }
        } catch (IOException e) {
            return s;
        }
        return s;
    }

    private String set(String kind, String session, String id, boolean add) {
        if (isEmpty(session)) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        Set<String> s = favs(kind, session);
        synchronized (s) {
            s.remove(id);
            if (add) {
                Set<String> latestFirst = new LinkedHashSet<>();
                latestFirst.add(id);
                latestFirst.addAll(s);
                s.clear();
                s.addAll(latestFirst);
            }
        }
        String msg = add ? "收藏成功" : "已取消收藏";
        return StubBackend.envelope(true, 0, msg, "{\"success\":true,\"msg\":\"" + msg + "\"}");
    }

    /** The favourite listings of a session (all, or of one houseType) as list items. */
    private String list(String session, String houseType) {
        JsonArray items = new JsonArray();
        for (String id : favs("house", session).toArray(new String[0])) {
            int type = sTypes.get(id);
            if (isEmpty(houseType) || "0".equals(houseType) || houseType.equals(String.valueOf(type))) {
                JsonObject d = detail(DETAILS.get(type), id);
                if (d != null) {
                    items.add(item(d, type));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.addProperty("pageCount", 1);
        data.addProperty("isH5", false);
        data.add("list", items);
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    /** The favourite brands of a session as the brand list's items (brand/requireBrand.json). */
    private String brands(String session) {
        JsonArray items = new JsonArray();
        JsonObject all = detail("/brand/requireBrand", "");
        for (String id : favs("brand", session).toArray(new String[0])) {
            for (JsonElement e : all.getAsJsonArray("list")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    e.getAsJsonObject().remove("match");
                    items.add(e);
                }
            }
        }
        all.addProperty("total", items.size());
        all.addProperty("pageCount", 1);
        all.add("list", items);
        return StubBackend.envelope(true, 0, "", all.toString());
    }

    private static JsonObject item(JsonObject d, int type) {
        JsonObject i = new JsonObject();
        i.addProperty("id", d.get("id").getAsInt());
        i.addProperty("houseType", type);
        i.addProperty("status", d.has("status") ? d.get("status").getAsInt() : 1);
        i.addProperty("isSimple", d.has("isSimple") ? d.get("isSimple").getAsInt() : 0);
        i.addProperty("mUrl", "");
        for (String k : new String[]{"title", "img", "price", "houseAttr"}) {
            i.add(k, d.get(k));
        }
        i.addProperty("typeFlag", text(d, "houseAttr"));
        i.addProperty("descStr", text(d, "mianji") + " | " + text(d, "area") + " | " + text(d, "houseAttr"));
        i.addProperty("houseStr", text(d, "address"));
        i.add("tagAttr", d.get("tagAttr"));
        return i;
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject detail(String path, String id) {
        try {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("id", id);
            Path file = StubBackend.dataFile(path, f);
            return file == null ? null : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }

    /** The detail of a favourite listing, answered with isFollow true. */
    private static String followed(String path, Map<String, String> f) {
        JsonObject d = detail(path, f.get("id"));
        if (d == null) {
            return null;
        }
        d.addProperty("isFollow", true);
        return StubBackend.envelope(true, 0, "", d.toString());
    }

    public static void reset() {
        sFavs.clear();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
