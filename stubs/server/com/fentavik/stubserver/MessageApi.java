/*
 * Server stand-in (see StubServer): the endpoints of messages, appraisals and last talks.
 * Appraisals are the services a user is asked to rate (table "appraisals", one record per user and
 * service); rating one stores the rating on it, and it leaves the user's waiting list. Last talks
 * are worked out from the stored talk records (table "talks"): the users each user talked with,
 * latest first. Files sent in chats (table "chatFiles") are served at /nim/file/<id>.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageApi {
    static void register(final StubServer server) {
        server.load("message.json");
        for (int i = 0; i < server.table("chatFiles").size(); i++) {
            final JsonObject file = server.table("chatFiles").get(i).getAsJsonObject();
            server.route("/nim/file/" + file.get("id").getAsString(),
                    call -> file.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        server.route("/kmsg/appraiseNum", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", waitingAppraisals(server, call.requireUser()).size());
            return data;
        });
        server.route("/kmsg/appraiseList", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject appraisal : StubServer.page(waitingAppraisals(server, call.requireUser()),
                    call.intParam("pageIndex", 1), call.intParam("pageSize", 10))) {
                JsonObject info = appraisal.deepCopy();
                info.addProperty("showName", showName(server, appraisal.get("to").getAsString()));
                list.add(info);
            }
            return list;
        });
        // body is the rating the user chose: 1 consider cooperation, 2 keep contact, 3 no match.
        server.route("/kmsg/appraise", call -> {
            String user = call.requireUser();
            JsonObject appraisal = server.find("appraisals", "id", call.param("id"));
            if (appraisal == null || !appraisal.get("userId").getAsString().equals(user)) {
                throw new StubServer.Failure(0, "评价记录不存在");
            }
            if (appraisal.has("appraise")) {
                throw new StubServer.Failure(0, "该服务已评价");
            }
            if (!call.param("body").matches("[123]")) {
                throw new StubServer.Failure(0, "请选择评价");
            }
            appraisal.addProperty("appraise", call.param("body"));
            return null;
        });
        server.route("/kmsg/lastTalkList", call -> {
            String user = call.requireUser();
            List<JsonObject> talks = new ArrayList<>();
            for (int i = 0; i < server.table("talks").size(); i++) {
                JsonObject talk = server.table("talks").get(i).getAsJsonObject();
                if (talk.get("fromUserId").getAsString().equals(user) || talk.get("toUserId").getAsString().equals(user)) {
                    talks.add(talk);
                }
            }
            talks.sort(Comparator.comparing((JsonObject talk) -> talk.get("time").getAsString()).reversed());
            Map<String, JsonObject> lastByPeer = new LinkedHashMap<>();
            for (JsonObject talk : talks) {
                String from = talk.get("fromUserId").getAsString();
                String peer = from.equals(user) ? talk.get("toUserId").getAsString() : from;
                if (!lastByPeer.containsKey(peer)) {
                    JsonObject info = new JsonObject();
                    JsonObject peerRecord = server.find("users", "userId", peer);
                    info.addProperty("userId", peer);
                    info.addProperty("showName", showName(server, peer));
                    info.addProperty("facePhoto", peerRecord == null ? "" : peerRecord.get("facePhoto").getAsString());
                    info.addProperty("content", talk.get("content").getAsString());
                    info.addProperty("time", talk.get("time").getAsString());
                    lastByPeer.put(peer, info);
                }
            }
            JsonArray list = new JsonArray();
            lastByPeer.values().forEach(list::add);
            return list;
        });
    }

    /** The user's appraisals not rated yet, latest first. */
    private static List<JsonObject> waitingAppraisals(StubServer server, String user) {
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject appraisal : server.findAll("appraisals", "userId", user)) {
            if (!appraisal.has("appraise")) {
                waiting.add(appraisal);
            }
        }
        waiting.sort(Comparator.comparing((JsonObject appraisal) -> appraisal.get("time").getAsString()).reversed());
        return waiting;
    }

    private static String showName(StubServer server, String userId) {
        JsonObject user = server.find("users", "userId", userId);
        return user == null ? "" : user.get("showName").getAsString();
    }
}
