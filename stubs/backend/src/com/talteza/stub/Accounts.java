// Stand-in for the account part of the app's server (part of the backend stand-in, JDK + Gson only).
// "Sends" an SMS code by recording it per phone and purpose (printed as "== sms <mobile> <code>");
// login, registration, password reset, WeChat bind and phone change accept only the last code sent to
// that phone for that purpose. Logins and registrations issue sessions; user info, session check and
// the profile writes answer for the session's user. Known users (role, agent status, password) come
// from stubs/backend/data/accounts/users.json; other phones become plain users on first SMS login.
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
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts implements StubBackend.Part {
    /** "mobile|purpose" -> last code sent; "last" -> the last code sent to any phone. */
    private static final Map<String, String> sCodes = StubBackend.shared("stub.accounts.codes", new ConcurrentHashMap<String, String>());
    /** userId -> the user as JSON text. */
    private static final Map<String, String> sUsers = StubBackend.shared("stub.accounts.users", new ConcurrentHashMap<String, String>());
    /** session -> userId; StubBackend.expireSessions() forgets them, then calls naming one must log in again. */
    private static final Map<String, String> sSessions = StubBackend.SESSIONS;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        String session = f.get("sessionId");
        JsonObject user = session == null ? null : user(session);
        switch (path) {
            case "/api/u/sendSms":
                return sendSms(f.get("mobile"), f.get("type"));
            case "/api/u/telLogin":
                return !checkCode(f.get("mobile"), "login", f.get("verCode")) ? fail("验证码错误")
                        : signIn(userByMobile(f.get("mobile"), true), "登录成功");
            case "/api/u/pswLogin": {
                JsonObject u = userByMobile(f.get("mobile"), false);
                return u == null ? fail("该手机号未注册") : !u.get("password").getAsString().equals(f.get("password"))
                        ? fail("密码错误") : signIn(u, "登录成功");
            }
            case "/api/u/regUser": {
                if (!checkCode(f.get("mobile"), "reg", f.get("verCode"))) {
                    return fail("验证码错误");
                } else if (userByMobile(f.get("mobile"), false) != null) {
                    return fail("该手机号已注册，请直接登录");
                }
                JsonObject u = userByMobile(f.get("mobile"), true);
                u.addProperty("password", f.get("password"));
                save(u);
                return signIn(u, "注册成功");
            }
            case "/api/u/passEditByPhone": {
                JsonObject u = userByMobile(f.get("mobile"), false);
                if (!checkCode(f.get("mobile"), "forget", f.get("verCode"))) {
                    return fail("验证码错误");
                } else if (u == null) {
                    return fail("该手机号未注册");
                }
                u.addProperty("password", f.get("password"));
                save(u);
                return ok("{\"success\":true,\"msg\":\"密码修改成功\"}");
            }
            case "/api/u/bindMobile":
                return f.get("userKey") == null || f.get("userKey").isEmpty() ? fail("微信授权已失效")
                        : !checkCode(f.get("mobile"), "bind", f.get("verCode")) ? fail("验证码错误")
                        : signIn(userByMobile(f.get("mobile"), true), "绑定成功");
            case "/api/u/editPhone":
                if (user == null) {
                    return StubBackend.envelope(false, 10001, "请先登录", "null");
                } else if (!user.get("mobile").getAsString().equals(f.get("oldMobile"))) {
                    return fail("原手机号不正确");
                } else if (!checkCode(f.get("mobile"), "editinfo", f.get("verCode"))) {
                    return fail("验证码错误");
                } else if (userByMobile(f.get("mobile"), false) != null) {
                    return fail("该手机号已被绑定");
                }
                user.addProperty("mobile", f.get("mobile"));
                save(user);
                return ok("{\"success\":true,\"msg\":\"手机号修改成功\"}");
            case "/api/u/userInfo":
            case "/user/demand/agentInfo":
                return session == null || session.isEmpty() ? StubBackend.envelope(false, 0, "请先登录", "null")
                        : user == null ? null : profile(path, f, user);
            case "/api/isLogin":
                return user == null ? null : ok("{\"success\":true,\"msg\":\"\"}");
            case "/api/u/editName":
            case "/user/demand/updateAgentName": {
                String name = f.containsKey("nickname") ? f.get("nickname") : f.get("name");
                if (user == null) {
                    return StubBackend.envelope(false, 10001, "请先登录", "null");
                } else if (name == null || name.trim().isEmpty()) {
                    return fail("昵称不能为空");
                }
                user.addProperty("nickname", name.trim());
                save(user);
                return ok("{\"success\":true,\"msg\":\"修改成功\"}");
            }
            case "/api/u/editAvatar":
                if (user == null) {
                    return StubBackend.envelope(false, 10001, "请先登录", "null");
                }
                user.addProperty("logoImg", f.get("avatarUrl"));
                save(user);
                return ok("\"修改成功\"");
            case "/user/demand/changeUser": {
                // the identity switch: an agent (status 1) may switch, an applicant under review (2) waits, others apply first
                if (user == null) {
                    return StubBackend.envelope(false, 10001, "请先登录", "null");
                }
                int status = user.get("agentStatus").getAsInt();
                String msg = status == 1 ? "已切换为经纪人身份" : status == 2 ? "您的经纪人申请正在审核中" : "请先申请成为经纪人";
                return ok("{\"success\":" + (status == 1) + ",\"msg\":\"" + msg + "\",\"agentStatus\":" + status + "}");
            }
            case "/api/u/logout":
                if (session != null) {
                    sSessions.remove(session);
                }
                return ok("{\"success\":true,\"msg\":\"\"}");
            default:
                return null;
        }
    }

    private static String ok(String data) {
        return StubBackend.envelope(true, 0, "", data);
    }

    private static String fail(String msg) {
        return StubBackend.envelope(false, 0, msg, "{\"success\":false,\"msg\":\"" + msg + "\"}");
    }

    private static String sendSms(String mobile, String purpose) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return StubBackend.envelope(false, 0, "手机号格式不正确", "null");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        sCodes.put(mobile + "|" + purpose, code);
        sCodes.put("last", code);
        System.out.println("== sms " + mobile + " " + code);
        return ok("null");
    }

    /** True when code is the last one sent to mobile for purpose (the type of the SMS request). */
    public static boolean checkCode(String mobile, String purpose, String code) {
        return code != null && code.equals(sCodes.get(mobile + "|" + purpose));
    }

    /** The last code sent to any phone, as a user reads it off the phone; "" before any. */
    public static String lastCode() {
        return sCodes.getOrDefault("last", "");
    }

    private static String signIn(JsonObject u, String msg) {
        return ok("{\"success\":true,\"sessionId\":\"" + session(u.get("userId").getAsString()) + "\",\"lastLogin\":0,\"msg\":\"" + msg + "\"}");
    }

    private static String session(String userId) {
        String s = UUID.randomUUID().toString().replace("-", "");
        sSessions.put(s, userId);
        return s;
    }

    /** A session for the user with that mobile, as a login issues it (for tests); null for an unknown mobile. */
    public static String login(String mobile) {
        JsonObject u = userByMobile(mobile, false);
        return u == null ? null : session(u.get("userId").getAsString());
    }

    /** The session's user (userId, mobile, nickname, logoImg, password, userType, agentStatus, isManager), or null. */
    public static JsonObject user(String session) {
        String id = session == null ? null : sSessions.get(session);
        return id == null ? null : JsonParser.parseString(users().get(id)).getAsJsonObject();
    }

    /** Back to the known users of the data file, no codes and no sessions. */
    public static void reset() {
        sCodes.clear();
        sSessions.clear();
        synchronized (sUsers) {
            sUsers.clear();
        }
    }

    private static Map<String, String> users() {
        synchronized (sUsers) {
            if (sUsers.isEmpty()) {
                try {
                    Path file = StubBackend.dataFile("/accounts/users", Collections.<String, String>emptyMap());
                    JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray();
                    for (JsonElement e : all) {
                        sUsers.put(e.getAsJsonObject().get("userId").getAsString(), e.toString());
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("no accounts data", e);
                }
            }
            return sUsers;
        }
    }

    /** The user with that mobile; with create, a new plain user when there is none. */
    private static JsonObject userByMobile(String mobile, boolean create) {
        synchronized (sUsers) {
            for (String json : users().values()) {
                JsonObject u = JsonParser.parseString(json).getAsJsonObject();
                if (u.get("mobile").getAsString().equals(mobile)) {
                    return u;
                }
            }
            if (!create) {
                return null;
            }
            JsonObject u = new JsonObject();
            u.addProperty("userId", String.valueOf(10001 + sUsers.size()));
            u.addProperty("mobile", mobile);
            u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
            u.addProperty("logoImg", "");
            u.addProperty("password", "");
            u.addProperty("userType", 1);
            u.addProperty("agentStatus", 0);
            u.addProperty("isManager", false);
            save(u);
            return u;
        }
    }

    private static void save(JsonObject u) {
        users().put(u.get("userId").getAsString(), u.toString());
    }

    /**
     * The profile data file (links; the agent's counts) with the session user's own fields over it; a user's
     * profile counts that user's open and all demands (Orders) and unread and all messages (Messages).
     */
    private static String profile(String path, Map<String, String> f, JsonObject u) {
        try {
            Path file = StubBackend.dataFile(path, f);
            JsonObject p = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : new String[]{"userId", "mobile", "nickname", "logoImg", "isManager"}) {
                p.add(k, u.get(k));
            }
            p.add("username", u.get("mobile"));
            if (path.equals("/api/u/userInfo")) {
                int[] demands = Orders.counts(u.get("userId").getAsString());
                int[] messages = Messages.counts(u.get("userId").getAsString());
                p.addProperty("demandCount", demands[0]);
                p.addProperty("demandTotal", demands[1]);
                p.addProperty("messageCount", messages[0]);
                p.addProperty("messageTotal", messages[1]);
            }
            return ok(p.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the agent status of the session's user (an agent application puts it under review). */
    static void agentStatus(String session, int status) {
        JsonObject u = user(session);
        if (u != null) {
            u.addProperty("agentStatus", status);
            save(u);
        }
    }
}
