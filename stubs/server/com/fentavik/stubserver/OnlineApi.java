/*
 * Server stand-in (see StubServer): the endpoints of online and offline activities. Online
 * activities take applications per user (fields of the stored apply form, review state 0 pending,
 * 1 passed, 2 refused); a user whose application passed reports projects and demands to the
 * activity; important projects are followed per user and recommended to some users.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class OnlineApi {
    private static final String[] CHECK_TEXT = {"待审核", "审核通过", "审核不通过"};

    static void register(final StubServer server) {
        server.load("online.json");

        // Activities whose name holds the keyword and whose start time begins with the time filter
        // ("2021" or "2021-03").
        server.route("/online/actList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject act : records(server, "onlineActs")) {
                if (text(act, "ename").contains(call.param("keyword")) && text(act, "ebegintime").startsWith(call.param("time"))) {
                    found.add(act);
                }
            }
            return page(call, found);
        });
        // The detail, with the review state of the user's application (-1: none).
        server.route("/online/actDetail", call -> {
            JsonObject detail = activity(server, call.param("eid")).deepCopy();
            JsonObject application = application(server, call.param("eid"), call.userId());
            detail.addProperty("checkstatus", application == null ? -1 : application.get("checkstatus").getAsInt());
            return detail;
        });
        // The form of an activity application (type 1), a project (2) or a demand (3).
        server.route("/online/applyFields", call -> server.findAll("onlineApplyFields", "type", call.param("type")));

        server.route("/online/activityApply", call -> {
            JsonObject act = activity(server, call.param("eid"));
            return applyInfo(act, application(server, call.param("eid"), call.requireUser()));
        });
        server.route("/online/projectApply", call -> {
            JsonObject act = activity(server, call.param("eid"));
            return applyInfo(act, owned(server, "onlineProjects", "projectid", call.param("projectid"), call.requireUser()));
        });
        server.route("/online/demandApply", call -> {
            JsonObject act = activity(server, call.param("eid"));
            return applyInfo(act, owned(server, "onlineDemands", "demandid", call.param("demandid"), call.requireUser()));
        });

        // An application is stored once per user and activity; sending it again replaces its
        // fields and puts it back to review, unless it has passed.
        server.route("/online/activitySubmit", call -> {
            String user = call.requireUser();
            JsonObject act = openActivity(server, call.param("eid"));
            JsonObject fields = fields(server, call, "1");
            JsonObject application = application(server, call.param("eid"), user);
            if (application == null) {
                application = new JsonObject();
                application.addProperty("id", server.newId());
                application.addProperty("eid", text(act, "eid"));
                application.addProperty("userId", user);
                server.table("onlineApplications").add(application);
            } else if (application.get("checkstatus").getAsInt() == 1) {
                throw new StubServer.Failure(0, "报名已审核通过，不能修改");
            }
            application.addProperty("checkstatus", 0);
            application.add("fields", fields);
            return null;
        });
        server.route("/online/projectSubmit", call -> {
            report(server, call, "openproject", "onlineProjects", "projectid", "2", new String[]{"projectname", "pro_name",
                    "companyname", "pro_company", "contacts", "pro_contacts"});
            return null;
        });
        server.route("/online/demandSubmit", call -> {
            report(server, call, "openxuqiu", "onlineDemands", "demandid", "3", new String[]{"demandname", "dem_name",
                    "companyname", "dem_company", "contacts", "dem_contacts"});
            return null;
        });

        // The activities the user applied for, with his application's review state.
        server.route("/online/myActList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject application : server.findAll("onlineApplications", "userId", call.requireUser())) {
                JsonObject act = server.find("onlineActs", "eid", text(application, "eid"));
                JsonObject row = new JsonObject();
                int state = act.get("state").getAsInt();
                int check = application.get("checkstatus").getAsInt();
                row.addProperty("eid", text(act, "eid"));
                row.addProperty("ename", text(act, "ename"));
                row.addProperty("state", state);
                row.addProperty("stateStr", state == 2 ? "报名中" : state == 4 ? "进行中" : "已结束");
                row.addProperty("checkstatus", check);
                row.addProperty("checkstatusstr", CHECK_TEXT[check]);
                row.addProperty("did", text(application, "id"));
                row.add("openproject", act.get("openproject"));
                row.add("openxuqiu", act.get("openxuqiu"));
                found.add(row);
            }
            return page(call, found);
        });
        server.route("/online/myProjectList", call -> page(call, mine(server, call, "onlineProjects")));
        server.route("/online/myDemandList", call -> page(call, mine(server, call, "onlineDemands")));
        // Passed projects and demands of all activities whose name or company holds the keyword.
        server.route("/online/projectList", call -> page(call, passed(server, call, "onlineProjects", "projectname")));
        server.route("/online/demandList", call -> page(call, passed(server, call, "onlineDemands", "demandname")));

        // Important projects narrowed by the keyword and by each filter that is set.
        server.route("/online/importantProjectList", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject project : records(server, "importantProjects")) {
                if (text(project, "tecname").contains(call.param("keyword")) && matches(project, call, "achievementLevel")
                        && matches(project, call, "cgxs") && matches(project, call, "cplyly")) {
                    found.add(project);
                }
            }
            return page(call, found);
        });
        // Type 0: the important projects the user follows; type 1: those recommended to him that
        // he does not follow yet.
        server.route("/online/myImportantProjectList", call -> {
            String user = call.requireUser();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject project : records(server, "importantProjects")) {
                boolean followed = focus(server, user, text(project, "ID")) != null;
                if ("0".equals(call.param("type")) ? followed : !followed && project.getAsJsonArray("recommendTo").contains(
                        new JsonPrimitive(user))) {
                    found.add(project);
                }
            }
            return page(call, found);
        });
        server.route("/online/recommendProjectDetail", call -> {
            JsonObject project = important(server, call.param("id"));
            JsonObject data = new JsonObject();
            data.add("h5url", project.get("h5url"));
            data.addProperty("isfocus", focus(server, call.userId(), call.param("id")) != null);
            return data;
        });
        // Follows the project, or stops following it when already followed.
        server.route("/online/projectFocus", call -> {
            String user = call.requireUser();
            important(server, call.param("tecid"));
            JsonObject focus = focus(server, user, call.param("tecid"));
            if (focus != null) {
                server.table("projectFocus").remove(focus);
            } else {
                focus = new JsonObject();
                focus.addProperty("id", server.newId());
                focus.addProperty("userId", user);
                focus.addProperty("tecid", call.param("tecid"));
                server.table("projectFocus").add(focus);
            }
            return null;
        });

        server.route("/actOffline/actList", call -> page(call, records(server, "offlineActs")));
        server.route("/actOffline/actDetail", call -> {
            JsonObject act = server.find("offlineActs", "eId", call.param("eId"));
            if (act == null) {
                throw new StubServer.Failure(0, "活动不存在");
            }
            return act;
        });
    }

    private static JsonArray page(StubServer.Call call, List<JsonObject> list) {
        JsonArray data = new JsonArray();
        for (JsonObject record : StubServer.page(list, call.intParam("pageIndex", 1), call.intParam("pageSize", 10))) {
            data.add(record);
        }
        return data;
    }

    private static List<JsonObject> records(StubServer server, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.table(table)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static String text(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsString() : "";
    }

    private static boolean matches(JsonObject record, StubServer.Call call, String field) {
        return call.param(field).isEmpty() || call.param(field).equals(text(record, field));
    }

    private static JsonObject activity(StubServer server, String eid) throws StubServer.Failure {
        JsonObject act = server.find("onlineActs", "eid", eid);
        if (act == null) {
            throw new StubServer.Failure(0, "活动不存在");
        }
        return act;
    }

    /** An activity that still takes applications: state 2 (sign-up) or 4 (running). */
    private static JsonObject openActivity(StubServer server, String eid) throws StubServer.Failure {
        JsonObject act = activity(server, eid);
        int state = act.get("state").getAsInt();
        if (state != 2 && state != 4) {
            throw new StubServer.Failure(0, "活动已结束");
        }
        return act;
    }

    private static JsonObject application(StubServer server, String eid, String user) {
        for (JsonObject application : server.findAll("onlineApplications", "eid", eid)) {
            if (text(application, "userId").equals(user)) {
                return application;
            }
        }
        return null;
    }

    private static JsonObject owned(StubServer server, String table, String idField, String id, String user)
            throws StubServer.Failure {
        JsonObject record = server.find(table, idField, id);
        if (record == null || !text(record, "userId").equals(user)) {
            throw new StubServer.Failure(0, "记录不存在");
        }
        return record;
    }

    private static JsonObject important(StubServer server, String id) throws StubServer.Failure {
        JsonObject project = server.find("importantProjects", "ID", id);
        if (project == null) {
            throw new StubServer.Failure(0, "项目不存在");
        }
        return project;
    }

    private static JsonObject focus(StubServer server, String user, String tecid) {
        for (JsonObject focus : server.findAll("projectFocus", "userId", user)) {
            if (text(focus, "tecid").equals(tecid)) {
                return focus;
            }
        }
        return null;
    }

    /** The stored values of an application, project or demand as the form's saved fields. */
    private static JsonObject applyInfo(JsonObject act, JsonObject record) {
        JsonObject info = new JsonObject();
        JsonArray userfiled = new JsonArray();
        int check = -1;
        if (record != null) {
            for (String key : record.getAsJsonObject("fields").keySet()) {
                JsonObject field = new JsonObject();
                field.addProperty("filedname", key);
                field.add("filedvalue", record.getAsJsonObject("fields").get(key));
                userfiled.add(field);
            }
            check = record.get("checkstatus").getAsInt();
            info.addProperty("checkstatusStr", CHECK_TEXT[check]);
            info.addProperty("checklog", text(record, "checklog"));
        }
        info.add("userfiled", userfiled);
        info.add("state", act.get("state"));
        info.addProperty("checkstatus", check);
        return info;
    }

    /** The posted values of the form of the type; a required field left empty is refused. */
    private static JsonObject fields(StubServer server, StubServer.Call call, String type) throws StubServer.Failure {
        JsonObject fields = new JsonObject();
        for (JsonObject field : server.findAll("onlineApplyFields", "type", type)) {
            String key = text(field, "key");
            if ("1".equals(text(field, "required")) && call.param(key).trim().isEmpty()) {
                throw new StubServer.Failure(0, "请填写" + text(field, "filedname"));
            }
            fields.addProperty(key, call.param(key));
        }
        return fields;
    }

    /**
     * Stores a project or demand reported to an activity that takes them, by a user whose
     * application passed; with an id it replaces that entry of the user's and puts it back to
     * review. columns pairs each list column with the form field it is read from.
     */
    private static void report(StubServer server, StubServer.Call call, String openFlag, String table, String idField,
                               String type, String[] columns) throws StubServer.Failure {
        String user = call.requireUser();
        JsonObject act = openActivity(server, call.param("eid"));
        if (!act.get(openFlag).getAsBoolean()) {
            throw new StubServer.Failure(0, "本活动未开启征集");
        }
        JsonObject application = application(server, call.param("eid"), user);
        if (application == null || application.get("checkstatus").getAsInt() != 1) {
            throw new StubServer.Failure(0, "报名审核通过后才能提交");
        }
        JsonObject fields = fields(server, call, type);
        JsonObject record;
        if (call.param(idField).isEmpty()) {
            record = new JsonObject();
            String id = server.newId();
            record.addProperty("id", id);
            record.addProperty(idField, id);
            record.addProperty("eid", call.param("eid"));
            record.addProperty("userId", user);
            record.addProperty("url", "http://www.site.example/online/" + type + "/" + id);
            server.table(table).add(record);
        } else {
            record = owned(server, table, idField, call.param(idField), user);
        }
        for (int i = 0; i < columns.length; i += 2) {
            record.add(columns[i], fields.get(columns[i + 1]));
        }
        record.add("fields", fields);
        record.addProperty("checkstatus", 0);
    }

    /** The user's projects or demands of one activity, with their review text. */
    private static List<JsonObject> mine(StubServer server, StubServer.Call call, String table) throws StubServer.Failure {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.findAll(table, "userId", call.requireUser())) {
            if (text(record, "eid").equals(call.param("eid"))) {
                JsonObject row = record.deepCopy();
                row.addProperty("checkstatusStr", CHECK_TEXT[record.get("checkstatus").getAsInt()]);
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> passed(StubServer server, StubServer.Call call, String table, String nameField) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records(server, table)) {
            if (record.get("checkstatus").getAsInt() == 1 && (text(record, nameField).contains(call.param("keyword"))
                    || text(record, "companyname").contains(call.param("keyword")))) {
                found.add(record);
            }
        }
        return found;
    }
}
