// Stand-in for the location-report part of the app's server (part of the backend stand-in, JDK + Gson only).
// A report id is issued per analysed spot (a point and radius, or a commercial body and radius); the
// report can be saved (favourite) and exported under a name, a few times each. An export makes a small
// PDF that the stand-in serves at the URL it answers. Saving, exporting and the two lists are the session
// user's own ("log in first" without one): "my reports" lists that user's exports and "saved reports" the
// favourites, 10 a page, newest first; the reports and one user's saved and exported ones start from
// stubs/backend/data/reports/seed.json.
// The state lives in JDK types in the system properties, so tests and the runner read the same copy.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Reports implements StubBackend.Part {
    /** How many times one report may be exported. */
    static final int EXPORTS_PER_REPORT = 3;
    private static final int PAGE_SIZE = 10;
    /** Spot key -> report id. */
    private static final Map<String, Integer> sIds = StubBackend.shared("stub.reports.ids", new ConcurrentHashMap<String, Integer>());
    /** Report id -> the report as JSON text (an ItemReport without the per-list fields). */
    private static final Map<Integer, String> sReports = StubBackend.shared("stub.reports.reports", new ConcurrentHashMap<Integer, String>());
    /** userId -> that user's saved reports, oldest first, as JSON text. */
    private static final Map<String, List<String>> sSaved = StubBackend.shared("stub.reports.saved", new ConcurrentHashMap<String, List<String>>());
    /** userId -> that user's exported reports, oldest first, as JSON text. */
    private static final Map<String, List<String>> sExported = StubBackend.shared("stub.reports.exported", new ConcurrentHashMap<String, List<String>>());

    @Override
    public String answer(String path, Map<String, String> f, String payload) {
        JsonObject u = Accounts.user(f.get("sessionId"));
        String user = u == null ? null : u.get("userId").getAsString();
        if (user == null && (path.equals("/api/project/setReportFav") || path.equals("/api/project/reportNumber")
                || path.equals("/api/project/exportReport") || path.equals("/api/u/reports"))) {
            return StubBackend.envelope(false, 10001, "请先登录", "null");
        }
        switch (path) {
            case "/api/project/getReportId":
                return ok(reportId(f));
            case "/api/project/getReportStatus":
                return ok("{\"isFollow\":" + (user != null && savedIndex(user, num(f, "id")) >= 0) + "}");
            case "/api/project/setReportFav":
                return setFavourite(user, f);
            case "/api/project/reportNumber": {
                JsonObject r = report(num(f, "id"));
                if (r == null) {
                    return StubBackend.envelope(false, 404, "报告不存在", "null");
                }
                int left = left(user, r.get("id").getAsInt());
                return ok("{\"num\":" + left + ",\"title\":\"" + r.get("title").getAsString() + "\",\"numDesc\":\""
                        + (left > 0 ? "本报告还可导出" + left + "次" : "本报告的导出次数已用完") + "\"}");
            }
            case "/api/project/exportReport":
                return export(user, f);
            case "/api/u/reports":
                return page(of("2".equals(f.get("type")) ? sSaved : sExported, user), Math.max(1, num(f, "page")));
            default:
                return null;
        }
    }

    /** A small one-page PDF for an exported report's URL, or null when no export has that URL. */
    public static byte[] pdf(String path) throws IOException {
        seed();
        String title = null;
        for (List<String> exported : sExported.values()) {
            for (String e : exported.toArray(new String[0])) {
                JsonObject o = JsonParser.parseString(e).getAsJsonObject();
                if (o.get("reportUrl").getAsString().equals(StubBackend.HOST + path)) {
                    title = "Report " + o.get("id").getAsInt() + " (" + o.get("time").getAsString() + ")";
                }
            }
        }
        if (title == null) {
            return null;
        }
        String text = "BT /F1 18 Tf 60 760 Td (" + title + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }
        int start = out.size();
        out.write((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
                .getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /** The id of the spot's report (issued on first ask) with its score. */
    private static String reportId(Map<String, String> f) {
        seed();
        int house = num(f, "id");
        int distance = num(f, "distance");
        String key = house > 0 ? "house " + house + " " + distance : "point " + f.get("lat") + " " + f.get("lng") + " " + distance;
        synchronized (sIds) {
            if (!sIds.containsKey(key)) {
                int id = 3001 + sReports.size();
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("houseId", house);
                r.addProperty("type", house > 0 ? 2 : 1);
                r.addProperty("lat", number(f.get("lat")));
                r.addProperty("lng", number(f.get("lng")));
                r.addProperty("distance", distance);
                r.addProperty("title", house > 0 ? houseTitle(house) : "周边" + distance + "米位置分析");
                r.addProperty("aroundUrl", StubBackend.HOST + "/h5/report/" + id + ".html");
                sReports.put(id, r.toString());
                sIds.put(key, id);
            }
        }
        int id = sIds.get(key);
        // the score follows the radius: a wider circle holds more business
        return "{\"id\":" + id + ",\"evaluate\":\"位置评分 " + Math.min(95, 60 + distance / 100) + "\"}";
    }

    private static String setFavourite(String user, Map<String, String> f) {
        JsonObject r = report(num(f, "id"));
        if (r == null) {
            return ok("{\"success\":false,\"msg\":\"报告不存在\"}");
        }
        List<String> saved = of(sSaved, user);
        synchronized (saved) {
            int at = savedIndex(user, r.get("id").getAsInt());
            if ("1".equals(f.get("isFav"))) {
                if (at < 0) {
                    r.addProperty("time", now());
                    saved.add(r.toString());
                }
                return ok("{\"success\":true,\"msg\":\"收藏成功\"}");
            }
            if (at >= 0) {
                saved.remove(at);
            }
            return ok("{\"success\":true,\"msg\":\"已取消收藏\"}");
        }
    }

    private static String export(String user, Map<String, String> f) {
        JsonObject r = report(num(f, "id"));
        if (r == null || left(user, r.get("id").getAsInt()) <= 0) {
            return ok("{\"url\":\"\"}");
        }
        String title = f.get("title") == null || f.get("title").isEmpty() ? r.get("title").getAsString() : f.get("title");
        List<String> exported = of(sExported, user);
        synchronized (exported) {
            JsonObject e = new JsonObject();
            e.addProperty("id", r.get("id").getAsInt());
            e.addProperty("title", title);
            e.addProperty("time", now());
            e.addProperty("reportUrl", StubBackend.HOST + "/report/" + r.get("id").getAsInt() + "-" + user + "-" + (exported.size() + 1) + ".pdf");
            e.add("tags", JsonParser.parseString("[{\"title\":\"PDF\",\"fontColor\":\"#FF7500\",\"backgroundColor\":\"#FFF1E5\"}]"));
            exported.add(e.toString());
            return ok("{\"url\":\"" + e.get("reportUrl").getAsString() + "\"}");
        }
    }

    /** How many more times the user may export the report. */
    private static int left(String user, int id) {
        int used = 0;
        for (String e : of(sExported, user).toArray(new String[0])) {
            used += JsonParser.parseString(e).getAsJsonObject().get("id").getAsInt() == id ? 1 : 0;
        }
        return Math.max(0, EXPORTS_PER_REPORT - used);
    }

    /** The user's saved or exported reports (none at first, but for the seed's user). */
    private static List<String> of(Map<String, List<String>> kept, String user) {
        seed();
        return kept.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private static String page(List<String> all, int page) {
        List<String> newest;
        synchronized (all) {
            newest = new ArrayList<>(all);
        }
        Collections.reverse(newest);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(newest.size(), page * PAGE_SIZE); i++) {
            list.add(JsonParser.parseString(newest.get(i)));
        }
        return ok("{\"total\":" + newest.size() + ",\"pageCount\":" + (newest.size() + PAGE_SIZE - 1) / PAGE_SIZE
                + ",\"isH5\":false,\"list\":" + list + "}");
    }

    private static int savedIndex(String user, int id) {
        List<String> saved = of(sSaved, user);
        synchronized (saved) {
            for (int i = 0; i < saved.size(); i++) {
                if (JsonParser.parseString(saved.get(i)).getAsJsonObject().get("id").getAsInt() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static JsonObject report(int id) {
        seed();
        String r = sReports.get(id);
        return r == null ? null : JsonParser.parseString(r).getAsJsonObject();
    }

    /** The commercial body's name from its detail data file. */
    private static String houseTitle(int house) {
        try {
            Map<String, String> by = new HashMap<>();
            by.put("id", String.valueOf(house));
            Path file = StubBackend.dataFile("/api/home/getBusinessDesc", by);
            if (file != null) {
                JsonElement h = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject().get("house");
                return h.getAsJsonObject().get("title").getAsString() + "分析报告";
            }
        } catch (IOException | RuntimeException e) {
            // no detail: the plain name below
        }
        return "商业体" + house + "分析报告";
    }

    /** The seed reports, and the seed user's saved and exported ones, taken once. */
    private static void seed() {
        synchronized (sReports) {
            if (!sReports.isEmpty()) {
                return;
            }
            try {
                Path file = Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data"), "reports", "seed.json");
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement r : seed.getAsJsonArray("reports")) {
                    JsonObject o = r.getAsJsonObject();
                    sReports.put(o.get("id").getAsInt(), o.toString());
                    sIds.put(o.get("houseId").getAsInt() > 0 ? "house " + o.get("houseId").getAsInt() + " " + o.get("distance").getAsInt()
                            : "point " + o.get("lat").getAsString() + " " + o.get("lng").getAsString() + " " + o.get("distance").getAsInt(),
                            o.get("id").getAsInt());
                }
                List<String> saved = Collections.synchronizedList(new ArrayList<String>());
                for (JsonElement s : seed.getAsJsonArray("saved")) {
                    JsonObject o = JsonParser.parseString(sReports.get(s.getAsJsonObject().get("id").getAsInt())).getAsJsonObject();
                    o.add("time", s.getAsJsonObject().get("time"));
                    saved.add(o.toString());
                }
                List<String> exported = Collections.synchronizedList(new ArrayList<String>());
                for (JsonElement e : seed.getAsJsonArray("exported")) {
                    JsonObject o = e.getAsJsonObject();
                    o.addProperty("reportUrl", StubBackend.HOST + o.get("reportUrl").getAsString());
                    exported.add(o.toString());
                }
                sSaved.put(seed.get("user").getAsString(), saved);
                sExported.put(seed.get("user").getAsString(), exported);
            } catch (IOException e) {
                throw new IllegalStateException("no report seed", e);
            }
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static int num(Map<String, String> f, String key) {
        return (int) number(f.get(key));
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String ok(String data) {
        return StubBackend.envelope(true, 0, "", data);
    }
}
