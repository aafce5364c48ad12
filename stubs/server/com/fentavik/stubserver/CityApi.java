/*
 * Server stand-in (see StubServer): the endpoints of articles, notices, the service mall and the hall entries.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class CityApi {
    static void register(final StubServer server) {
        server.load("city.json");

        // Articles: the detail with its counts and the asking user's praise, collect and receipt.
        server.route("/app/articleNew/articleDetail", call -> {
            JsonObject article = article(server, call.param("articleId"));
            String articleId = article.get("id").getAsString();
            String user = call.userId();
            JsonObject data = article.deepCopy();
            data.addProperty("replySum", server.findAll("articleReplies", "articleId", articleId).size());
            data.addProperty("praiseSum", server.findAll("articlePraises", "articleId", articleId).size());
            data.addProperty("collectSum", server.findAll("articleCollects", "articleId", articleId).size());
            data.addProperty("isPraise", mark(server, "articlePraises", articleId, user) == null ? "0" : "1");
            data.addProperty("isCollect", mark(server, "articleCollects", articleId, user) == null ? "0" : "1");
            data.addProperty("isReceipt", mark(server, "articleReceipts", articleId, user) == null ? 0 : 1);
            return data;
        });
        // A reply to the article, or to one of its replies when replyId names it.
        server.route("/app/articleNew/saveArticleReply", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            String content = call.param("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.Failure(0, "内容不能为空");
            }
            String replyId = call.param("replyId");
            if (!replyId.isEmpty()) {
                JsonObject parent = server.find("articleReplies", "id", replyId);
                if (parent == null || !articleId.equals(parent.get("articleId").getAsString())) {
                    throw new StubServer.Failure(0, "回复的评论不存在");
                }
            }
            JsonObject reply = record(server, articleId, user);
            reply.addProperty("content", content);
            reply.addProperty("replyId", replyId);
            JsonObject author = server.find("users", "userId", user);
            reply.addProperty("showName", author == null ? "" : author.get("showName").getAsString());
            server.table("articleReplies").add(reply);
            return null;
        });
        // type is the app's current state: "1" (collected) cancels, anything else collects.
        server.route("/app/articleNew/articleCollect", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            JsonObject collect = mark(server, "articleCollects", articleId, user);
            if ("1".equals(call.param("type"))) {
                if (collect != null) {
                    server.table("articleCollects").remove(collect);
                }
            } else if (collect == null) {
                collect = record(server, articleId, user);
                collect.addProperty("url", call.param("url"));
                server.table("articleCollects").add(collect);
            }
            return null;
        });
        // Praise or take the praise back.
        server.route("/app/articleNew/articlePraise", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            JsonObject praise = mark(server, "articlePraises", articleId, user);
            if (praise == null) {
                server.table("articlePraises").add(record(server, articleId, user));
            } else {
                server.table("articlePraises").remove(praise);
            }
            return null;
        });
        // Receipts: read (once a user), sign-up with contact fields, and a few words.
        server.route("/app/articleNew/readReceipt", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            if (mark(server, "articleReceipts", articleId, user) == null) {
                JsonObject receipt = record(server, articleId, user);
                receipt.addProperty("receiptType", "read");
                server.table("articleReceipts").add(receipt);
            }
            return null;
        });
        server.route("/app/articleNew/signReceipt", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            if (call.param("contacts").trim().isEmpty() || !call.param("phone").matches("1[0-9]{10}")) {
                throw new StubServer.Failure(0, "请填写联系人和正确的联系电话");
            }
            JsonObject receipt = record(server, articleId, user);
            receipt.addProperty("receiptType", "sign");
            for (String field : new String[]{"contacts", "phone", "unit", "position"}) {
                receipt.addProperty(field, call.param(field));
            }
            server.table("articleReceipts").add(receipt);
            return null;
        });
        server.route("/app/article/wordsReceipt", call -> {
            String user = call.requireUser();
            String articleId = article(server, call.param("articleId")).get("id").getAsString();
            if (call.param("content").trim().isEmpty()) {
                throw new StubServer.Failure(0, "内容不能为空");
            }
            JsonObject receipt = record(server, articleId, user);
            receipt.addProperty("receiptType", "words");
            receipt.addProperty("content", call.param("content"));
            server.table("articleReceipts").add(receipt);
            return null;
        });
        // Local notices (articles of articletype 2) for the app user: page 1 holds the newest,
        // each page in time order, so the list that puts older pages on top reads in time order.
        server.route("/app/independentApp/localNotifyList", call -> {
            if (call.param("appUserId").isEmpty()) {
                throw new StubServer.Failure(-99, "请先登录");
            }
            List<JsonObject> notices = server.findAll("articles", "articletype", "2");
            notices.sort(Comparator.comparing((JsonObject n) -> n.get("createTime").getAsString()).reversed());
            List<JsonObject> page = StubServer.page(notices, call.intParam("pageIndex", 1), call.intParam("pageSize", 10));
            Collections.reverse(page);
            JsonArray data = new JsonArray();
            for (JsonObject notice : page) {
                JsonObject row = notice.deepCopy();
                row.addProperty("replySum", server.findAll("articleReplies", "articleId", notice.get("id").getAsString()).size());
                data.add(row);
            }
            return data;
        });

        // The service mall lists the tec entries.
        server.route("/hxuser/GetMallZhuanLi", call ->
                StubServer.page(server.findAll("hallEntries", "channel", "tec"),
                        call.intParam("pageindex", 1), call.intParam("pagesize", 10)));
        // A dev / tec / service entry with the asking user's collect and praise.
        server.route("/personSpaceNew/getUserDevInfoById", call -> entry(server, "dev", call));
        server.route("/personSpaceNew/getUserTecInfoById", call -> entry(server, "tec", call));
        server.route("/personSpaceNew/getUserServiceInfoById", call -> entry(server, "service", call));
        server.route("/personSpaceNew/addCollect", call -> {
            JsonObject entry = entry(server, call.param("channel"), call.param("infoId"));
            String user = call.requireUser();
            if (hallMark(server, "hallCollects", entry, user) == null) {
                JsonObject collect = hallRecord(server, entry, user);
                collect.addProperty("title", call.param("title"));
                collect.addProperty("url", call.param("url"));
                server.table("hallCollects").add(collect);
            }
            return null;
        });
        server.route("/hxuser/CancelShouCang", call -> {
            JsonObject entry = entry(server, call.param("channel"), call.param("infoId"));
            JsonObject collect = hallMark(server, "hallCollects", entry, call.requireUser());
            if (collect != null) {
                server.table("hallCollects").remove(collect);
            }
            return null;
        });
        server.route("/personSpaceNew/addZan", call -> {
            JsonObject entry = entry(server, call.param("channel"), call.param("infoId"));
            String user = call.requireUser();
            if (hallMark(server, "hallZans", entry, user) != null) {
                throw new StubServer.Failure(0, "您已经点过赞了");
            }
            server.table("hallZans").add(hallRecord(server, entry, user));
            return null;
        });
        server.route("/personSpaceNew/addComment", call -> {
            JsonObject entry = entry(server, call.param("channel"), call.param("infoId"));
            String user = call.requireUser();
            if (call.param("content").trim().isEmpty()) {
                throw new StubServer.Failure(0, "内容不能为空");
            }
            JsonObject comment = hallRecord(server, entry, user);
            comment.addProperty("content", call.param("content"));
            comment.addProperty("title", call.param("title"));
            comment.addProperty("createTime", now());
            server.table("hallComments").add(comment);
            return null;
        });
    }

    private static JsonObject article(StubServer server, String id) throws StubServer.Failure {
        JsonObject article = server.find("articles", "id", id);
        if (article == null) {
            throw new StubServer.Failure(0, "文章不存在");
        }
        return article;
    }

    /** The user's record of the article in the table (praise, collect, receipt), or null. */
    private static JsonObject mark(StubServer server, String table, String articleId, String user) {
        for (JsonObject record : server.findAll(table, "articleId", articleId)) {
            if (record.get("userId").getAsString().equals(user)) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject record(StubServer server, String articleId, String user) {
        JsonObject record = new JsonObject();
        record.addProperty("id", server.newId());
        record.addProperty("articleId", articleId);
        record.addProperty("userId", user);
        record.addProperty("createTime", now());
        return record;
    }

    private static JsonObject entry(StubServer server, String channel, String id) throws StubServer.Failure {
        for (JsonObject entry : server.findAll("hallEntries", "id", id)) {
            if (entry.get("channel").getAsString().equals(channel)) {
                return entry;
            }
        }
        throw new StubServer.Failure(0, "条目不存在");
    }

    private static JsonObject entry(StubServer server, String channel, StubServer.Call call) throws StubServer.Failure {
        JsonObject entry = entry(server, channel, call.param("id"));
        String user = call.userId();
        JsonObject data = entry.deepCopy();
        data.addProperty("isCollect", hallMark(server, "hallCollects", entry, user) != null);
        data.addProperty("isZan", hallMark(server, "hallZans", entry, user) != null);
        return data;
    }

    private static JsonObject hallMark(StubServer server, String table, JsonObject entry, String user) {
        for (JsonObject record : server.findAll(table, "infoId", entry.get("id").getAsString())) {
            if (record.get("channel").getAsString().equals(entry.get("channel").getAsString())
                    && record.get("userId").getAsString().equals(user)) {
                return record;
            }
        }
        return null;
    }

    private static JsonObject hallRecord(StubServer server, JsonObject entry, String user) {
        JsonObject record = new JsonObject();
        record.addProperty("id", server.newId());
        record.addProperty("channel", entry.get("channel").getAsString());
        record.addProperty("infoId", entry.get("id").getAsString());
        record.addProperty("userId", user);
        return record;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
