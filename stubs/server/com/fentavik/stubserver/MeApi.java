/*
 * Server stand-in (see StubServer): the endpoints of the profile, personal page, settings, feedback, about and business cards.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MeApi {
    /** Profile fields kept beside the user's account record (profiles table), by user id. */
    private static final String[] PROFILE_FIELDS = {"sex", "isAuth", "userasUnit", "contactName", "education",
            "college", "title", "subject", "field", "unitScale", "tecPersonCount"};

    static void register(final StubServer server) {
        server.load("me.json");
        // A user's profile: his account record without the passwords, with his profile fields;
        // the user named by userName, else the logged-in user.
        server.route("/kuser/getUserInfo", call -> {
            String userId = call.param("userName").isEmpty() ? call.requireUser() : call.param("userName");
            JsonObject user = user(server, userId);
            JsonObject info = user.deepCopy();
            info.remove("password");
            info.remove("huanPwd");
            JsonObject profile = profile(server, userId);
            for (String field : PROFILE_FIELDS) {
                if (profile.has(field)) {
                    info.add(field, profile.get(field));
                }
            }
            return info;
        });
        // The mobile is not taken from this form: it changes only through the SMS-checked binding.
        server.route("/kuser/saveUserInfo", call -> {
            JsonObject user = user(server, call.requireUser());
            JsonObject profile = profile(server, call.userId());
            if (call.param("province").isEmpty() && call.param("city").isEmpty() && call.param("area").isEmpty()) {
                throw new StubServer.Failure(0, "请选择所在地区");
            }
            user.addProperty("province", call.param("province"));
            user.addProperty("city", call.param("city"));
            user.addProperty("area", call.param("area"));
            user.addProperty("facePhoto", call.param("facePhoto"));
            if ("1".equals(user.get("useras").getAsString())) {
                if (call.param("trueName").isEmpty()) {
                    throw new StubServer.Failure(0, "请输入姓名");
                }
                user.addProperty("trueName", call.param("trueName"));
                user.addProperty("showName", call.param("trueName"));
                profile.addProperty("sex", call.intParam("sex", 0));
            } else {
                user.addProperty("unit", call.param("unit"));
                user.addProperty("showName", call.param("unit"));
                profile.addProperty("userasUnit", call.intParam("userasUnit", -1));
                profile.addProperty("contactName", call.param("contactName"));
            }
            return null;
        });
        server.route("/kuser/getUserInfoMore", call -> {
            JsonObject user = user(server, call.requireUser());
            JsonObject profile = profile(server, call.userId());
            JsonObject info = new JsonObject();
            for (String field : new String[]{"education", "college", "title", "subject", "field", "unitScale",
                    "tecPersonCount"}) {
                if (profile.has(field)) {
                    info.add(field, profile.get(field));
                }
            }
            info.add("unit", user.get("unit"));
            return info;
        });
        // The form names some fields differently from the reply: post is the title, scope the unit
        // scale, goodAubility the field of ability.
        server.route("/kuser/saveUserInfoMore", call -> {
            JsonObject user = user(server, call.requireUser());
            JsonObject profile = profile(server, call.userId());
            if ("1".equals(user.get("useras").getAsString())) {
                profile.addProperty("education", call.intParam("education", 0));
                profile.addProperty("college", call.param("college"));
                profile.addProperty("title", call.param("post"));
                user.addProperty("unit", call.param("unit"));
            } else {
                int unitScale = call.intParam("scope", -1);
                int tecPersonCount = call.intParam("tecPersonCount", -1);
                if (unitScale < 0 || tecPersonCount < 0) {
                    throw new StubServer.Failure(0, "人数须为数字");
                }
                profile.addProperty("unitScale", unitScale);
                profile.addProperty("tecPersonCount", tecPersonCount);
            }
            profile.addProperty("subject", call.param("subject"));
            profile.addProperty("field", call.param("goodAubility"));
            return null;
        });
        // Feedback is kept with its user, who may be nobody.
        server.route("/hxUserNew/saveAdvice", call -> {
            if (call.param("content").trim().isEmpty()) {
                throw new StubServer.Failure(0, "反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", server.newId());
            feedback.addProperty("userId", call.userId());
            feedback.addProperty("content", call.param("content"));
            server.table("feedbacks").add(feedback);
            return null;
        });
        server.route("/kcommon/about", call -> {
            JsonArray about = server.table("about");
            return about.size() == 0 ? null : about.get(0);
        });
        // A user's space entries of one type (1 results, 2 demands), a page in data.data.
        server.route("/actionNew/getUserTecWithPage", call -> {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject entry : server.findAll("userTecs", "userId", call.param("targetUserId"))) {
                if (entry.get("type").getAsString().equals(call.param("type"))) {
                    entries.add(entry);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject entry : StubServer.page(entries, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
                JsonObject tec = entry.deepCopy();
                tec.addProperty("id", entry.get("id").getAsInt());
                page.add(tec);
            }
            JsonObject data = new JsonObject();
            data.add("data", page);
            return data;
        });
        registerCards(server);
    }

    /**
     * Business cards: a user asks another to exchange cards with the card he fills in (state 1);
     * the other agrees with his own card (state 2). Each sees the exchange with the other user's
     * card, or his own while it is a request he sent.
     */
    private static void registerCards(final StubServer server) {
        server.route("/card/requestExchangeCard", call -> {
            String requestor = call.requireUser();
            String receiver = call.param("receiver");
            user(server, receiver);
            if (receiver.equals(requestor)) {
                throw new StubServer.Failure(0, "不能与自己交换名片");
            }
            for (JsonObject exchange : exchangesOf(server, requestor)) {
                if (otherUser(exchange, requestor).equals(receiver)) {
                    throw new StubServer.Failure(0, "已与对方交换过名片");
                }
            }
            String id = server.newId();
            JsonObject exchange = new JsonObject();
            exchange.addProperty("id", id);
            exchange.addProperty("cardId", Integer.parseInt(id));
            exchange.addProperty("requestor", requestor);
            exchange.addProperty("receiver", receiver);
            exchange.addProperty("state", 1);
            exchange.addProperty("exhId", call.param("exhId"));
            exchange.add("requestorCard", card(call));
            server.table("cardExchanges").add(exchange);
            return null;
        });
        server.route("/card/cardDetail", call -> {
            String userId = call.requireUser();
            return view(server, exchange(server, call.param("cardId"), userId), userId);
        });
        // The receiver of a request starts his answer: his own card, filled from his profile.
        server.route("/card/exchangeCard", call -> {
            String userId = call.requireUser();
            JsonObject exchange = pendingFor(server, call.param("cardId"), userId);
            JsonObject user = user(server, userId);
            JsonObject info = new JsonObject();
            info.addProperty("cardId", exchange.get("cardId").getAsInt());
            info.addProperty("isRequestor", 0);
            info.addProperty("state", 1);
            info.addProperty("userId", exchange.get("requestor").getAsString());
            info.addProperty("userName", "1".equals(user.get("useras").getAsString())
                    ? user.get("trueName").getAsString() : user.get("showName").getAsString());
            info.add("mobile", user.get("mobile"));
            info.add("email", user.get("email"));
            info.add("compName", user.get("unit"));
            info.add("facePhoto", user.get("facePhoto"));
            info.add("isAuth", profile(server, userId).get("isAuth"));
            return info;
        });
        server.route("/card/agreeExchangeCard", call -> {
            JsonObject exchange = pendingFor(server, call.param("cardId"), call.requireUser());
            exchange.add("receiverCard", card(call));
            exchange.addProperty("state", 2);
            return null;
        });
        // Collects (isCollected 1) or drops (0) the target user's card for the logged-in user.
        server.route("/card/collectCard", call -> {
            String collector = call.requireUser();
            String target = call.param("targetUserId");
            user(server, target);
            JsonObject collect = collectOf(server, collector, target);
            if ("1".equals(call.param("isCollected")) && collect == null) {
                collect = new JsonObject();
                collect.addProperty("id", server.newId());
                collect.addProperty("collector", collector);
                collect.addProperty("targetUserId", target);
                server.table("cardCollects").add(collect);
            } else if ("0".equals(call.param("isCollected")) && collect != null) {
                server.table("cardCollects").remove(collect);
            }
            return null;
        });
        // The user's exchanges, newest first.
        server.route("/card/cardRecordList", call -> {
            String userId = call.requireUser();
            List<JsonObject> exchanges = exchangesOf(server, userId);
            Collections.reverse(exchanges);
            JsonArray page = new JsonArray();
            for (JsonObject exchange : StubServer.page(exchanges, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
                page.add(view(server, exchange, userId));
            }
            return page;
        });
        // The card folder: the cards the user collected, as their exchanges show them.
        server.route("/card/cardCollectList", call -> {
            String userId = call.requireUser();
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject collect : server.findAll("cardCollects", "collector", userId)) {
                for (JsonObject exchange : exchangesOf(server, userId)) {
                    if (otherUser(exchange, userId).equals(collect.get("targetUserId").getAsString())) {
                        cards.add(view(server, exchange, userId));
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject card : StubServer.page(cards, call.intParam("pageNo", 1), call.intParam("pageSize", 10))) {
                page.add(card);
            }
            return page;
        });
    }

    private static JsonObject user(StubServer server, String userId) throws StubServer.Failure {
        JsonObject user = server.find("users", "userId", userId);
        if (user == null) {
            throw new StubServer.Failure(0, "用户不存在");
        }
        return user;
    }

    /** The user's profile record, made empty on first use. */
    private static JsonObject profile(StubServer server, String userId) {
        JsonObject profile = server.find("profiles", "userId", userId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("id", server.newId());
            profile.addProperty("userId", userId);
            profile.addProperty("isAuth", false);
            server.table("profiles").add(profile);
        }
        return profile;
    }

    /** The card fields of the form. */
    private static JsonObject card(StubServer.Call call) {
        JsonObject card = new JsonObject();
        for (String field : new String[]{"userName", "mobile", "email", "compName"}) {
            card.addProperty(field, call.param(field));
        }
        return card;
    }

    private static List<JsonObject> exchangesOf(StubServer server, String userId) {
        List<JsonObject> exchanges = new ArrayList<>();
        for (JsonElement element : server.table("cardExchanges")) {
            JsonObject exchange = element.getAsJsonObject();
            if (exchange.get("requestor").getAsString().equals(userId) || exchange.get("receiver").getAsString().equals(userId)) {
                exchanges.add(exchange);
            }
        }
        return exchanges;
    }

    private static String otherUser(JsonObject exchange, String userId) {
        String requestor = exchange.get("requestor").getAsString();
        return requestor.equals(userId) ? exchange.get("receiver").getAsString() : requestor;
    }

    /** An exchange of the user by its card id. */
    private static JsonObject exchange(StubServer server, String cardId, String userId) throws StubServer.Failure {
        JsonObject exchange = server.find("cardExchanges", "id", cardId);
        if (exchange == null || !exchangesOf(server, userId).contains(exchange)) {
            throw new StubServer.Failure(0, "名片不存在");
        }
        return exchange;
    }

    /** A request sent to the user that still waits for his answer. */
    private static JsonObject pendingFor(StubServer server, String cardId, String userId) throws StubServer.Failure {
        JsonObject exchange = exchange(server, cardId, userId);
        if (!exchange.get("receiver").getAsString().equals(userId) || exchange.get("state").getAsInt() != 1) {
            throw new StubServer.Failure(0, "该名片请求已处理");
        }
        return exchange;
    }

    private static JsonObject collectOf(StubServer server, String collector, String target) {
        for (JsonObject collect : server.findAll("cardCollects", "collector", collector)) {
            if (collect.get("targetUserId").getAsString().equals(target)) {
                return collect;
            }
        }
        return null;
    }

    /** The exchange as the user sees it (ExchangeCardInfo). */
    private static JsonObject view(StubServer server, JsonObject exchange, String userId) {
        boolean isRequestor = exchange.get("requestor").getAsString().equals(userId);
        int state = exchange.get("state").getAsInt();
        String other = otherUser(exchange, userId);
        // The requestor's own card while he waits, else the other user's card.
        boolean ownCard = isRequestor && state == 1;
        String owner = ownCard ? userId : other;
        JsonObject card = exchange.getAsJsonObject(owner.equals(exchange.get("requestor").getAsString())
                ? "requestorCard" : "receiverCard");
        JsonObject info = card == null ? new JsonObject() : card.deepCopy();
        JsonObject ownerUser = server.find("users", "userId", owner);
        info.addProperty("cardId", exchange.get("cardId").getAsInt());
        info.addProperty("isRequestor", isRequestor ? 1 : 0);
        info.addProperty("state", state);
        info.addProperty("userId", other);
        info.add("facePhoto", ownerUser.get("facePhoto"));
        info.add("isAuth", profile(server, owner).get("isAuth"));
        info.addProperty("isCollect", collectOf(server, userId, other) == null ? 0 : 1);
        info.addProperty("identityType", ownerUser.has("identityType") ? ownerUser.get("identityType").getAsInt() : 1);
        info.addProperty("expertType", ownerUser.has("expertType") ? ownerUser.get("expertType").getAsInt() : 0);
        return info;
    }
}
