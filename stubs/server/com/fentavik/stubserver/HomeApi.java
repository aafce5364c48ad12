/*
 * Server stand-in (see StubServer): the endpoints of the home tab, selected articles, the information centre and search.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeApi {
    /** Records one "change another batch" shows. */
    private static final int BATCH = 2;
    /** Per table, where the next batch starts. */
    private static final Map<String, Integer> nextBatch = new HashMap<>();

    static void register(final StubServer server) {
        server.load("home.json");

        // The home tab's entry icons and the notices its marquee runs through.
        server.route("/kcommon/home/haixia", call -> {
            JsonObject data = new JsonObject();
            JsonArray icons = server.table("homeIcons");
            data.add("pics", icons.size() > 0 ? icons.get(0) : null);
            JsonArray notices = new JsonArray();
            for (JsonObject notice : server.findAll("news", "newsType", "notice")) {
                notices.add(pick(notice, "id", "title"));
            }
            data.add("noticeList", notices);
            return data;
        });
        // Each press brings the records after the last batch, round the table.
        server.route("/kcommon/changeList/expert", call -> batch(server, "experts"));
        server.route("/kcommon/changeList/tec", call -> batch(server, "results"));
        server.route("/kcommon/changeList/college", call -> {
            List<JsonObject> colleges = batch(server, "colleges");
            for (JsonObject college : colleges) {
                counts(server, college);
            }
            return colleges;
        });

        // The information lists (service, policy, tec, notice) and a news item's detail.
        server.route("/news/newsList", call -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject news : server.findAll("news", "newsType", call.param("newsType"))) {
                items.add(pick(news, "id", "title", "source", "time", "pics"));
            }
            return page(call, items);
        });
        server.route("/news/newsDetail", call -> {
            JsonObject news = server.find("news", "id", call.param("id"));
            if (news == null) {
                throw new StubServer.Failure(0, "信息不存在");
            }
            return news.deepCopy();
        });

        // Selected articles, grouped by the time they were selected: page 1 holds the newest
        // groups, each page oldest first, as the list shows them above one another.
        server.route("/app/articleNew/kyCreamList", call -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            List<JsonObject> selected = new ArrayList<>();
            for (JsonElement element : server.table("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (article.has("creamTime")) {
                    selected.add(article);
                }
            }
            selected.sort((a, b) -> b.get("creamTime").getAsString().compareTo(a.get("creamTime").getAsString()));
            for (JsonObject article : selected) {
                String time = article.get("creamTime").getAsString();
                if (!groups.containsKey(time)) {
                    groups.put(time, new JsonArray());
                }
                groups.get(time).add(pick(article, "id", "title", "summary", "coverImg"));
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("createTime", group.getKey());
                item.addProperty("timeStamp", java.sql.Timestamp.valueOf(group.getKey() + ":00").getTime());
                item.add("articleData", group.getValue());
                list.add(item);
            }
            List<JsonObject> page = page(call, list);
            java.util.Collections.reverse(page);
            return page;
        });

        // One keyword over one of six kinds, found in their names, fields, places or sources, in
        // the shape of the app's search result.
        server.route("/kcommon/search/haixia", call -> {
            String keyword = call.param("keyword");
            String type = call.param("searchType");
            List<JsonObject> found = new ArrayList<>();
            switch (type) {
                case "tec":
                    for (JsonObject r : match(server.table("results"), keyword, "title", "city")) {
                        found.add(pick(r, "id", "title", "maturityDesc", "patentTypeDesc", "transferTypeDesc", "province", "city"));
                    }
                    break;
                case "expert":
                    for (JsonObject r : match(server.table("experts"), keyword, "showName", "subject", "unit", "city")) {
                        found.add(pick(r, "expertUserId", "expertType", "showName", "subject", "facePhoto", "province", "city"));
                    }
                    break;
                case "college":
                    for (JsonObject r : match(server.table("colleges"), keyword, "collegeName", "subject", "city")) {
                        found.add(counts(server, pick(r, "collegeUserId", "collegeName", "subject", "facePhoto", "province", "city")));
                    }
                    break;
                case "demand":
                    for (JsonObject r : match(server.table("demands"), keyword, "title", "city")) {
                        found.add(pick(r, "id", "title", "demandType", "price", "province", "city"));
                    }
                    break;
                case "exh":
                    for (JsonObject r : match(server.table("fairs"), keyword, "eName")) {
                        found.add(pick(r, "eId", "eName", "eLogo", "eStatus", "eTime", "sponsor", "joinNum", "flowerNum", "congratulationNum"));
                    }
                    break;
                case "policy":
                    JsonArray policies = new JsonArray();
                    for (JsonObject news : server.findAll("news", "newsType", "policy")) {
                        policies.add(news);
                    }
                    for (JsonObject r : match(policies, keyword, "title", "source")) {
                        found.add(pick(r, "id", "title", "source", "time", "pics"));
                    }
                    break;
                default:
                    throw new StubServer.Failure(0, "搜索类型错误");
            }
            return page(call, found);
        });
    }

    /** The next BATCH records of the table, going round to its start. */
    private static List<JsonObject> batch(StubServer server, String table) {
        JsonArray records = server.table(table);
        List<JsonObject> batch = new ArrayList<>();
        int start = nextBatch.containsKey(table) ? nextBatch.get(table) : 0;
        for (int i = 0; i < Math.min(BATCH, records.size()); i++) {
            batch.add(records.get((start + i) % records.size()).getAsJsonObject().deepCopy());
        }
        nextBatch.put(table, records.size() == 0 ? 0 : (start + BATCH) % records.size());
        return batch;
    }

    /** A college with the counts of its experts, labs and results. */
    private static JsonObject counts(StubServer server, JsonObject college) {
        String id = college.get("collegeUserId").getAsString();
        college.addProperty("expertNum", String.valueOf(server.findAll("experts", "collegeUserId", id).size()));
        college.addProperty("labNum", String.valueOf(server.findAll("labs", "collegeUserId", id).size()));
        college.addProperty("tecNum", String.valueOf(server.findAll("results", "collegeUserId", id).size()));
        return college;
    }

    /** The records one of whose fields contains the keyword. */
    private static List<JsonObject> match(JsonArray records, String keyword, String... fields) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            for (String field : fields) {
                if (record.has(field) && record.get(field).getAsString().contains(keyword)) {
                    found.add(record);
                    break;
                }
            }
        }
        return found;
    }

    /** A copy of the record's given fields. */
    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (record.has(field)) {
                copy.add(field, record.get(field).deepCopy());
            }
        }
        return copy;
    }

    private static List<JsonObject> page(StubServer.Call call, List<JsonObject> list) {
        return StubServer.page(list, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }
}
