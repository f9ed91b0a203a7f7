// Stand-in for the publishing part of the app's server (part of the backend stand-in, JDK + Gson only).
// checkNum answers the user's quota, saveStepOne keeps step one's fields under a new sessionKey (and checks
// the SMS code when one is sent), addHouse joins them with step two into the listing (a new id, or the
// edited one), hands it to Listings for "my listings" and keeps the full form for houseDetail (the edit
// form's prefill), the community/building/commercial-body searches answer the items whose name holds the
// keyword. Picker ids get their names from the picker data file (api/u/getSaveItem.json).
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Publish implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"));
    /** Most listings a user may publish. */
    static final int QUOTA = 20;
    /** sessionKey -> step one's fields; house id -> the whole form (houseDetail). */
    private static final Map<String, String> sSteps = StubBackend.shared("stub.publish.steps", new ConcurrentHashMap<String, String>());
    private static final Map<String, String> sDetails = StubBackend.shared("stub.publish.details", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        switch (path) {
            case "/api/u/checkNum":
            case "/api/u/addHouse":
            case "/api/agent/addHouse": {
                JsonObject user = f.get("sessionId") == null ? null : Accounts.user(f.get("sessionId"));
                if (user == null) {
                    return StubBackend.envelope(false, 10001, "请先登录", "null");
                }
                String userId = user.get("userId").getAsString();
                if (path.endsWith("checkNum")) {
                    return reply(count(userId) < QUOTA, count(userId) < QUOTA ? "" : "您发布的房源已达上限", null);
                }
                try {
                    return addHouse(userId, JsonParser.parseString(payload).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/api/u/saveStepOne":
            case "/api/agent/saveStepOne": {
                JsonObject one = JsonParser.parseString(payload).getAsJsonObject();
                String code = one.has("verCode") ? one.get("verCode").getAsString() : "";
                if (!code.isEmpty() && !Accounts.checkCode(one.get("mobile").getAsString(), "addHouse", code)) {
                    return reply(false, "验证码错误", null);
                }
                String key = Long.toHexString(System.nanoTime());
                sSteps.put(key, one.toString());
                return reply(true, "", key);
            }
            case "/api/u/findEstate":
            case "/api/u/findLargeBuild":
            case "/api/agent/findBusiness":
                return search(path, f.getOrDefault("name", ""));
            case "/api/u/houseDetail":
                String detail = sDetails.get(f.getOrDefault("id", ""));
                return detail == null ? null : StubBackend.envelope(true, 0, "", detail);
            default:
                return null;
        }
    }

    private static String addHouse(String userId, JsonObject two) throws IOException {
        String one = two.has("sessionKey") ? sSteps.get(two.get("sessionKey").getAsString()) : null;
        if (one == null) {
            return reply(false, "请先填写基本信息", null);
        }
        JsonObject form = JsonParser.parseString(one).getAsJsonObject();
        int id = two.get("id").getAsInt();
        if (id != 0) {
            String kept = sDetails.get(String.valueOf(id));
            Path file = StubBackend.dataFile("/api/u/houseDetail", java.util.Collections.singletonMap("id", String.valueOf(id)));
            JsonObject old = JsonParser.parseString(kept != null ? kept
                    : file == null ? "{}" : new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            old.entrySet().forEach(e -> { if (!form.has(e.getKey())) form.add(e.getKey(), e.getValue()); });
        }
        for (Map.Entry<String, JsonElement> e : two.entrySet()) {
            if (!e.getValue().isJsonNull() && !"0".equals(e.getValue().toString())) {
                form.add(e.getKey(), e.getValue());
            }
        }
        int houseType = form.get("houseType").getAsInt();
        if (id == 0) {
            id = (houseType == 60 || houseType == 71 ? 1900 : houseType == 61 || houseType == 72 ? 2900 : 3900) + sDetails.size() + 1;
        }
        form.addProperty("id", id);
        name(form);
        sDetails.put(String.valueOf(id), form.toString());

        String unit = houseType == 60 || houseType == 61 ? "元/㎡/天" : houseType == 62 ? "元/月" : "万元";
        String price = text(form, "price");
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("houseType", houseType);
        item.addProperty("is_rent", 0);
        item.addProperty("status", 1);
        item.addProperty("isSimple", 0);
        item.addProperty("onPush", 1);
        item.addProperty("title", text(form, "title"));
        JsonArray file = form.has("file") ? form.getAsJsonArray("file") : new JsonArray();
        item.addProperty("img", file.size() > 0 ? file.get(0).getAsString() : "");
        String place = !text(form, "fullAddress").trim().isEmpty() ? text(form, "fullAddress") : form.has("buildName") ? text(form, "buildName") : text(form, "estateName");
        item.addProperty("houseAttr", text(form, "mianji") + "㎡ | " + place);
        item.addProperty("price", price + unit);
        item.addProperty("n_price", price);
        item.addProperty("n_price_unit", unit);
        item.add("tagAttr", new JsonArray());
        Listings.add(userId, item);
        sSteps.remove(two.get("sessionKey").getAsString());
        return reply(true, two.get("id").getAsInt() == 0 ? "发布成功" : "修改成功", null);
    }

    /** Adds the name of each picked value: <key>Str from the picker lists, fullAddress from region/street. */
    private static void name(JsonObject form) {
        JsonObject pickers;
        try {
            pickers = JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve("api/u/getSaveItem.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> regions = new HashMap<>();
        for (JsonElement r : pickers.getAsJsonArray("region")) {
            regions.put(r.getAsJsonObject().get("siteId").getAsString(), r.getAsJsonObject().get("siteName").getAsString());
            for (JsonElement s : r.getAsJsonObject().getAsJsonArray("list")) {
                regions.put(s.getAsJsonObject().get("siteId").getAsString(), s.getAsJsonObject().get("siteName").getAsString());
            }
        }
        if (form.has("buildingStr")) {
            form.addProperty("buildName", text(form, "buildingStr"));
        }
        if (form.has("area") && form.get("area").getAsInt() != 0) {
            form.addProperty("fullAddress", regions.getOrDefault(text(form, "area"), "") + " " + regions.getOrDefault(text(form, "area2"), ""));
        }
        for (Map.Entry<String, JsonElement> p : pickers.entrySet()) {
            if (!p.getValue().isJsonArray() || p.getKey().equals("region") || !form.has(p.getKey())) {
                continue;
            }
            StringBuilder names = new StringBuilder();
            JsonElement picked = form.get(p.getKey());
            for (JsonElement item : p.getValue().getAsJsonArray()) {
                JsonElement itemId = item.getAsJsonObject().get("id");
                if (picked.isJsonArray() ? picked.getAsJsonArray().contains(itemId) : picked.equals(itemId)) {
                    names.append(names.length() == 0 ? "" : ",").append(item.getAsJsonObject().get("name").getAsString());
                }
            }
            form.addProperty(p.getKey() + "Str", names.toString());
        }
        form.addProperty("floorStr", text(form, "floorType").equals("2") ? "共" + text(form, "totalFloor") + "层"
                : text(form, "floor") + "层,共" + text(form, "totalFloor") + "层");
    }

    /** The items of the search's data file whose name holds the keyword. */
    private static String search(String path, String keyword) {
        JsonArray found = new JsonArray();
        try {
            String all = new String(Files.readAllBytes(DATA.resolve(path.substring(1) + ".json")), StandardCharsets.UTF_8);
            for (JsonElement item : JsonParser.parseString(all).getAsJsonObject().getAsJsonArray("list")) {
                for (String key : new String[]{"estateName", "buildName", "businessName"}) {
                    if (item.getAsJsonObject().has(key) && item.getAsJsonObject().get(key).getAsString().contains(keyword)) {
                        found.add(item);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject data = new JsonObject();
        data.add("list", found);
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int count(String userId) {
        return Listings.listings(userId).size();
    }

    private static String reply(boolean success, String msg, String sessionKey) {
        JsonObject data = new JsonObject();
        data.addProperty("success", success);
        data.addProperty("msg", msg);
        if (sessionKey != null) {
            data.addProperty("sessionKey", sessionKey);
        }
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    public static void reset() {
        sSteps.clear();
        sDetails.clear();
    }

    /** Keeps a form made by another part (a 秒录 copy) as that house's detail for the edit form. */
    static void keep(int id, String form) {
        sDetails.put(String.valueOf(id), form);
    }
}
