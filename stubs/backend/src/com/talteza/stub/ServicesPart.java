// Backend stand-in part for the service pages: keeps the questions asked about a franchise brand
// (/api/brand/ask) and the enrolments in a group rental (/api/group/enroll), and answers the brand detail,
// the brand's question list and the group detail from their data files with those added, so the pages
// that reload after a write show it. A cut-price request or a find-house demand sent without a session
// must carry the SMS code last sent to its phone for that purpose (Accounts).
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ServicesPart implements StubBackend.Part {
    private final Map<String, List<JsonObject>> mAsks = new ConcurrentHashMap<>();
    private final Map<String, Integer> mEnrolments = new ConcurrentHashMap<>();

    @Override
    public String answer(String path, Map<String, String> fields, String payload) {
        String id = fields.get("id");
        switch (path) {
            case "/api/brand/ask":
                JsonObject ask = new JsonObject();
                ask.addProperty("title", fields.get("content"));
                ask.addProperty("name", fields.get("name"));
                ask.addProperty("defaultImg", "");
                ask.add("answerList", new JsonArray());
                mAsks.computeIfAbsent(id, k -> new ArrayList<>()).add(0, ask);
                return null;
            case "/api/shop/bargain":
                return codeChecked(fields, "cut", fields.get("code"));
            case "/user/demand/addDemand":
                return codeChecked(fields, "addDemand", fields.get("verCode"));
            case "/api/group/enroll":
                mEnrolments.merge(fields.get("groupId"), 1, Integer::sum);
                return null;
            case "/api/brand/desc":
                return withAsks(path, fields, "brandAskList", id);
            case "/api/brand/askList":
                // the asked questions come first, on the first page
                return "1".equals(fields.get("page")) ? withAsks(path, fields, "list", id) : null;
            case "/api/group/desc":
                JsonObject group = data(path, fields);
                if (group == null || !mEnrolments.containsKey(id)) {
                    return null;
                }
                group.addProperty("enrolment", group.get("enrolment").getAsInt() + mEnrolments.get(id));
                return StubBackend.envelope(true, 0, "", group.toString());
            default:
                return null;
        }
    }

    /** Null (the data file answers) when there is a session or the code is right, else the failure the form shows. */
    private static String codeChecked(Map<String, String> fields, String purpose, String code) {
        String session = fields.get("sessionId");
        if (session != null && !session.isEmpty() || Accounts.checkCode(fields.get("mobile"), purpose, code)) {
            return null;
        }
        return StubBackend.envelope(true, 0, "", "{\"success\":false,\"msg\":\"验证码错误\"}");
    }

    private String withAsks(String path, Map<String, String> fields, String listName, String id) {
        JsonObject data = data(path, fields);
        List<JsonObject> asks = mAsks.get(id);
        if (data == null || asks == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        asks.forEach(list::add);
        if (data.has(listName)) {
            list.addAll(data.getAsJsonArray(listName));
        }
        data.add(listName, list);
        if (data.has("total")) {
            data.addProperty("total", list.size());
        }
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    private static JsonObject data(String path, Map<String, String> fields) {
        try {
            Path file = StubBackend.dataFile(path, fields);
            JsonElement e = file == null ? null : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
