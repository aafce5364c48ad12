/*
 * Server stand-in (see StubServer): the endpoints of the resource library and the expert, college, lab, result and demand details.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ResApi {
    static void register(final StubServer server) {
        server.load("res.json");
        // The lists: pages of 10 by pageIndex, narrowed by the filters the app sends; an empty
        // filter or "-1" (the "不限" entry of the app's dictionaries) narrows nothing, and the
        // patent type groups 10 and 9 take in their single types.
        server.route("/res/tecList", call -> list(server, "results", call,
                "industryType", "patentType", "maturity", "collegeUserId"));
        server.route("/res/expertList", call -> list(server, "experts", call, "industryType", "expertType"));
        server.route("/res/demandList", call -> list(server, "demands", call, "industryType"));
        server.route("/res/collegeExpertList", call -> list(server, "experts", call, "collegeUserId"));
        server.route("/res/collegeLabList", call -> list(server, "labs", call, "collegeUserId"));
        // A college comes with the counts of its experts, labs and results.
        server.route("/res/collegeList", call -> {
            List<JsonObject> page = list(server, "colleges", call, "industryType");
            for (JsonObject college : page) {
                String id = college.get("collegeUserId").getAsString();
                college.addProperty("expertNum", String.valueOf(server.findAll("experts", "collegeUserId", id).size()));
                college.addProperty("labNum", String.valueOf(server.findAll("labs", "collegeUserId", id).size()));
                college.addProperty("tecNum", String.valueOf(server.findAll("results", "collegeUserId", id).size()));
            }
            return page;
        });
        // The details, by the id each screen sends.
        server.route("/res/expertDetail", call -> detail(server, "experts", "expertUserId", call.param("expertUserId"), "专家不存在"));
        server.route("/res/collegeDetail", call -> detail(server, "colleges", "collegeUserId", call.param("collegeUserId"), "高校不存在"));
        server.route("/res/collegeLabDetail", call -> detail(server, "labs", "id", call.param("id"), "研究机构不存在"));
        server.route("/res/tecDetail", call -> detail(server, "results", "id", call.param("id"), "成果不存在"));
        server.route("/res/demandDetail", call -> detail(server, "demands", "id", call.param("id"), "需求不存在"));
        // A user's public profile, by his user id (the detail screens' chat partner).
        server.route("/kuser/getUserInfo", call -> {
            JsonObject user = detail(server, "users", "userId", call.param("userName"), "用户不存在");
            user.remove("password");
            return user;
        });
    }

    /** One page of copies of the table's records whose filter fields match the request. */
    private static List<JsonObject> list(StubServer server, String table, StubServer.Call call, String... filters) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            JsonObject record = element.getAsJsonObject();
            boolean matches = true;
            for (String filter : filters) {
                String value = call.param(filter);
                String field = record.has(filter) ? record.get(filter).getAsString() : null;
                if (filter.equals("patentType") && field != null && value.matches("9|10")) {
                    // The filter's groups: 10 the patents (1 发明专利, 2 实用新型专利, 3 外观专利), 9 the rest.
                    field = field.matches("[123]") ? "10" : "9";
                }
                if (!value.isEmpty() && !value.equals("-1") && !value.equals(field)) {
                    matches = false;
                }
            }
            if (matches) {
                found.add(record.deepCopy());
            }
        }
        return StubServer.page(found, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }

    /** A copy of the record whose field holds the id, or the refusal with the message. */
    private static JsonObject detail(StubServer server, String table, String field, String id, String missing) throws StubServer.Failure {
        JsonObject record = server.find(table, field, id);
        if (record == null) {
            throw new StubServer.Failure(0, missing);
        }
        return record.deepCopy();
    }
}
