/*
 * Server stand-in (see StubServer): the endpoints of video docking. Sessions (videoDocks) have a
 * type (videoTypes), a creator, a state (1 booking, 2 running, 3 ended) and a review state (1
 * pending, 2 approved, 3 refused); only approved ones are listed. Collects, sign-ups (invited people
 * too) and contact requests are kept per user.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class VideoApi {
    private static final String[] STATE_DESC = {"", "预约中", "对接中", "已结束"};

    static void register(final StubServer server) {
        server.load("video.json");
        // The creators of the newest approved sessions, and the types.
        server.route("/videoDock/dockCenterList", call -> {
            JsonArray creators = new JsonArray();
            for (JsonObject dock : published(server, "0", "")) {
                JsonObject creator = user(server, dock);
                JsonObject info = new JsonObject();
                info.add("dockId", dock.get("dockId"));
                info.add("dockTitle", dock.get("dockTitle"));
                info.add("showName", creator.get("showName"));
                info.add("facePhoto", creator.get("facePhoto"));
                creators.add(info);
            }
            JsonObject data = new JsonObject();
            data.add("dockCenterList", creators);
            data.add("videoTypeList", server.table("videoTypes").deepCopy());
            return data;
        });
        server.route("/videoDock/videoTypeList", call -> server.table("videoTypes").deepCopy());
        // Approved sessions of a type ("0" all), whose title or content holds the keyword.
        server.route("/videoDock/videoDockList", call -> rows(server,
                StubServer.page(published(server, call.param("dockType"), call.param("keyword")),
                        call.intParam("pageIndex", 1), call.intParam("pageSize", 10))));
        server.route("/videoDock/detail", call -> {
            JsonObject dock = dock(server, call.param("dockId"));
            JsonObject creator = user(server, dock);
            JsonObject detail = row(server, dock);
            detail.addProperty("showTime", dock.get("dockBeginTime").getAsString() + " 至 " + dock.get("dockEndTime").getAsString());
            detail.add("companyName", creator.get("unit"));
            detail.addProperty("videoUserCount", server.findAll("videoSignUps", "dockId", dockId(dock)).size());
            detail.addProperty("isCollected", find(server, "videoCollects", dock, call.userId()) != null);
            detail.addProperty("isSign", find(server, "videoSignUps", dock, call.userId()) != null);
            // A session held for a fair: the fair's state, and 1 once the user has submitted his
            // sign-up for the fair, else -1.
            String exhId = dock.get("exhId").getAsString();
            JsonObject fair = server.find("fairs", "id", exhId);
            if (fair != null) {
                JsonObject fairSignup = FairApi.findSignup(server, call.userId(), exhId);
                detail.add("eStatus", fair.get("eStatus"));
                detail.addProperty("isSignExh", fairSignup != null && fairSignup.get("submitted").getAsBoolean() ? 1 : -1);
            }
            detail.add("shareTitle", dock.get("dockTitle"));
            detail.add("shareContent", dock.get("dockContent"));
            detail.addProperty("shareUrl", "http://www.portal.example/videoDock/" + dockId(dock));
            detail.add("shareImg", dock.get("dockImg"));
            return detail;
        });
        // collectType 1 collects, 0 takes the collect back.
        server.route("/videoDock/collect", call -> {
            String userId = call.requireUser();
            JsonObject dock = dock(server, call.param("dockId"));
            JsonObject collect = find(server, "videoCollects", dock, userId);
            if ("1".equals(call.param("collectType"))) {
                if (collect != null) {
                    throw new StubServer.Failure(0, "已收藏该视频对接");
                }
                server.table("videoCollects").add(record(server, dock, userId));
            } else {
                if (collect == null) {
                    throw new StubServer.Failure(0, "尚未收藏该视频对接");
                }
                server.table("videoCollects").remove(collect);
            }
            return null;
        });
        // actType 0 signs up with the name and mobile entered, 1 with the account's own.
        server.route("/videoDock/signUp", call -> {
            String userId = call.requireUser();
            JsonObject dock = dock(server, call.param("dockId"));
            if (userId.equals(dock.get("userId").getAsString())) {
                throw new StubServer.Failure(0, "不能预约自己发起的视频对接");
            }
            if (dock.get("dockState").getAsInt() == 3) {
                throw new StubServer.Failure(0, "该视频对接已结束");
            }
            if (find(server, "videoSignUps", dock, userId) != null) {
                throw new StubServer.Failure(0, "您已预约该视频对接");
            }
            JsonObject signUp = record(server, dock, userId);
            if ("0".equals(call.param("actType"))) {
                if (call.param("trueName").isEmpty() || !call.param("mobile").matches("1[0-9]{10}")) {
                    throw new StubServer.Failure(0, "请填写姓名和正确的手机号");
                }
                signUp.addProperty("trueName", call.param("trueName"));
                signUp.addProperty("mobile", call.param("mobile"));
                signUp.addProperty("companyName", call.param("companyName"));
            }
            server.table("videoSignUps").add(signUp);
            return null;
        });
        // A new session (pending review), or with dockId the creator's edit of his, back to review.
        server.route("/videoDock/saveVideoDock", call -> {
            String userId = call.requireUser();
            JsonObject dock;
            if (call.param("dockId").isEmpty()) {
                dock = new JsonObject();
                String id = server.newId();
                dock.addProperty("id", id);
                dock.addProperty("dockId", Integer.parseInt(id));
                dock.addProperty("userId", userId);
                dock.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                dock.addProperty("dockState", 1);
                dock.addProperty("exhId", "");
            } else {
                dock = dock(server, call.param("dockId"));
                if (!userId.equals(dock.get("userId").getAsString())) {
                    throw new StubServer.Failure(0, "只能修改自己发起的视频对接");
                }
            }
            if (call.param("dockTitle").isEmpty() || call.param("dockImg").isEmpty()
                    || server.find("videoTypes", "id", call.param("dockType")) == null) {
                throw new StubServer.Failure(0, "请填写完整的对接信息");
            }
            for (String field : new String[]{"dockTitle", "dockImg", "dockContent", "dockBeginTime", "dockEndTime"}) {
                dock.addProperty(field, call.param(field));
            }
            dock.addProperty("dockType", call.intParam("dockType", 0));
            dock.addProperty("auditState", 1);
            if (call.param("dockId").isEmpty()) {
                server.table("videoDocks").add(dock);
            }
            JsonObject data = new JsonObject();
            data.add("dockId", dock.get("dockId"));
            return data;
        });
        // type 1 created by the user, 2 signed up for, 3 collected; paged when a page is asked.
        server.route("/videoDock/myMultiVideo", call -> {
            String userId = call.requireUser();
            String type = call.param("type");
            List<JsonObject> docks = new ArrayList<>();
            if ("1".equals(type)) {
                docks.addAll(server.findAll("videoDocks", "userId", userId));
            } else {
                for (JsonObject mark : server.findAll("2".equals(type) ? "videoSignUps" : "videoCollects", "userId", userId)) {
                    docks.add(dock(server, mark.get("dockId").getAsString()));
                }
            }
            if (!call.param("pageIndex").isEmpty()) {
                docks = StubServer.page(docks, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
            }
            return rows(server, docks);
        });
        // The creator invites a registered user by mobile; the user joins the session's sign-ups.
        server.route("/videoDock/inviteByMobile", call -> {
            String userId = call.requireUser();
            JsonObject dock = dock(server, call.param("dockId"));
            if (!userId.equals(dock.get("userId").getAsString())) {
                throw new StubServer.Failure(0, "只有发起人可以邀请");
            }
            JsonObject invited = server.find("users", "mobile", call.param("mobile"));
            if (invited == null) {
                throw new StubServer.Failure(0, "该手机号未注册");
            }
            String invitedId = invited.get("userId").getAsString();
            if (invitedId.equals(userId) || find(server, "videoSignUps", dock, invitedId) != null) {
                throw new StubServer.Failure(0, "该用户已在预约名单中");
            }
            JsonObject signUp = record(server, dock, invitedId);
            signUp.addProperty("invitedBy", userId);
            server.table("videoSignUps").add(signUp);
            return null;
        });
        // Someone signed up asks the host to take him into the running call.
        server.route("/videoDock/requestContact", call -> {
            String userId = call.requireUser();
            JsonObject dock = dock(server, call.param("dockId"));
            if (find(server, "videoSignUps", dock, userId) == null) {
                throw new StubServer.Failure(0, "请先预约该视频对接");
            }
            JsonObject request = record(server, dock, userId);
            request.addProperty("trueName", call.param("trueName"));
            server.table("videoContactRequests").add(request);
            return null;
        });
        // The host first, then the people signed up; count is the number signed up.
        server.route("/videoDock/dockUserList", call -> {
            JsonObject dock = dock(server, call.param("dockId"));
            List<JsonObject> users = new ArrayList<>();
            users.add(dockUser(server, dock.get("userId").getAsString(), null, true));
            List<JsonObject> signUps = server.findAll("videoSignUps", "dockId", dockId(dock));
            for (JsonObject signUp : signUps) {
                users.add(dockUser(server, signUp.get("userId").getAsString(), signUp, false));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", signUps.size());
            data.add("dockState", dock.get("dockState"));
            data.addProperty("dockBeginTime", dock.get("dockBeginTime").getAsString() + ":00");
            JsonArray list = new JsonArray();
            for (JsonObject user : StubServer.page(users, call.intParam("pageIndex", 1), call.intParam("pageSize", 20))) {
                list.add(user);
            }
            data.add("userList", list);
            return data;
        });
    }

    private static String dockId(JsonObject dock) {
        return dock.get("dockId").getAsString();
    }

    private static JsonObject dock(StubServer server, String dockId) throws StubServer.Failure {
        JsonObject dock = server.find("videoDocks", "dockId", dockId);
        if (dock == null) {
            throw new StubServer.Failure(0, "该视频对接不存在");
        }
        return dock;
    }

    private static JsonObject user(StubServer server, JsonObject dock) {
        JsonObject user = server.find("users", "userId", dock.get("userId").getAsString());
        return user == null ? new JsonObject() : user;
    }

    /** The user's mark (collect, sign-up) on the session, or null. */
    private static JsonObject find(StubServer server, String table, JsonObject dock, String userId) {
        for (JsonObject mark : server.findAll(table, "dockId", dockId(dock))) {
            if (mark.get("userId").getAsString().equals(userId)) {
                return mark;
            }
        }
        return null;
    }

    private static JsonObject record(StubServer server, JsonObject dock, String userId) {
        JsonObject mark = new JsonObject();
        mark.addProperty("id", server.newId());
        mark.add("dockId", dock.get("dockId"));
        mark.addProperty("userId", userId);
        return mark;
    }

    /** Approved sessions, newest first, of the type ("0" or empty for all) and keyword. */
    private static List<JsonObject> published(StubServer server, String type, String keyword) {
        List<JsonObject> docks = new ArrayList<>();
        for (JsonElement element : server.table("videoDocks")) {
            JsonObject dock = element.getAsJsonObject();
            boolean typeMatches = type.isEmpty() || "0".equals(type) || type.equals(dock.get("dockType").getAsString());
            boolean keywordMatches = dock.get("dockTitle").getAsString().contains(keyword)
                    || dock.get("dockContent").getAsString().contains(keyword);
            if (dock.get("auditState").getAsInt() == 2 && typeMatches && keywordMatches) {
                docks.add(dock);
            }
        }
        docks.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return docks;
    }

    private static JsonArray rows(StubServer server, List<JsonObject> docks) {
        JsonArray rows = new JsonArray();
        for (JsonObject dock : docks) {
            rows.add(row(server, dock));
        }
        return rows;
    }

    /** The session as a list row: with its type's and state's text and its creator. */
    private static JsonObject row(StubServer server, JsonObject dock) {
        JsonObject row = dock.deepCopy();
        JsonObject type = server.find("videoTypes", "id", dock.get("dockType").getAsString());
        row.addProperty("dockTypeDesc", type == null ? "" : type.get("name").getAsString());
        row.addProperty("dockStateDesc", STATE_DESC[dock.get("dockState").getAsInt()]);
        JsonObject creator = user(server, dock);
        row.add("showName", creator.get("showName"));
        row.add("facePhoto", creator.get("facePhoto"));
        return row;
    }

    /** A person of the session: the name and company entered at sign-up, else his account's. */
    private static JsonObject dockUser(StubServer server, String userId, JsonObject signUp, boolean isHost) {
        JsonObject user = server.find("users", "userId", userId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.add("facePhoto", user.get("facePhoto"));
        info.add("trueName", signUp != null && signUp.has("trueName") ? signUp.get("trueName") : user.get("trueName"));
        info.add("companyName", signUp != null && signUp.has("companyName") ? signUp.get("companyName") : user.get("unit"));
        info.add("mobile", signUp != null && signUp.has("mobile") ? signUp.get("mobile") : user.get("mobile"));
        info.addProperty("isHost", isHost);
        return info;
    }
}
