// Stand-in for the agent's "push houses to an order" part of the app's server (part of the backend stand-in, JDK + Gson only).
// The houses an agent may push are those of the order's house type (stubs/backend/data/user/demand/houseList.houseType=N.json),
// narrowed by the push screen's region, 面积 and title through Lists; a push records the chosen houses on the order,
// so they leave the pushable list and join the order's pushed list (user/demand/pushHouseList.json, rows by order
// and status, plus the pushed ones as "other" pushes). A house that is off the shelf (houseDetail.status 0)
// fails with its own message while the others go through.
// The state lives in JDK types in the system properties, so tests and the runner read the same copy.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AgentPush implements StubBackend.Part {
    /** agentOrderId -> the pushed rows (PushHouseItem JSON text), oldest first. */
    private static final Map<String, List<String>> sPushed = StubBackend.shared("stub.agentpush.pushed", new ConcurrentHashMap<String, List<String>>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        switch (path) {
            case "/user/demand/houseList": {
                // the houses of the order's type (houseList.houseType=N.json) not pushed to it yet, as the filters narrow them
                JsonObject rows = read(path, f);
                List<Integer> pushed = pushedIds(f.get("agentOrderId"));
                rows.getAsJsonArray("list").asList().removeIf(e -> pushed.contains(houseId(e)));
                Map<String, String> g = new HashMap<>(f);
                g.put("keyword", f.getOrDefault("title", ""));
                try {
                    return ok(Lists.answer(Lists.ROUTES.get(path), rows, areas(f.get("houseType")), g).toString());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/user/demand/pushHouseList": {
                JsonObject rows = read(path, f);
                // the customer has chosen none of the new pushes yet: they count as "other" pushes (status 2)
                for (String row : rows(f.get("agentOrderId"))) {
                    rows.getAsJsonArray("list").add(JsonParser.parseString(row));
                }
                try {
                    return Lists.answer(path, rows, f);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/user/demand/pushHouse":
                return push(f);
            default:
                return null;
        }
    }

    private static String push(Map<String, String> f) {
        String order = f.get("agentOrderId");
        String rid = f.get("rid") == null ? "" : f.get("rid");
        JsonArray results = new JsonArray();
        boolean allOk = true;
        Map<Integer, JsonObject> offered = new HashMap<>();
        for (JsonElement e : read("/user/demand/houseList", f).getAsJsonArray("list")) {
            offered.put(houseId(e), e.getAsJsonObject());
        }
        for (String id : rid.split("\\+")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject row = offered.get(Integer.parseInt(id.trim()));
            JsonObject r = new JsonObject();
            r.addProperty("rentalId", Integer.parseInt(id.trim()));
            if (row == null || row.getAsJsonObject("houseDetail").get("status").getAsInt() == 0) {
                r.addProperty("status", 0);
                r.addProperty("msg", row == null ? "房源不存在" : "该房源已下架，无法推送");
                allOk = false;
            } else {
                JsonObject p = row.deepCopy();
                p.addProperty("timeDesc", "刚刚推送");
                p.addProperty("timeColor", "#999999");
                JsonObject match = new JsonObject();
                match.addProperty("agentOrderId", order);
                match.addProperty("status", 2);
                p.add("match", match);
                rows(order).add(p.toString());
                r.addProperty("status", 1);
                r.addProperty("msg", "推送成功");
            }
            results.add(r);
        }
        if (results.size() == 0) {
            return ok("{\"success\":false,\"msg\":\"请选择要推送的房源\",\"data\":[]}");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", allOk);
        reply.addProperty("msg", allOk ? "推送成功" : "部分房源推送失败");
        reply.add("data", results);
        return ok(reply.toString());
    }

    private static List<String> rows(String order) {
        return sPushed.computeIfAbsent(String.valueOf(order), k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    /** The rows pushed to an order, oldest first: they are the houses recommended to its customer (Orders). */
    static String[] pushed(String order) {
        return rows(order).toArray(new String[0]);
    }

    private static List<Integer> pushedIds(String order) {
        List<Integer> ids = new ArrayList<>();
        for (String row : new ArrayList<>(rows(order))) {
            ids.add(houseId(JsonParser.parseString(row)));
        }
        return ids;
    }

    private static int houseId(JsonElement row) {
        return row.getAsJsonObject().getAsJsonObject("houseDetail").get("id").getAsInt();
    }

    /** The brackets of the push list's 面积 choices for a house type (its areaList in the find-house filter data). */
    private static JsonObject areas(String houseType) {
        JsonObject screen = new JsonObject();
        for (JsonElement type : read("/u/demand/getFilterNew", new HashMap<String, String>()).getAsJsonArray("list")) {
            if (type.getAsJsonObject().get("houseType").getAsString().equals(houseType)) {
                screen.add("mianji", type.getAsJsonObject().get("areaList"));
            }
        }
        return screen;
    }

    static JsonObject read(String path, Map<String, String> f) {
        try {
            Path file = StubBackend.dataFile(path, f);
            if (file == null) {
                return JsonParser.parseString("{\"list\":[]}").getAsJsonObject();
            }
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String data) {
        return StubBackend.envelope(true, 0, "", data);
    }

    /** Forgets every push (tests call this in @After). */
    public static void reset() {
        sPushed.clear();
    }
}
