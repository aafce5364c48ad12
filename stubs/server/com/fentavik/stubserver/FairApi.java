/*
 * Server stand-in (see StubServer): the endpoints of fairs, their talk rooms, colleges, video rooms and registrations.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class FairApi {

    static void register(final StubServer server) {
        server.load("fair.json");

        // The fairs of a place: the channel user's fairs, or every fair when the app serves no
        // channel (userName empty).
        server.route("/actionNew/getExhibitionByPlace", call -> {
            List<JsonObject> fairs = new ArrayList<>();
            for (JsonElement element : server.table("fairs")) {
                JsonObject fair = element.getAsJsonObject();
                if (call.param("userName").isEmpty() || call.param("userName").equals(string(fair, "channelUserId"))) {
                    fairs.add(fair);
                }
            }
            return page(call, fairs);
        });
        // Every fair (the all-fairs list of the home tab), narrowed by name when a keyword is given.
        server.route("/exh/getExhList", call -> {
            List<JsonObject> fairs = new ArrayList<>();
            for (JsonElement element : server.table("fairs")) {
                JsonObject fair = element.getAsJsonObject();
                if (string(fair, "eName").contains(call.param("keyword"))) {
                    fairs.add(fair);
                }
            }
            return page(call, fairs);
        });
        // A fair with the logged-in user's sign-up state: 1 once he has submitted a sign-up.
        server.route("/exh/getExhDetail", call -> {
            JsonObject fair = fair(server, call.param("eId"));
            JsonObject detail = fair.deepCopy();
            JsonObject signup = findSignup(server, call.userId(), call.param("eId"));
            detail.addProperty("signState", signup != null && signup.get("submitted").getAsBoolean() ? 1 : 0);
            return detail;
        });
        // A fair's projects, of one user when knumber names him.
        server.route("/exh/getProjectList", call -> {
            List<JsonObject> projects = new ArrayList<>();
            for (JsonObject project : server.findAll("fairProjects", "eId", call.param("eId"))) {
                if (call.param("knumber").isEmpty() || call.param("knumber").equals(string(project, "userId"))) {
                    projects.add(project);
                }
            }
            return page(call, projects);
        });
        server.route("/exh/getDemandList", call -> page(call, server.findAll("fairDemands", "eId", call.param("eId"))));
        server.route("/exh/getExhExpertList", call -> page(call, server.findAll("fairExperts", "eId", call.param("eId"))));
        server.route("/exh/getProjectDetail", call -> record(server, "fairProjects", call.param("id"), "项目不存在"));
        server.route("/exh/getDemandDetail", call -> record(server, "fairDemands", call.param("id"), "需求不存在"));
        server.route("/exh/getExhExpertDetail", call -> record(server, "fairExperts", call.param("id"), "专家不存在"));
        // The college experts of a fair, found by name or unit when a keyword is given.
        server.route("/actionNew/getCollegeExpertByActionId", call -> {
            List<JsonObject> experts = new ArrayList<>();
            String keyword = call.param("keyword");
            for (JsonObject expert : server.findAll("fairCollegeExperts", "actionId", call.param("actionId"))) {
                if (keyword.isEmpty() || string(expert, "contact").contains(keyword) || string(expert, "unit").contains(keyword)) {
                    experts.add(expert);
                }
            }
            return page(call, experts);
        });
        server.route("/online/collegeList", call -> {
            fair(server, call.param("eId"));
            JsonObject data = new JsonObject();
            data.add("collegeList", server.gson().toJsonTree(server.findAll("fairOnlineColleges", "eId", call.param("eId"))));
            return data;
        });
        // A fair's video rooms: the approved video docking sessions held for it.
        server.route("/exh/videoDockList", call -> {
            List<JsonObject> docks = new ArrayList<>();
            for (JsonObject dock : server.findAll("videoDocks", "exhId", call.param("exhId"))) {
                if (dock.get("auditState").getAsInt() == 2) {
                    docks.add(dock);
                }
            }
            return docks;
        });
        // The people of a fair's talk room.
        server.route("/hxUserNew/getTalkUsers", call -> {
            call.requireUser();
            return server.findAll("fairTalkUsers", "eid", call.param("eid"));
        });

        // Registration: the user's sign-up for a fair, or a new one filled from his profile; with
        // the fair's industries, his projects (his own for this fair, isTec 0, and the results he
        // signed up with, isTec 1, with their industry) and his demands for this fair.
        server.route("/exh/getUserSigeInfo", call -> {
            String userId = call.requireUser();
            String eId = call.param("eId");
            JsonObject fair = fair(server, eId);
            JsonObject signup = findSignup(server, userId, eId);
            JsonObject info = new JsonObject();
            if (signup != null) {
                info = signup.deepCopy();
            } else {
                JsonObject user = server.find("users", "userId", userId);
                if (user != null) {
                    info.addProperty("companyName", string(user, "unit"));
                    info.addProperty("contact", string(user, "trueName"));
                    info.addProperty("province", string(user, "province"));
                    info.addProperty("city", string(user, "city"));
                    info.addProperty("area", string(user, "area"));
                    info.addProperty("email", string(user, "email"));
                    info.addProperty("mobile", string(user, "mobile"));
                }
            }
            info.addProperty("userId", userId);
            info.add("industryType", fair.get("industryType"));
            JsonArray projects = new JsonArray();
            for (JsonObject project : server.findAll("fairUserProjects", "userId", userId)) {
                if (project.get("isTec").getAsInt() == 0 && eId.equals(string(project, "eId"))) {
                    projects.add(projectInfo(project, 0));
                }
            }
            if (signup != null && signup.has("idTypes")) {
                for (String pair : signup.get("idTypes").getAsString().split(",")) {
                    String[] parts = pair.split("_");
                    JsonObject project = server.find("fairUserProjects", "id", parts[0]);
                    if (parts.length == 2 && project != null) {
                        projects.add(projectInfo(project, Integer.parseInt(parts[1])));
                    }
                }
            }
            info.add("projectList", projects);
            JsonArray demands = new JsonArray();
            for (JsonObject demand : server.findAll("fairUserDemands", "userId", userId)) {
                if (eId.equals(string(demand, "eId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", demand.get("id").getAsString());
                    item.addProperty("title", string(demand, "title"));
                    item.add("industryType", demand.get("industryType"));
                    demands.add(item);
                }
            }
            info.add("demandList", demands);
            return info;
        });
        // Step 1: the basic form, kept until a step-2 submit completes the sign-up.
        server.route("/exh/userSigeInfoSave", call -> {
            String userId = call.requireUser();
            String eId = call.param("eId");
            fair(server, eId);
            JsonObject signup = findSignup(server, userId, eId);
            if (signup == null) {
                signup = new JsonObject();
                signup.addProperty("id", server.newId());
                signup.addProperty("userId", userId);
                signup.addProperty("eId", eId);
                signup.addProperty("submitted", false);
                server.table("fairSignups").add(signup);
            }
            for (String field : new String[]{"companyName", "contact", "province", "city", "area", "email", "post", "mobile"}) {
                signup.addProperty(field, call.param(field));
            }
            signup.addProperty("signType", call.intParam("signType", 1));
            signup.addProperty("source", call.intParam("source", 0));
            return null;
        });
        // Step 2 with projects: ids are the user's own projects, idTypes "projectId_industryId"
        // pairs of the results he chose.
        server.route("/exh/userProjectSigeSubmit", call -> {
            JsonObject signup = savedSignup(server, call);
            if (call.param("ids").isEmpty() && call.param("idTypes").isEmpty()) {
                throw new StubServer.Failure(0, "请选择项目");
            }
            signup.addProperty("ids", call.param("ids"));
            signup.addProperty("idTypes", call.param("idTypes"));
            submit(signup, 1);
            return null;
        });
        server.route("/exh/userDemandSigeSubmit", call -> {
            JsonObject signup = savedSignup(server, call);
            if (call.param("ids").replace(",", "").isEmpty()) {
                throw new StubServer.Failure(0, "请添加需求");
            }
            signup.addProperty("ids", call.param("ids"));
            submit(signup, 2);
            return null;
        });
        server.route("/exh/userExpertSigeSubmit", call -> {
            JsonObject signup = savedSignup(server, call);
            for (String field : new String[]{"subject", "introduction", "facePhoto"}) {
                signup.addProperty(field, call.param(field));
            }
            submit(signup, 3);
            return null;
        });
        // My fairs: the fairs I have signed up for in one state; 3 stands for registering (2 or 3).
        server.route("/exh/getMyExhList", call -> {
            String userId = call.requireUser();
            int status = call.intParam("eStatus", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject signup : server.findAll("fairSignups", "userId", userId)) {
                JsonObject fair = server.find("fairs", "id", string(signup, "eId"));
                if (fair == null || !signup.get("submitted").getAsBoolean()) {
                    continue;
                }
                int fairStatus = fair.get("eStatus").getAsInt();
                if (fairStatus == status || (status == 3 && fairStatus == 2)) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"eId", "eLogo", "eName", "eTime"}) {
                        item.add(field, fair.get(field));
                    }
                    item.add("auditState", signup.get("auditState"));
                    item.add("reason", signup.get("reason"));
                    items.add(item);
                }
            }
            return page(call, items);
        });

        // The user's results that he may sign up with.
        server.route("/exh/getUserProjectList", call -> {
            String userId = call.requireUser();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject project : server.findAll("fairUserProjects", "userId", userId)) {
                if (project.get("isTec").getAsInt() != 0) {
                    items.add(projectInfo(project, 0));
                }
            }
            return page(call, items);
        });
        // A project of the user's own for a fair, new or (with the id of one of his) changed.
        server.route("/exh/addUserProjcet", call -> {
            String userId = call.requireUser();
            fair(server, call.param("eId"));
            JsonObject project = ownRecord(server, "fairUserProjects", call.param("id"), userId);
            if (project == null) {
                project = new JsonObject();
                project.addProperty("id", server.newId());
                project.addProperty("userId", userId);
                project.addProperty("eId", call.param("eId"));
                project.addProperty("isTec", 0);
                server.table("fairUserProjects").add(project);
            }
            for (String field : new String[]{"title", "patentNo", "descript"}) {
                project.addProperty(field, call.param(field));
            }
            for (String field : new String[]{"industryType", "patentType", "maturity", "transferType"}) {
                project.addProperty(field, call.intParam(field, 0));
            }
            project.addProperty("minPrice", Double.parseDouble(call.param("minPrice")));
            project.addProperty("maxPrice", Double.parseDouble(call.param("maxPrice")));
            JsonArray pics = new JsonArray();
            for (String pic : call.param("pics").split(",")) {
                if (!pic.isEmpty()) {
                    pics.add(pic);
                }
            }
            project.add("pics", pics);
            return idOf(project);
        });
        server.route("/exh/getEProjectDetail", call -> {
            JsonObject project = ownRecord(server, "fairUserProjects", call.param("id"), call.requireUser());
            if (project == null) {
                throw new StubServer.Failure(0, "项目不存在");
            }
            return project;
        });
        server.route("/exh/deleteUserProjcet", call -> {
            JsonObject project = ownRecord(server, "fairUserProjects", call.param("id"), call.requireUser());
            if (project == null) {
                throw new StubServer.Failure(0, "项目不存在");
            }
            server.table("fairUserProjects").remove(project);
            return null;
        });
        // A demand of the user's for a fair: industryType is a list of industry ids.
        server.route("/exh/addUserDemand", call -> {
            String userId = call.requireUser();
            fair(server, call.param("eId"));
            JsonObject demand = ownRecord(server, "fairUserDemands", call.param("id"), userId);
            if (demand == null) {
                demand = new JsonObject();
                demand.addProperty("id", server.newId());
                demand.addProperty("userId", userId);
                demand.addProperty("eId", call.param("eId"));
                server.table("fairUserDemands").add(demand);
            }
            for (String field : new String[]{"title", "descript", "cycle"}) {
                demand.addProperty(field, call.param(field));
            }
            demand.addProperty("investMoney", Double.parseDouble(call.param("investMoney")));
            JsonArray industries = new JsonArray();
            for (String industry : call.param("industryType").split(",")) {
                if (!industry.isEmpty()) {
                    industries.add(industry);
                }
            }
            demand.add("industryType", industries);
            return idOf(demand);
        });
        server.route("/exh/getEInvestDetail", call -> {
            JsonObject demand = ownRecord(server, "fairUserDemands", call.param("id"), call.requireUser());
            if (demand == null) {
                throw new StubServer.Failure(0, "需求不存在");
            }
            return demand;
        });
        server.route("/exh/deleteUserDemand", call -> {
            JsonObject demand = ownRecord(server, "fairUserDemands", call.param("id"), call.requireUser());
            if (demand == null) {
                throw new StubServer.Failure(0, "需求不存在");
            }
            server.table("fairUserDemands").remove(demand);
            return null;
        });
    }

    private static String string(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static List<JsonObject> page(StubServer.Call call, List<JsonObject> list) {
        return StubServer.page(list, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
    }

    private static JsonObject fair(StubServer server, String eId) throws StubServer.Failure {
        JsonObject fair = server.find("fairs", "id", eId);
        if (fair == null) {
            throw new StubServer.Failure(0, "展会不存在");
        }
        return fair;
    }

    private static JsonObject record(StubServer server, String table, String id, String missing) throws StubServer.Failure {
        JsonObject record = server.find(table, "id", id);
        if (record == null) {
            throw new StubServer.Failure(0, missing);
        }
        return record;
    }

    /** The record with the id if it belongs to the user, else null. */
    private static JsonObject ownRecord(StubServer server, String table, String id, String userId) {
        JsonObject record = server.find(table, "id", id);
        return record != null && userId.equals(string(record, "userId")) ? record : null;
    }

    private static JsonObject idOf(JsonObject record) {
        JsonObject data = new JsonObject();
        data.add("id", record.get("id"));
        return data;
    }

    /** A project as the sign-up lists it: id, title, isTec and the industry it is signed with. */
    private static JsonObject projectInfo(JsonObject project, int industryType) {
        JsonObject info = new JsonObject();
        info.add("id", project.get("id"));
        info.add("title", project.get("title"));
        info.add("isTec", project.get("isTec"));
        info.addProperty("industryType", industryType);
        return info;
    }

    static JsonObject findSignup(StubServer server, String userId, String eId) {
        for (JsonObject signup : server.findAll("fairSignups", "userId", userId)) {
            if (eId.equals(string(signup, "eId"))) {
                return signup;
            }
        }
        return null;
    }

    /** The user's sign-up for the fair, which step 1 must have saved. */
    private static JsonObject savedSignup(StubServer server, StubServer.Call call) throws StubServer.Failure {
        JsonObject signup = findSignup(server, call.requireUser(), call.param("eId"));
        if (signup == null) {
            throw new StubServer.Failure(0, "请先填写报名基本信息");
        }
        return signup;
    }

    /** Completes the sign-up as the given type; it then waits for review. */
    private static void submit(JsonObject signup, int signType) {
        signup.addProperty("signType", signType);
        signup.addProperty("submitted", true);
        signup.addProperty("auditState", 0);
        signup.addProperty("reason", "");
    }
}
