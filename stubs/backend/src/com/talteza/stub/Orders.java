// Stand-in for the demand (order) part of the app's server (part of the backend stand-in, JDK + Gson only).
// Each user's demands start from stubs/backend/data/orders/<userId>.json (none when absent); a posted site
// demand is added, closing moves demands to done, and "help me book" adds the chosen recommended houses
// (from the order's houseList data file) to its booked viewings. State in JDK types in the system properties.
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

public final class Orders implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"));
    /** userId -> that user's demands, a JSON array of OrderCenterListItem. */
    private static final Map<String, String> sOrders = StubBackend.shared("stub.orders", new ConcurrentHashMap<String, String>());
    /** order id -> the houses booked for viewing, a JSON array of DescHouseListItem. */
    private static final Map<String, String> sBooked = StubBackend.shared("stub.orders.booked", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        switch (path) {
            case "/u/demand/listing":
            case "/u/demand/close":
            case "/require/siteSave":
            case "/u/demand/seePlan":
            case "/u/demand/seeHouseList":
            case "/u/demand/detail":
                break;
            default:
                return null;
        }
        JsonObject user = f.get("sessionId") == null ? null : Accounts.user(f.get("sessionId"));
        if (user == null && !path.startsWith("/u/demand/see") && !path.equals("/u/demand/detail")) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        String userId = user == null ? "" : user.get("userId").getAsString();
        JsonObject body = JsonParser.parseString(payload).getAsJsonObject();
        JsonArray all = read(sOrders.get(userId), "orders/" + userId + ".json");
        switch (path) {
            case "/u/demand/detail": {
                java.util.List<JsonArray> known = new java.util.ArrayList<>();
                for (String orders : sOrders.values()) {
                    known.add(JsonParser.parseString(orders).getAsJsonArray());
                }
                try (java.util.stream.Stream<Path> seeds = Files.list(DATA.resolve("orders"))) {
                    seeds.forEach(p -> known.add(read(null, "orders/" + p.getFileName())));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                for (JsonArray orders : known) {
                    for (JsonElement e : orders) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(f.get("id"))) {
                            return ok(e.toString());
                        }
                    }
                }
                return StubBackend.envelope(false, 0, "订单不存在", "null");
            }
            case "/u/demand/listing": {
                sOrders.putIfAbsent(userId, all.toString());
                int status = Integer.parseInt(f.getOrDefault("status", "-1"));
                JsonArray shown = new JsonArray();
                for (JsonElement e : all) {
                    if (status < 0 || e.getAsJsonObject().get("status").getAsInt() == status) {
                        shown.add(e);
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", shown.size());
                data.addProperty("pageCount", 1);
                data.addProperty("isH5", false);
                data.add("list", shown);
                return ok(data.toString());
            }
            case "/u/demand/close": {
                int closed = 0;
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    for (JsonElement e : all) {
                        JsonObject o = e.getAsJsonObject();
                        if (o.get("id").equals(id) && o.get("status").getAsInt() == 0) {
                            o.addProperty("status", 1);
                            o.remove("statusInfo");
                            closed++;
                        }
                    }
                }
                sOrders.put(userId, all.toString());
                return ok(closed > 0 ? "{\"success\":true,\"msg\":\"订单已关闭\"}" : "{\"success\":false,\"msg\":\"关闭失败\"}");
            }
            case "/require/siteSave": {
                int id = 13001;
                for (JsonElement e : all) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("status", 0);
                o.addProperty("demandType", 1);
                o.addProperty("houseNum", 0);
                JsonArray content = new JsonArray();
                content.add(line("区域", body.has("areaCondition") ? String.join("、", strings(body.getAsJsonArray("areaCondition"))) : "不限"));
                content.add(line("面积", f.getOrDefault("acreageMin", "0") + "-" + f.getOrDefault("acreageMax", "0") + "㎡"));
                content.add(line("租金", f.getOrDefault("priceMin", "0") + "-" + f.getOrDefault("priceMax", "0") + "元/月"));
                if (body.has("format")) {
                    content.add(line("业态", String.join("、", strings(body.getAsJsonArray("format")))));
                }
                o.add("content", content);
                JsonArray added = new JsonArray();
                added.add(o);
                added.addAll(all);
                sOrders.put(userId, added.toString());
                return ok("{\"success\":true,\"msg\":\"提交成功\"}");
            }
            case "/u/demand/seePlan": {
                String order = f.get("requirementId");
                JsonArray booked = read(sBooked.get(order), "u/demand/seeHouseList.id=" + order + ".json", "list");
                JsonArray offered = read(null, "u/demand/houseList.id=" + order + ".json", "list");
                for (JsonElement rec : body.getAsJsonArray("recId")) {
                    for (JsonElement e : offered) {
                        if (e.getAsJsonObject().getAsJsonObject("houseDetail").get("id").equals(rec)) {
                            JsonObject b = e.getAsJsonObject();
                            b.addProperty("timeDesc", "待确认看房时间");
                            b.addProperty("timeColor", "#FF7500");
                            booked.add(b);
                        }
                    }
                }
                sBooked.put(order, booked.toString());
                return ok("{\"success\":true,\"msg\":\"预约成功，顾问将尽快与您确认看房时间\"}");
            }
            default: {
                JsonObject data = new JsonObject();
                data.addProperty("pageCount", 1);
                data.addProperty("isH5", false);
                data.add("list", read(sBooked.get(f.get("id")), "u/demand/seeHouseList.id=" + f.get("id") + ".json", "list"));
                return ok(data.toString());
            }
        }
    }

    public static void reset() {
        sOrders.clear();
        sBooked.clear();
    }

    private static String ok(String data) {
        return StubBackend.envelope(true, 0, "", data);
    }

    private static JsonObject line(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static Iterable<String> strings(JsonArray a) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    /** The state if kept, else the data file (or its field), else an empty list. */
    private static JsonArray read(String state, String file, String... field) {
        if (state != null) {
            return JsonParser.parseString(state).getAsJsonArray();
        }
        Path p = DATA.resolve(file);
        try {
            if (!Files.exists(p)) {
                return new JsonArray();
            }
            JsonElement e = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            return field.length == 0 ? e.getAsJsonArray() : e.getAsJsonObject().getAsJsonArray(field[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
