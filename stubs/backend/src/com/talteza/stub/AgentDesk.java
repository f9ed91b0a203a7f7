// Stand-in for the agent desk of the app's server (part of the backend stand-in, JDK + Gson only).
// Agent application: the company search answers the companies (stubs/backend/data/user/demand/getOrgLists.json)
// whose name holds the typed text; an application checks name, company and store (and puts the applicant
// under review, agentStatus 2, when it names a session: the app sends none). District manager's verification: the order's
// houses to verify (isPass -1) and the verified ones come from user/requirement/houseListNew.json; a pass or
// reject moves a house to the verified list with that result (or changes its result), and the order's counts
// (refreshNum) follow. The viewings users booked on an order (kept by Orders) wait for a time in the list to
// book (getMeetingListNew); a confirmed time (checkSeePlan) takes one off that list and shows it, at that time,
// in the agents' schedule (user/seePlan/list) and the user's. 秒录: a link that names one of the site's shop listings (an id with a form in
// api/u/houseDetail.id=<id>.json) becomes a copy-task; the first poll answers "in progress", the next one a
// new house (a copy of that form, kept by Publish for the edit form); any other link fails.
// The state lives in JDK types in the system properties, so tests and the runner read the same copy.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AgentDesk implements StubBackend.Part {
    /** recId -> isPass given by the district manager. */
    private static final Map<String, Integer> sVerified = StubBackend.shared("stub.agentdesk.verified", new ConcurrentHashMap<String, Integer>());
    /** taskId -> "sourceId|polls" of a 秒录 task. */
    private static final Map<String, String> sTasks = StubBackend.shared("stub.agentdesk.tasks", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        switch (path) {
            case "/user/demand/getOrgLists": {
                JsonArray found = new JsonArray();
                for (JsonElement c : AgentPush.read(path, f).getAsJsonArray("list")) {
                    if (c.getAsJsonObject().get("name").getAsString().contains(f.getOrDefault("name", ""))) {
                        found.add(c);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", found);
                return ok(data);
            }
            case "/user/demand/regAgent":
                return apply(f);
            case "/user/requirement/houseListNew":
                return ok(houses(f.get("relId"), "1".equals(f.get("status"))));
            case "/user/requirement/checkoutHouse":
                return verify(f, payload);
            case "/user/requirement/refreshNum": {
                JsonObject n = new JsonObject();
                int passed = 0;
                JsonArray done = houses(f.get("relId"), true).getAsJsonArray("list");
                for (JsonElement h : done) {
                    passed += h.getAsJsonObject().get("isPass").getAsInt() == 1 ? 1 : 0;
                }
                n.addProperty("unVerifyNum", houses(f.get("relId"), false).getAsJsonArray("list").size());
                n.addProperty("verifyNum", done.size());
                n.addProperty("reviewedNum", passed);
                return ok(n);
            }
            case "/user/requirement/getMeetingListNew":
                return ok(Orders.plan(f.getOrDefault("relId", ""), f, 0));
            case "/user/seePlan/list":
                return ok(Orders.plan(null, f, 1));
            case "/user/requirement/checkSeePlan": {
                JsonObject reply = new JsonObject();
                boolean timed = f.getOrDefault("orderTime", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
                boolean done = timed && Orders.confirm((int) Double.parseDouble(f.getOrDefault("seeId", "0")), f.get("orderTime"));
                reply.addProperty("success", done);
                reply.addProperty("msg", done ? "看房时间已确认" : timed ? "该房源无需预约" : "请选择看房时间");
                return ok(reply);
            }
            case "/api/u/copyHouse":
                return copy(f.getOrDefault("url", ""));
            case "/api/u/getCopyResult":
                return poll(f.getOrDefault("taskId", ""));
            default:
                return null;
        }
    }

    private static String apply(Map<String, String> f) {
        JsonObject reply = new JsonObject();
        if (f.getOrDefault("realName", "").trim().isEmpty()) {
            reply.addProperty("msg", "请填写姓名");
        } else if ("2".equals(f.get("type")) && (f.getOrDefault("company", "").isEmpty()
                || (f.getOrDefault("shop", "").isEmpty() && "0".equals(f.getOrDefault("orgId", "0"))))) {
            reply.addProperty("msg", "请选择公司和门店");
        } else {
            Accounts.agentStatus(f.get("sessionId"), 2);
            reply.addProperty("success", true);
            reply.addProperty("msg", "申请已提交，请等待审核");
            return ok(reply);
        }
        reply.addProperty("success", false);
        return ok(reply);
    }

    /** The order's houses waiting for verification, or the verified ones with their results. */
    private static JsonObject houses(String order, boolean verified) {
        JsonArray waiting = new JsonArray();
        JsonArray done = new JsonArray();
        for (JsonElement h : AgentPush.read("/user/requirement/houseListNew", new HashMap<>()).getAsJsonArray("list")) {
            (h.getAsJsonObject().get("isPass").getAsInt() == -1 ? waiting : done).add(h);
        }
        JsonArray list = new JsonArray();
        for (JsonElement h : verified ? done : waiting) {
            String rec = h.getAsJsonObject().get("recId").getAsString();
            if (verified && sVerified.containsKey(rec)) {
                h.getAsJsonObject().addProperty("isPass", sVerified.get(rec));
            }
            if (verified || !sVerified.containsKey(rec)) {
                list.add(h);
            }
        }
        if (verified) {
            for (JsonElement h : waiting) {
                String rec = h.getAsJsonObject().get("recId").getAsString();
                if (sVerified.containsKey(rec)) {
                    h.getAsJsonObject().addProperty("isPass", sVerified.get(rec));
                    list.add(h);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static String verify(Map<String, String> f, String payload) {
        JsonObject in = JsonParser.parseString(payload).getAsJsonObject();
        JsonObject reply = new JsonObject();
        JsonArray ids = in.has("id") && in.get("id").isJsonArray() ? in.getAsJsonArray("id") : new JsonArray();
        if (ids.size() == 0) {
            reply.addProperty("success", false);
            reply.addProperty("msg", "请选择房源");
            return ok(reply);
        }
        for (JsonElement id : ids) {
            sVerified.put(id.getAsString(), "1".equals(f.get("status")) ? 1 : 0);
        }
        reply.addProperty("success", true);
        reply.addProperty("msg", "审核成功");
        return ok(reply);
    }

    private static String copy(String url) {
        JsonObject reply = new JsonObject();
        JsonArray tasks = new JsonArray();
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            url = "";
        }
        Matcher id = Pattern.compile("^https?://[^/]+/.*?(\\d{4,})").matcher(url);
        if (id.find()) {
            String task = "T" + (sTasks.size() + 1) + Long.toHexString(System.nanoTime() & 0xffff);
            sTasks.put(task, id.group(1) + "|0");
            tasks.add(task);
            reply.addProperty("msg", "已开始秒录");
        } else {
            reply.addProperty("msg", "秒录失败，请检查链接是否正确");
        }
        reply.add("taskIds", tasks);
        return ok(reply);
    }

    private static String poll(String task) {
        JsonObject reply = new JsonObject();
        String t = sTasks.get(task);
        if (t == null) {
            reply.addProperty("status", 3);
            return ok(reply);
        }
        String[] s = t.split("\\|");
        int polls = Integer.parseInt(s[1]) + 1;
        sTasks.put(task, s[0] + "|" + polls);
        Path form;
        try {
            form = StubBackend.dataFile("/api/u/houseDetail", Collections.singletonMap("id", s[0]));
        } catch (IOException e) {
            form = null;
        }
        if (polls < 2) {
            reply.addProperty("status", 1);
        } else if (form == null || !form.getFileName().toString().contains("id=" + s[0])) {
            reply.addProperty("status", 3);
        } else {
            JsonObject copy;
            try {
                copy = JsonParser.parseString(new String(Files.readAllBytes(form), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int id = 1800 + sTasks.size();
            copy.addProperty("id", id);
            Publish.keep(id, copy.toString());
            reply.addProperty("status", 2);
            reply.addProperty("houseId", id);
            reply.addProperty("msg", "秒录成功，请完善房源信息");
        }
        return ok(reply);
    }

    private static String ok(JsonObject data) {
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    /** Forgets verifications and 秒录 tasks (tests call this in @After). */
    public static void reset() {
        sVerified.clear();
        sTasks.clear();
    }
}
