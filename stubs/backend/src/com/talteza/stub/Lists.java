// Part of the backend stand-in (JDK + Gson only): list, search, "around" and mounted-list answers computed from
// the request. Each list path answers from one row set, the data file of its rows path (per houseType where a
// path serves several: <path>.houseType=N.json), filtered by the request's own fields:
// - each row carries, beside the fields the app reads, a "match" object of the facts it is filtered by (dropped
//   from the answer): "region" (district and street ids), "subway" (line and station ids), "ids" (condition
//   ids), numeric "price" (yuan) and "mianji" (m²), "time" (yyyymmdd, for the newest-first sorts), "lat"/"lng",
//   "parent" (the ids of the estate, park, commercial body ... it belongs to), and any other request field by name;
// - a bracket id (price=2, mianji=2, salePrice=2, year=2) is the bracket of that id in the filter data this
//   stand-in serves for the list (its screen path), read from the option's name ("1-2万" = 1万 to 2万, "50㎡以下",
//   "5000以上", "5年以内"); priceMin/priceMax and the like bound the fact directly; a fact may be a range
//   [low, high] (what a demand asks for), kept where it overlaps the bracket or bounds; a route's aliases
//   name the fact a field reads, and .all(field, value) gives a field whose "all" is not 0 (status -1);
// - keyword: in the row's id, title (or name) or address, or the facts' "address"; 0, "" and 不限 keep all;
// - "around" routes keep the rows within the request's radius of its point, nearest first (and may write each
//   row's distance into it); a map route's view (minlat/maxlat/minlng/maxlng) keeps the rows inside it (for
//   the communities: unless the request names a region);
// - a route may name its keyword field, fields where 0 is a value (not "all"), and fill the answer's own fields
//   (a count, an average, the map's district bubbles) from the rows that match;
// - sort by the route's orders (a hot list by the "hot" fact), then the page: total and pageCount follow the rows
//   that match; a route with a template answers that file with the page in its first "list" (a hot list's info);
// - a parent's summary (SUMMARIES: largeBuild/mount ...) counts each houseType's rows whose parent is the id.
package com.talteza.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Lists implements StubBackend.Part {
    /** Rows on a page where the request names no page size. */
    static final int PAGE_SIZE = 3;

    /** How one list path answers. */
    static final class Route {
        Function<Map<String, String>, String> rows;
        Function<Map<String, String>, String> screen = f -> null;
        /** The part of the screen data that holds this list's brackets (e.g. "rental" or "sale"), or null. */
        Function<Map<String, String>, String> section = f -> null;
        final Map<String, String> sorts = new HashMap<>();
        final Map<String, String> aliases = new HashMap<>();
        /** Fields whose "all" value is not 0 (e.g. status -1 = all, where 0 is a status): field -> that value. */
        final Map<String, String> alls = new HashMap<>();
        /** "Around" answers: the request's radius field and the radius when it names none (metres); 0 = not around. */
        String radiusField = "distance";
        /** "Around" routes: the request field that, naming a region the rows stand in, drops the circle. */
        String regionField = "distance";
        int radius;
        String listKey = "list";
        int pageSize = PAGE_SIZE;
        /** The answer's own shape where it is not the rows file (a hot list's {"info":[{"list":[]}]}): the page goes into its first "list". */
        String template;
        /** The request field naming a row to leave out (a detail's own id among its recommendations). */
        String self;
        /** The request field that holds the search text, or null where the route has none. */
        String keywordField = "keyword";
        /** Fields where 0 is a value of its own, not "all". */
        final List<String> exact = new ArrayList<>();
        /** Map routes: rows outside the request's view (minlat ... maxlng) are left out, unless the request names a region where regionWidens. */
        boolean view;
        boolean regionWidens = true;
        /** "Around" routes: the row field that shows the row's distance from the request's point, or null. */
        String distanceKey;
        /** Fills the answer's own fields from the rows that match (a count, an average ...). */
        Summary summary = (out, kept, f) -> { };

        Route(Function<Map<String, String>, String> rows) {
            this.rows = rows;
        }

        Route screen(String path) {
            screen = f -> path;
            return this;
        }

        Route sort(String value, String order) {
            sorts.put(value, order);
            return this;
        }

        Route alias(String field, String fact) {
            aliases.put(field, fact);
            return this;
        }

        Route all(String field, String value) {
            alls.put(field, value);
            return this;
        }
    }

    interface Summary {
        void fill(JsonObject out, List<JsonObject> kept, Map<String, String> f) throws IOException;
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    /** A parent's summary path -> its template: each group ({name, houseType}) gets the count of that houseType's rows whose parent is the request's id and the first five. */
    static final Map<String, String> SUMMARIES = new HashMap<>();
    /** houseType -> the list path of its rows. */
    static final Map<String, String> HOUSES = new HashMap<>();
    /** Fields that say how to answer, not which rows. */
    private static final List<String> NOT_CONDITIONS = List.of("page", "pageSize", "limit", "sort", "cityId", "sessionId",
            "houseType", "lat", "lng", "keyword");

    static Route route(String path, Function<Map<String, String>, String> rows) {
        Route r = new Route(rows).sort("1", "-time").sort("2", "-price").sort("3", "price")
                .alias("areaId", "region").alias("streetId", "region").alias("subwayId", "subway");
        ROUTES.put(path, r);
        return r;
    }

    static {
        // house lists (shop, office, home, storage) and the lists mounted on a parent
        for (String[] h : new String[][]{{"shop", "60", "71"}, {"build", "61", "72"}, {"house", "62", "70"}, {"workshop", "67", "73"}}) {
            String list = "/api/" + h[0] + "/list";
            HOUSES.put(h[1], list);
            HOUSES.put(h[2], list);
            route(list, f -> list).screen("/api/" + h[0] + "/screen").alias("id", "parent");
            String hotPath = h[0].equals("workshop") ? "/api/workshop/rec" : "/api/" + h[0] + "/newHot";
            Route hot = route(hotPath, f -> list);
            hot.template = hotPath;
            hot.self = "id";
            hot.sort("0", "-hot");
        }
        Route shops = ROUTES.get("/api/shop/list");
        shops.regionField = "streetId";
        shops.radius = 3000;
        for (String[] m : new String[][]{{"/largeBuild", "/largeBuild/config"}, {"/estate", "/estate/config"}, {"/api/park", "/api/park/config"}}) {
            SUMMARIES.put(m[0] + "/mount", m[0] + "/mount");
            route(m[0] + "/mountMore", f -> HOUSES.get(f.get("houseType"))).screen(m[1]).alias("id", "parent").section = Lists::rentOrSale;
        }
        Function<Map<String, String>, String> shopsOf = f -> "/api/shop/list.houseType=" + ("2".equals(f.get("type")) || "2".equals(f.get("postType")) ? 71 : 60);
        route("/api/business/leftShop", shopsOf).alias("id", "parent").pageSize = 6;
        route("/api/business/leftShopList", shopsOf).screen("/api/business/config").alias("id", "parent").section = Lists::rentOrSale;
        route("/api/business/getSurplusList", shopsOf).alias("id", "parent").alias("invitation", "yetai").pageSize = 20;
        route("/api/business/mountFilter", f -> "/api/business/mountFilter").alias("id", "parent").pageSize = 20;
        route("/api/home/getBusinessShopList", shopsOf).alias("business_id", "parent").template = "/api/home/getBusinessShopList";
        ROUTES.get("/api/home/getBusinessShopList").pageSize = 4;
        route("/api/home/newArrival", f -> HOUSES.getOrDefault(f.get("houseType"), "/api/business/list")).sort("0", "-time").template = "/api/home/newArrival";
        ROUTES.get("/api/home/newArrival").pageSize = 10;
        Route rooms = route("/api/map/roomlist", f -> "/api/map/roomlist").alias("area", "region");
        rooms.pageSize = 30;
        rooms.view = true;
        rooms.regionWidens = false;
        // parents (park, estate, community, commercial body), the map and "around" answers
        route("/api/park/list", f -> "/api/park/list").screen("/api/park/screen");
        route("/largeBuild/list", f -> "/largeBuild/list").screen("/largeBuild/screen");
        route("/estate/list", f -> "/estate/list").screen("/estate/screen");
        route("/api/business/list", f -> "/api/business/list").screen("/api/business/filter");
        Route areas = route("/api/map/area", f -> "/api/map/area");
        areas.keywordField = null;
        areas.summary = Lists::districts;
        Route communities = route("/api/map/community", f -> "/api/map/community").alias("area", "region");
        communities.view = true;
        communities.pageSize = 50;
        communities.summary = Lists::homes;
        Route facilities = around("/api/around/getAroundMatchList", 1000, "distance").alias("id", "cat").alias("parentId", "cat");
        facilities.pageSize = 20;
        facilities.summary = Lists::facilities;
        around("/api/home/getAroundBusinessAnalysis", 3000, "distance");
        around("/api/businessTurnover", 1000, null).sort("1", null).sort("2", "-rating").summary = (out, kept, f) ->
                out.addProperty("avgPrice", kept.isEmpty() ? "" : Math.round(kept.stream().mapToDouble(r -> fact(r, "price")).average().getAsDouble()) + "元");
        Route near = around("/api/shop/getHouseAroundInfo", 2000, null);
        near.exact.add("type");
        near.pageSize = 10;
        Route suggestions = route("/api/home/getSuggestion", f -> "/api/home/getSuggestion");
        suggestions.keywordField = "query";
        suggestions.pageSize = 10;
        route("/api/search/vague", f -> "/api/search/vague").pageSize = 10;
        // brands, requests, groups and the agent's lists
        route("/brand/requireBrand", f -> "/brand/requireBrand").screen("/brandNew/screen").alias("rentPrice", "price").sort("2", "time");
        route("/api/brand/list", f -> "/api/brand/list").screen("/api/brand/screen");
        route("/api/group/list", f -> "/api/group/list").screen("/api/group/screen");
        route("/require/list", f -> "/require/list").screen("/require/screen");
        route("/user/demand/houseList", f -> "/user/demand/houseList").alias("areaCondition", "region").alias("acreage", "mianji");
        route("/user/demand/pushHouseList", f -> "/user/demand/pushHouseList");
        route("/user/demand/myDemandList", f -> "/user/demand/myDemandList").alias("type", "demandType").all("status", "-1").pageSize = 10;
        route("/user/requirement/listing", f -> "/user/requirement/listing");
        // news and questions: 热门 is a category of its own (cateId 0)
        route("/news/list", f -> "/news/list");
        Route guide = route("/news/newsGuide", f -> "/news/list");
        guide.exact.add("cateId");
        guide.pageSize = 4;
        route("/question/list", f -> "/question/list");
        route("/question/vague", f -> "/question/list").pageSize = 10;
    }

    /** An "around" route: the rows within the request's radius (the default where it names none) of its point, nearest first. */
    static Route around(String path, int radius, String distanceKey) {
        Route r = route(path, f -> path);
        r.radius = radius;
        r.distanceKey = distanceKey;
        return r;
    }

    /** The house list each map type's bubbles count. */
    private static final Map<String, String> MAP_LISTS = Map.of("60", "/api/shop/list", "61", "/api/build/list", "62", "/api/house/list");

    /** The map's district bubbles: each counts the listings of the request's type in that district that the request keeps, and
     *  stands at their centre where they have positions, else at the district's (a type whose list is not yet a row set keeps
     *  the data's bubbles). */
    private static void districts(JsonObject out, List<JsonObject> kept, Map<String, String> f) throws IOException {
        Route list = ROUTES.get(MAP_LISTS.get(f.get("houseType")));
        if (list == null) {
            return;
        }
        JsonArray rows = read(list.rows.apply(f), f).getAsJsonArray(list.listKey);
        JsonArray bubbles = new JsonArray();
        for (JsonObject district : kept) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonElement r : rows) {
                if (belongs(r.getAsJsonObject(), "region", district.get("id")) && keeps(list, r.getAsJsonObject(), null, f)) {
                    in.add(r.getAsJsonObject());
                }
            }
            JsonObject bubble = district.deepCopy();
            bubble.addProperty("houseCount", in.size());
            in.removeIf(r -> fact(r, "lat") == 0);
            if (!in.isEmpty()) {
                // the bubble stands at their centre; a tap opens the next level on the listing nearest to it
                double lat = in.stream().mapToDouble(r -> fact(r, "lat")).average().getAsDouble();
                double lng = in.stream().mapToDouble(r -> fact(r, "lng")).average().getAsDouble();
                JsonObject nearest = in.stream().min(Comparator.comparingDouble(r -> metres(r, lat, lng))).get();
                bubble.addProperty("latitude", String.format(Locale.ROOT, "%.6f", lat));
                bubble.addProperty("longitude", String.format(Locale.ROOT, "%.6f", lng));
                JsonObject next = new JsonObject();
                next.addProperty("latitude", String.valueOf(fact(nearest, "lat")));
                next.addProperty("longitude", String.valueOf(fact(nearest, "lng")));
                bubble.add("nextCenter", next);
            }
            if (bubble.get("houseCount").getAsInt() > 0) {
                bubbles.add(bubble);
            }
        }
        out.add("list", bubbles);
    }

    /** The map's communities: each counts the homes whose parent it is that the request keeps, those with none left out
     *  (where the homes are a row set). */
    private static void homes(JsonObject out, List<JsonObject> kept, Map<String, String> f) throws IOException {
        Route list = ROUTES.get(MAP_LISTS.get("62"));
        if (list == null) {
            return;
        }
        Map<String, String> conditions = new HashMap<>(f);
        conditions.remove("keyword");
        JsonArray rows = read(list.rows.apply(f), f).getAsJsonArray(list.listKey);
        JsonArray shown = new JsonArray();
        for (JsonElement c : out.getAsJsonArray("list")) {
            int n = 0;
            for (JsonElement r : rows) {
                n += belongs(r.getAsJsonObject(), "parent", c.getAsJsonObject().get("id")) && keeps(list, r.getAsJsonObject(), null, conditions) ? 1 : 0;
            }
            c.getAsJsonObject().addProperty("houseCount", n);
            if (n > 0) {
                shown.add(c);
            }
        }
        out.add("list", shown);
    }

    /** Facilities: the name of the chosen (sub-)category and how many of it are in the circle. */
    private static void facilities(JsonObject out, List<JsonObject> kept, Map<String, String> f) {
        for (JsonElement c : out.getAsJsonArray("catList")) {
            JsonArray named = c.getAsJsonObject().getAsJsonArray("subList").deepCopy();
            named.add(c);
            for (JsonElement one : named) {
                if (one.getAsJsonObject().get("id").getAsString().equals(f.get("id"))) {
                    out.add("showName", one.getAsJsonObject().get("name"));
                }
            }
        }
        out.addProperty("showNumTxt", "共" + kept.size() + "个");
    }

    /** Whether the row's fact (one value or a list) holds the id. */
    private static boolean belongs(JsonObject row, String fact, JsonElement id) {
        JsonObject match = row.getAsJsonObject("match");
        JsonElement facts = match == null ? null : match.get(fact);
        for (JsonElement one : facts == null ? new JsonArray() : facts.isJsonArray() ? facts.getAsJsonArray() : single(facts)) {
            if (one.getAsString().equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String answer(String path, Map<String, String> fields, String payload) {
        Route route = ROUTES.get(path);
        if (route == null && !SUMMARIES.containsKey(path)) {
            return null;
        }
        try {
            if (route == null) {
                return StubBackend.envelope(true, 0, "", summary(SUMMARIES.get(path), fields).toString());
            }
            return answer(path, read(route.rows.apply(fields), fields), fields);
        } catch (IOException e) {
            return StubBackend.envelope(false, 500, e.toString(), "null");
        }
    }

    /** The answer of list path from data, its rows file (which a part that keeps state may have narrowed first). */
    static String answer(String path, JsonObject data, Map<String, String> fields) throws IOException {
        Route route = ROUTES.get(path);
        if (data == null) {
            return null;
        }
        JsonElement screen = route.screen.apply(fields) == null ? null : read(route.screen.apply(fields), fields);
        if (screen != null && route.section.apply(fields) != null) {
            screen = screen.getAsJsonObject().get(route.section.apply(fields));
        }
        JsonObject out = answer(route, data, screen, fields);
        if (route.template != null) {
            JsonObject shaped = read(route.template, fields);
            fill(shaped, out.get(route.listKey));
            if (shaped.has("last_page")) {
                shaped.add("total", out.get("total"));
                shaped.add("last_page", out.get("pageCount"));
                shaped.addProperty("current_page", Math.max(1, (int) number(fields.get("page"))));
            }
            out = shaped;
        }
        return StubBackend.envelope(true, 0, "", out.toString());
    }

    /** A parent's summary: the template's groups with the count and the first five of their rows whose parent is the request's id; groups with none are left out. */
    static JsonObject summary(String template, Map<String, String> f) throws IOException {
        JsonObject out = read(template, f);
        JsonArray groups = new JsonArray();
        for (JsonElement e : out.getAsJsonArray("list")) {
            JsonObject group = e.getAsJsonObject();
            Map<String, String> of = new HashMap<>();
            of.put("houseType", group.get("houseType").getAsString());
            of.put("id", f.getOrDefault("id", "-1"));
            of.put("pageSize", "5");
            Route houses = ROUTES.get(HOUSES.get(of.get("houseType")));
            JsonObject page = answer(houses, read(houses.rows.apply(of), of), null, of);
            if (page.get("total").getAsInt() > 0) {
                group.add("count", page.get("total"));
                group.add("list", page.get("list"));
                groups.add(group);
            }
        }
        out.add("list", groups);
        return out;
    }

    /** Puts the page into the first "list" of the shape. */
    private static boolean fill(JsonElement shape, JsonElement page) {
        if (shape.isJsonObject() && shape.getAsJsonObject().has("list")) {
            shape.getAsJsonObject().add("list", page);
            return true;
        }
        Iterable<JsonElement> parts = shape.isJsonArray() ? shape.getAsJsonArray()
                : shape.isJsonObject() ? new ArrayList<>(shape.getAsJsonObject().asMap().values()) : new ArrayList<>();
        for (JsonElement part : parts) {
            if (fill(part, page)) {
                return true;
            }
        }
        return false;
    }

    /** The part of a rent-and-sale screen for the request's houseType. */
    static String rentOrSale(Map<String, String> f) {
        return List.of("60", "61", "62", "67", "0").contains(f.getOrDefault("houseType", "0")) && !"2".equals(f.get("postType")) ? "rental" : "sale";
    }

    static JsonObject read(String path, Map<String, String> fields) throws IOException {
        Path file = StubBackend.dataFile(path, fields);
        return file == null ? null : JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The rows of data (under route.listKey) that the request's fields keep, sorted and paged, in a copy of data. */
    static JsonObject answer(Route route, JsonObject data, JsonElement screen, Map<String, String> f) throws IOException {
        String circle = f.get(route.regionField);
        if (route.radius > 0 && circle != null && f.containsKey("lat") && data.getAsJsonArray(route.listKey).asList().stream().anyMatch(
                e -> belongs(e.getAsJsonObject(), route.aliases.getOrDefault(route.regionField, route.regionField), new JsonPrimitive(circle)))) {
            // the field names a district or street the rows stand in (a region picked), not a radius: no circle
            Map<String, String> picked = new HashMap<>(f);
            picked.remove("lat");
            picked.remove("lng");
            return answer(route, data, screen, picked);
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(route.listKey)) {
            if (keeps(route, e.getAsJsonObject(), screen, f)) {
                kept.add(e.getAsJsonObject());
            }
        }
        double lat = number(f.get("lat"));
        double lng = number(f.get("lng"));
        if (route.radius > 0 && lat != 0 && lng != 0) {
            double radius = number(f.get(route.radiusField)) > 0 ? number(f.get(route.radiusField)) : route.radius;
            kept.removeIf(row -> metres(row, lat, lng) > radius);
            kept.sort(Comparator.comparingDouble(row -> metres(row, lat, lng)));
        }
        String order = route.sorts.get(f.getOrDefault("sort", "0"));
        if (order != null) {
            String fact = order.replace("-", "");
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> fact(row, fact));
            kept.sort(order.startsWith("-") ? by.reversed() : by);
        }
        int size = (int) number(f.get("pageSize")) > 0 ? (int) number(f.get("pageSize")) : route.pageSize;
        int page = Math.max(1, (int) number(f.get("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(kept.size(), page * size); i++) {
            JsonObject row = kept.get(i).deepCopy();
            row.remove("match");
            if (route.distanceKey != null && lat != 0 && lng != 0) {
                double m = metres(kept.get(i), lat, lng);
                row.addProperty(route.distanceKey, m < 1000 ? Math.round(m) + "米" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
            }
            list.add(row);
        }
        JsonObject out = data.deepCopy();
        out.add(route.listKey, list);
        if (out.has("total")) {
            out.addProperty("total", kept.size());
        }
        if (out.has("pageCount")) {
            out.addProperty("pageCount", (kept.size() + size - 1) / size);
        }
        route.summary.fill(out, kept, f);
        return out;
    }

    private static boolean keeps(Route route, JsonObject row, JsonElement screen, Map<String, String> f) {
        JsonObject match = row.has("match") ? row.getAsJsonObject("match") : new JsonObject();
        if (route.self != null && row.has("id") && row.get("id").getAsString().equals(f.get(route.self))) {
            return false;
        }
        String houseType = f.get("houseType");
        if (row.has("houseType") && houseType != null && number(houseType) != 0 && !houseType.equals(row.get("houseType").getAsString())) {
            return false;
        }
        String keyword = route.keywordField == null ? null : f.get(route.keywordField);
        if (keyword != null && !keyword.trim().isEmpty() && !text(row).contains(keyword.trim())) {
            return false;
        }
        if (route.view && f.get("minlat") != null && !(route.regionWidens && names(route, f, "region")) && (fact(row, "lat") < number(f.get("minlat"))
                || fact(row, "lat") > number(f.get("maxlat")) || fact(row, "lng") < number(f.get("minlng")) || fact(row, "lng") > number(f.get("maxlng")))) {
            return false;
        }
        for (Map.Entry<String, String> c : f.entrySet()) {
            String field = c.getKey();
            String value = c.getValue();
            boolean exact = route.exact.contains(field);
            String all = route.alls.get(field);
            if (NOT_CONDITIONS.contains(field) || field.equals(route.keywordField) || field.equals(route.radiusField) && route.radius > 0 && number(f.get("lat")) != 0
                    || (all != null ? value.equals(all) : !exact && value.matches("0*(\\.0*)?|不限"))) {
                continue;
            }
            if (field.matches("(min|max)(lat|lng)")) {
                continue;
            }
            if (field.endsWith("Min") || field.endsWith("Max")) {
                String base = field.substring(0, field.length() - 3);
                String fact = route.aliases.containsKey(base) ? route.aliases.get(base) : saleFact(match, base);
                double[] span = span(row, fact);
                if (match.has(fact) && (field.endsWith("Min") ? span[1] < number(value) : span[0] > number(value))) {
                    return false;
                }
                continue;
            }
            double[] bracket = screen == null ? null : bracket(screen, field, value);
            if (bracket != null) {
                double[] span = span(row, route.aliases.containsKey(field) ? route.aliases.get(field) : saleFact(match, field));
                if (span[1] <= bracket[0] || (span[0] == span[1] ? span[0] > bracket[1] : span[0] >= bracket[1])) {
                    return false;
                }
                continue;
            }
            String fact = route.aliases.getOrDefault(field, field);
            if (!match.has(fact)) {
                continue;
            }
            List<String> has = new ArrayList<>();
            JsonElement facts = match.get(fact);
            for (JsonElement one : facts.isJsonArray() ? facts.getAsJsonArray() : single(facts)) {
                has.add(one.getAsString());
            }
            for (String wanted : value.split("\\+")) {
                if ((all != null || exact || number(wanted) != 0) && !has.contains(wanted) && !has.contains(String.valueOf((long) number(wanted)))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the request names a value (not 0) for the fact, under its own name or an alias. */
    private static boolean names(Route route, Map<String, String> f, String fact) {
        for (Map.Entry<String, String> c : f.entrySet()) {
            if (route.aliases.getOrDefault(c.getKey(), c.getKey()).equals(fact) && number(c.getValue()) != 0) {
                return true;
            }
        }
        return false;
    }

    /** A sale-price field reads the row's own "salePrice" fact where it has one (a park is let and sold), else its "price". */
    private static String saleFact(JsonObject match, String field) {
        return match.has(field) ? field : field.replace("salePrice", "price");
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** What the keyword is looked for in: the row's id, title (or name) and address, and its facts' address. */
    private static String text(JsonObject row) {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"id", "reId", "title", "name", "address"}) {
            if (row.has(k) && row.get(k).isJsonPrimitive()) {
                b.append(row.get(k).getAsString()).append(' ');
            }
        }
        JsonObject match = row.getAsJsonObject("match");
        return match != null && match.has("address") ? b + match.get("address").getAsString() : b.toString();
    }

    /** The (low, high] bounds of bracket id value under key field of the screen data, or null where it has none. */
    static double[] bracket(JsonElement screen, String field, String value) {
        if (screen.isJsonArray()) {
            for (JsonElement e : screen.getAsJsonArray()) {
                double[] b = bracket(e, field, value);
                if (b != null) {
                    return b;
                }
            }
        } else if (screen.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : screen.getAsJsonObject().entrySet()) {
                if (e.getKey().equals(field) && e.getValue().isJsonArray()) {
                    for (JsonElement option : e.getValue().getAsJsonArray()) {
                        JsonObject o = option.isJsonObject() ? option.getAsJsonObject() : new JsonObject();
                        if (o.has("id") && o.has("name") && number(o.get("id").getAsString()) == number(value)) {
                            return range(o.get("name").getAsString());
                        }
                    }
                }
                double[] b = bracket(e.getValue(), field, value);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** "1-2万" = (10000, 20000], "50㎡以下" = (0, 50] (or below), "5000以上" = (5000, ∞), "5年以内" = (0, 5]. */
    static double[] range(String name) {
        Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)(?:\\s*-\\s*(\\d+(?:\\.\\d+)?))?").matcher(name);
        if (!m.find()) {
            return null;
        }
        double unit = name.contains("万") ? 10000 : 1;
        double a = Double.parseDouble(m.group(1)) * unit;
        if (m.group(2) != null) {
            return new double[]{a, Double.parseDouble(m.group(2)) * unit};
        }
        return name.contains("以上") ? new double[]{a, Double.MAX_VALUE} : new double[]{-Double.MAX_VALUE, a};
    }

    private static double fact(JsonObject row, String name) {
        JsonObject match = row.getAsJsonObject("match");
        if (match != null && match.has(name) && match.get(name).isJsonPrimitive()) {
            return match.get(name).getAsDouble();
        }
        return name.equals("time") && row.has("id") ? row.get("id").getAsDouble() : 0;
    }

    /** The (low, high) of a fact: a number n is (n, n); a range [low, high] is itself (it meets a bracket it shares more than an end with). */
    private static double[] span(JsonObject row, String name) {
        JsonElement e = row.has("match") ? row.getAsJsonObject("match").get(name) : null;
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() == 2) {
            return new double[]{e.getAsJsonArray().get(0).getAsDouble(), e.getAsJsonArray().get(1).getAsDouble()};
        }
        double v = fact(row, name);
        return new double[]{v, v};
    }

    /** The distance in metres from the row's position to (lat, lng). */
    static double metres(JsonObject row, double lat, double lng) {
        double dLat = Math.toRadians(fact(row, "lat") - lat);
        double dLng = Math.toRadians(fact(row, "lng") - lng) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
