// Stand-in for the message centre part of the app's server (part of the backend stand-in, JDK + Gson only).
// Each user's messages start from stubs/backend/data/messages/<userId>.json (none when absent), under the
// types of messages/messages.json; the module list counts the unread ones per type, a type's list answers
// its messages, "read" marks the given ids read, "delete" removes them, and the unread number of the detail
// pages' message icon is their total. State in JDK types in the system properties.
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

public final class Messages implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"), "messages");
    /** userId -> that user's messages, a JSON array, copied from the data file on the user's first call. */
    private static final Map<String, String> sBoxes = StubBackend.shared("stub.messages", new ConcurrentHashMap<String, String>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        boolean known = path.equals("/api/u/newsModule") || path.equals("/api/u/messageList") || path.equals("/api/u/messageRead")
                || path.equals("/api/u/messageDel") || path.equals("/api/news/getNewsNum");
        if (!known) {
            return null;
        }
        JsonObject user = Accounts.user(f.get("sessionId"));
        if (user == null) {
            return path.equals("/api/news/getNewsNum") ? StubBackend.envelope(true, 0, "", "{\"newsNum\":0}")
                    : StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        String userId = user.get("userId").getAsString();
        synchronized (sBoxes) {
            JsonArray messages = messages(userId);
            switch (path) {
                case "/api/u/newsModule": {
                    JsonArray types = new JsonArray();
                    for (JsonElement t : read("messages.json").getAsJsonObject().getAsJsonArray("types")) {
                        JsonObject type = t.getAsJsonObject();
                        type.addProperty("num", unread(messages, type.get("type").getAsInt()));
                        types.add(type);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("isManager", false);
                    data.add("list", types);
                    return ok(data);
                }
                case "/api/u/messageList": {
                    int type = Integer.parseInt(f.getOrDefault("type", "0"));
                    JsonArray list = new JsonArray();
                    for (JsonElement m : messages) {
                        if (m.getAsJsonObject().get("type").getAsInt() == type) {
                            list.add(m);
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("isH5", false);
                    data.addProperty("total", list.size());
                    data.addProperty("pageCount", 1);
                    data.add("list", list);
                    return ok(data);
                }
                case "/api/u/messageRead":
                case "/api/u/messageDel": {
                    JsonArray ids = JsonParser.parseString(payload).getAsJsonObject().getAsJsonArray("ids");
                    boolean delete = path.equals("/api/u/messageDel");
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        JsonObject m = messages.get(i).getAsJsonObject();
                        if (ids != null && ids.contains(m.get("id"))) {
                            if (delete) {
                                messages.remove(i);
                            } else {
                                m.addProperty("isRead", 1);
                            }
                        }
                    }
                    sBoxes.put(userId, messages.toString());
                    String msg = delete ? "删除成功" : "";
                    return StubBackend.envelope(true, 0, msg, "{\"success\":true,\"msg\":\"" + msg + "\"}");
                }
                default: {
                    JsonObject data = new JsonObject();
                    data.addProperty("newsNum", unread(messages, -1));
                    return ok(data);
                }
            }
        }
    }

    /** A user's unread messages and all their messages, for the personal centre's counts. */
    static int[] counts(String userId) {
        synchronized (sBoxes) {
            JsonArray messages = messages(userId);
            return new int[]{unread(messages, -1), messages.size()};
        }
    }

    public static void reset() {
        sBoxes.clear();
    }

    private static JsonArray messages(String userId) {
        String box = sBoxes.get(userId);
        if (box == null) {
            box = Files.exists(DATA.resolve(userId + ".json")) ? read(userId + ".json").toString() : "[]";
            sBoxes.put(userId, box);
        }
        return JsonParser.parseString(box).getAsJsonArray();
    }

    /** The unread messages of one type, or of all types for -1. */
    private static int unread(JsonArray messages, int type) {
        int n = 0;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if ((type < 0 || m.get("type").getAsInt() == type) && m.get("isRead").getAsInt() == 0) {
                n++;
            }
        }
        return n;
    }

    private static String ok(JsonObject data) {
        return StubBackend.envelope(true, 0, "", data.toString());
    }

    private static JsonElement read(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
