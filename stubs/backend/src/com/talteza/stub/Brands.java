// Stand-in for the brand part of the app's server (part of the backend stand-in, JDK + Gson only).
// The brand search answers the brands (brandNew/desc.id=*.json) whose title holds the keyword; the brand
// consult, claim and expansion forms and the last step of publishing a brand (answered as brand 805) check
// the SMS code when one is sent (a form leaves it out when the phone is the user's own), else take it.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

public final class Brands implements StubBackend.Part {
    private static final Path DATA = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"));

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        switch (path) {
            case "/api/u/brand":
                return search(f.getOrDefault("keyword", ""));
            case "/brandNew/ask":
                return form(f, "brand", "咨询已提交，品牌方会尽快与您联系");
            case "/brand/brandClaim":
                return form(f, "service", "认领申请已提交，请等待审核");
            case "/brand/add":
                return form(f, "service", "提交成功，拓店顾问会尽快与您联系");
            case "/brand/saveThree":
                return form(f, "service", "品牌已提交审核").replace("\"success\":true", "\"success\":true,\"brandId\":805");
            default:
                return null;
        }
    }

    private static String form(Map<String, String> f, String purpose, String msg) {
        String code = f.get("verCode");
        boolean ok = code == null || code.isEmpty() || Accounts.checkCode(f.get("mobile"), purpose, code);
        String reply = ok ? msg : "验证码错误";
        return StubBackend.envelope(true, 0, "", "{\"success\":" + ok + ",\"msg\":\"" + reply + "\"}");
    }

    private static String search(String keyword) {
        JsonArray list = new JsonArray();
        try (Stream<Path> files = Files.list(DATA.resolve("brandNew"))) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                if (!p.getFileName().toString().startsWith("desc.id=")) {
                    continue;
                }
                JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
                String title = d.get("title").getAsString();
                if (!keyword.trim().isEmpty() && (title.contains(keyword.trim()) || keyword.trim().contains(title))) {
                    JsonObject i = new JsonObject();
                    i.addProperty("id", d.get("id").getAsInt());
                    i.addProperty("title", title);
                    list.add(i);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StubBackend.envelope(true, 0, "", data.toString());
    }
}
