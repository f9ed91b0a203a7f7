// Stand-in for the demand (order) part of the app's server (part of the backend stand-in, JDK + Gson only).
// Each user's demands start from stubs/backend/data/orders/<userId>.json (none when absent); a posted site
// demand is added (its id follows the highest of all users') and, while open, offered in the agents' order
// centre after the orders of its data file; closing moves demands to done. An order's recommended houses are
// those of its houseList data file and those agents pushed to it (AgentPush); "help me book" adds the chosen
// ones to the order's viewings, which start from u/demand/seeHouseList.id=<order>.json. A viewing keeps the
// time an agent confirmed (AgentDesk); the order's booked houses, the user's viewing schedule (the viewings of
// that user's orders), the agents' list to confirm and their schedule are all answered from these viewings.
// The demand quota check counts the user's open demands. State in JDK types in the system properties.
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
    /** At most this many open demands a user may have. */
    private static final int MAX_OPEN = 10;
    /** order id -> the order's viewings, a JSON array of {seeId, status, time, agentPhone, agentText, userPhone, houseDetail}. */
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
            case "/u/demand/houseList":
            case "/user/demand/myDemandList":
            case "/u/demand/num":
            case "/u/seePlan/list":
                break;
            default:
                return null;
        }
        JsonObject user = f.get("sessionId") == null ? null : Accounts.user(f.get("sessionId"));
        if (user == null && !path.matches("/u/demand/(seeHouseList|detail|houseList)|/user/demand/myDemandList")) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        String userId = user == null ? "" : user.get("userId").getAsString();
        JsonObject body = JsonParser.parseString(payload).getAsJsonObject();
        JsonArray all = read(sOrders.get(userId), "orders/" + userId + ".json");
        switch (path) {
            case "/u/demand/detail": {
                for (JsonElement e : known()) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(f.get("id"))) {
                        return ok(counted(e).toString());
                    }
                }
                return StubBackend.envelope(false, 0, "订单不存在", "null");
            }
            case "/u/demand/houseList": {
                JsonObject data = new JsonObject();
                data.addProperty("pageCount", 1);
                data.addProperty("isH5", false);
                data.add("list", "1".equals(f.getOrDefault("page", "1")) ? recommended(f.getOrDefault("id", "")) : new JsonArray());
                return ok(data.toString());
            }
            case "/user/demand/myDemandList":
                return offered(f);
            case "/u/demand/num":
                return ok("{\"success\":true,\"msg\":\"" + (open(userId) >= MAX_OPEN ? "您的有效订单数量已满" + MAX_OPEN + "条" : "") + "\"}");
            case "/u/seePlan/list":
                return ok(page(all, f, -1).toString());
            case "/u/demand/listing": {
                sOrders.putIfAbsent(userId, all.toString());
                int status = Integer.parseInt(f.getOrDefault("status", "-1"));
                JsonArray shown = new JsonArray();
                for (JsonElement e : all) {
                    if (status < 0 || e.getAsJsonObject().get("status").getAsInt() == status) {
                        shown.add(counted(e));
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
                for (JsonElement e : known()) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
                }
                // the agents' order centre lists orders of its own too (an office order no user here placed)
                for (JsonElement e : AgentPush.read("/user/demand/myDemandList", new java.util.HashMap<>()).getAsJsonArray("list")) {
                    id = Math.max(id, e.getAsJsonObject().get("agentOrderId").getAsInt() + 1);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("status", 0);
                o.addProperty("demandType", 1);
                o.addProperty("houseNum", 0);
                JsonArray content = new JsonArray();
                content.add(line("区域", f.getOrDefault("areaCondition", "").isEmpty() ? "不限" : String.join("、", strings(body.getAsJsonArray("areaCondition")))));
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
                JsonArray booked = viewings(order);
                JsonArray offered = recommended(order);
                for (JsonElement rec : body.getAsJsonArray("recId")) {
                    boolean had = false;
                    for (JsonElement v : booked) {
                        had |= v.getAsJsonObject().getAsJsonObject("houseDetail").get("id").equals(rec);
                    }
                    for (JsonElement e : had ? new JsonArray() : offered) {
                        JsonObject house = e.getAsJsonObject().getAsJsonObject("houseDetail");
                        if (house.get("id").equals(rec)) {
                            JsonObject b = new JsonObject();
                            b.addProperty("seeId", Integer.parseInt(order) * 100 + booked.size() + 1);
                            b.addProperty("status", 0);
                            b.addProperty("userPhone", user.get("mobile").getAsString());
                            b.add("houseDetail", house);
                            booked.add(b);
                        }
                    }
                }
                sBooked.put(order, booked.toString());
                return ok("{\"success\":true,\"msg\":\"预约成功，顾问将尽快与您确认看房时间\"}");
            }
            default:
                return ok(plan(f.getOrDefault("id", ""), f, -1).toString());
        }
    }

    /** The houses recommended for an order: those of its data file, then those agents pushed to it (AgentPush). */
    private static JsonArray recommended(String order) {
        JsonArray houses = read(null, "u/demand/houseList.id=" + order + ".json", "list");
        for (String pushed : AgentPush.pushed(order)) {
            houses.add(JsonParser.parseString(pushed));
        }
        return houses;
    }

    /** The demand with the number of houses recommended for it. */
    private static JsonObject counted(JsonElement order) {
        JsonObject o = order.getAsJsonObject();
        o.addProperty("houseNum", recommended(o.get("id").getAsString()).size());
        return o;
    }

    /**
     * The agents' order centre: the orders of its data file, after them the site demands users posted that
     * are still open (each agent is offered every one), narrowed by the asked house type, demand type and state (Lists).
     */
    private static String offered(Map<String, String> f) {
        JsonObject page = AgentPush.read("/user/demand/myDemandList", f);
        JsonArray list = page.getAsJsonArray("list");
        for (JsonElement e : known()) {
            JsonObject o = e.getAsJsonObject();
            if (!page.toString().contains("\"agentOrderId\":" + o.get("id") + ",") && o.get("status").getAsInt() == 0) {
                JsonObject row = JsonParser.parseString("{\"status\":0,\"houseType\":60,\"statusInfo\":{\"text\":\"客户等待推荐，请尽快推房\",\"img\":\"\",\"color\":\"#FF7500\"}}").getAsJsonObject();
                row.add("reId", o.get("id"));
                row.add("agentOrderId", o.get("id"));
                row.add("demandType", o.get("demandType"));
                row.add("content", o.get("content"));
                JsonObject match = new JsonObject();
                match.add("demandType", o.get("demandType"));
                match.addProperty("status", 0);
                row.add("match", match);
                list.add(row);
            }
        }
        try {
            return Lists.answer("/user/demand/myDemandList", page, f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open demands of a user. */
    private static int open(String userId) {
        int n = 0;
        for (JsonElement e : read(sOrders.get(userId), "orders/" + userId + ".json")) {
            n += e.getAsJsonObject().get("status").getAsInt() == 0 ? 1 : 0;
        }
        return n;
    }

    /** The demands (open and done) of a user and their total, for the personal centre's counts. */
    static int[] counts(String userId) {
        return new int[]{open(userId), read(sOrders.get(userId), "orders/" + userId + ".json").size()};
    }

    /** Every user's demands: those changed here, then the data files of the others. */
    private static JsonArray known() {
        JsonArray known = new JsonArray();
        for (String orders : sOrders.values()) {
            known.addAll(JsonParser.parseString(orders).getAsJsonArray());
        }
        try (java.util.stream.Stream<Path> seeds = Files.list(DATA.resolve("orders"))) {
            seeds.filter(p -> !sOrders.containsKey(p.getFileName().toString().replace(".json", "")))
                    .forEach(p -> known.addAll(read(null, "orders/" + p.getFileName())));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return known;
    }

    /** An order's viewings as kept, else as its data file starts them. */
    private static JsonArray viewings(String order) {
        return read(sBooked.get(order), "u/demand/seeHouseList.id=" + order + ".json", "list");
    }

    /**
     * The viewings of those orders as a list page: of the asked demand type, house type and state, all of
     * them or (timed 0 / 1) those without / with a time, each with its time ("待确认看房时间" before an agent
     * confirms one). One page holds them all.
     */
    private static JsonObject page(JsonArray orders, Map<String, String> f, int timed) {
        String demand = f.getOrDefault("type", "0");
        int type = Integer.parseInt(f.getOrDefault("houseType", "0"));
        int status = Integer.parseInt(f.getOrDefault("status", "-1"));
        JsonArray list = new JsonArray();
        for (JsonElement o : "1".equals(f.getOrDefault("page", "1")) ? orders : new JsonArray()) {
            if (!"0".equals(demand) && !demand.equals(o.getAsJsonObject().get("demandType").getAsString())) {
                continue;
            }
            for (JsonElement e : viewings(o.getAsJsonObject().get("id").getAsString())) {
                JsonObject v = e.getAsJsonObject();
                String time = v.has("time") ? v.get("time").getAsString() : null;
                if ((timed >= 0 && (time != null) != (timed == 1)) || (type > 0 && v.getAsJsonObject("houseDetail").get("houseType").getAsInt() != type)
                        || (status >= 0 && v.get("status").getAsInt() != status)) {
                    continue;
                }
                v.addProperty("id", v.get("seeId").getAsInt());
                v.addProperty("timeDesc", time == null ? "待确认看房时间" : time.substring(5, 7) + "月" + time.substring(8, 10) + "日 "
                        + time.substring(11, 16) + (v.get("status").getAsInt() == 1 ? " 已看房" : " 看房"));
                v.addProperty("timeColor", v.get("status").getAsInt() == 1 ? "#999999" : time == null ? "#FF7500" : "#4A90E2");
                list.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.addProperty("pageCount", 1);
        data.addProperty("isH5", false);
        data.addProperty("userPhone", list.size() > 0 && list.get(0).getAsJsonObject().has("userPhone")
                ? list.get(0).getAsJsonObject().get("userPhone").getAsString() : "");
        data.add("list", list);
        return data;
    }

    /** The viewings of one order, or of every order when order is null, as page answers them. */
    static JsonObject plan(String order, Map<String, String> f, int timed) {
        JsonArray orders = new JsonArray();
        for (JsonElement o : known()) {
            if (order == null || o.getAsJsonObject().get("id").getAsString().equals(order)) {
                orders.add(o);
            }
        }
        return page(orders, f, timed);
    }

    /** Keeps the time an agent confirmed for a viewing still to be timed; false when there is no such viewing. */
    static synchronized boolean confirm(int seeId, String time) {
        String order = String.valueOf(seeId / 100);
        JsonArray booked = viewings(order);
        for (JsonElement e : booked) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("seeId").getAsInt() == seeId && !v.has("time")) {
                v.addProperty("time", time);
                sBooked.put(order, booked.toString());
                return true;
            }
        }
        return false;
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
