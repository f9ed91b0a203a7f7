// Stand-in for the question part of the app's server (part of the backend stand-in, JDK + Gson only).
// /question/submit keeps the asked question for the session's user and answers the H5 page of its
// answer; /question/myQues answers that user's questions, newest first, before the ones they asked
// earlier and /question/myAnswer their answers: both start from stubs/backend/data/questions/<userId>.json
// ({"questions": [...], "answers": [...]}; none when absent). Each needs a logged-in session, else "log in first" (10001).
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Questions implements StubBackend.Part {
    /** First id given to an asked question. */
    private static final int FIRST_ID = 12101;
    /** user -> the questions that user asked, oldest first. */
    private final Map<String, List<JsonObject>> mAsked = new ConcurrentHashMap<>();
    private int mNextId = FIRST_ID;

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        if (!path.equals("/question/submit") && !path.equals("/question/myQues") && !path.equals("/question/myAnswer")) {
            return null;
        }
        String user = owner(f.get("sessionId"));
        if (user == null) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        if (path.equals("/question/submit")) {
            return submit(user, f.get("title"));
        }
        try {
            return mine(user, path.endsWith("myQues") ? "questions" : "answers");
        } catch (IOException e) {
            return StubBackend.envelope(false, 500, "读取数据失败", "null");
        }
    }

    /** The id of the session's user (the account server's), or null when no one is logged in. */
    private static String owner(String session) {
        JsonObject user = Accounts.user(session);
        return user == null ? null : user.get("userId").getAsString();
    }

    private synchronized String submit(String user, String title) {
        int id = mNextId++;
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("mUrl", StubBackend.HOST + "/h5/question/" + id + ".html");
        q.addProperty("imgUrl", "");
        q.addProperty("title", title);
        q.addProperty("content", "");
        q.addProperty("answer", "0个回答");
        q.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        mAsked.computeIfAbsent(user, k -> new ArrayList<>()).add(q);
        return StubBackend.envelope(true, 0, "", "{\"success\":true,\"msg\":\"提问成功，请等待回答\",\"mUrl\":\"" + q.get("mUrl").getAsString() + "\"}");
    }

    /** The user's questions (the asked ones first, newest first) or answers, as one page. */
    private synchronized String mine(String user, String kind) throws IOException {
        Path file = StubBackend.dataFile("/questions/" + user, new HashMap<String, String>());
        JsonArray list = new JsonArray();
        List<JsonObject> asked = kind.equals("questions") ? mAsked.getOrDefault(user, new ArrayList<>()) : new ArrayList<>();
        for (int i = asked.size() - 1; i >= 0; i--) {
            list.add(asked.get(i));
        }
        if (file != null) {
            list.addAll(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray(kind));
        }
        JsonObject data = new JsonObject();
        data.addProperty("isH5", false);
        data.addProperty("total", list.size());
        data.addProperty("pageCount", 1);
        data.add("list", list);
        return StubBackend.envelope(true, 0, "", data.toString());
    }
}
