/*
 * Server stand-in (see StubServer): the endpoints of log-in, SMS codes, passwords and mobiles.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

class AccountApi {
    private static final Random random = new Random();

    static void register(final StubServer server) {
        server.load("account.json");
        // A user logs in with the mobile, password and user type stored for him; the reply is his
        // record without the password.
        server.route("/kuser/login", call -> {
            JsonObject user = findUser(server, call.param("mobile"), call.param("useras"));
            if (user == null || !user.get("password").getAsString().equals(call.param("password"))) {
                throw new StubServer.Failure(0, "账号或密码错误");
            }
            JsonObject info = user.deepCopy();
            info.remove("password");
            return info;
        });
        // A new six-digit code for the mobile and service type (2 reset password, 3 bind mobile,
        // 4 change mobile), replacing an earlier one; it is what the SMS would carry.
        server.route("/kcommon/sendSms", call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1[0-9]{10}")) {
                throw new StubServer.Failure(0, "手机号码格式不正确");
            }
            JsonObject sms = findCode(server, mobile, call.param("serviceType"));
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                sms.addProperty("serviceType", call.param("serviceType"));
                server.table("smsCodes").add(sms);
            }
            sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        server.route("/kuser/retrievePwd", call -> {
            JsonObject user = findUser(server, call.param("mobile"), call.param("useras"));
            if (user == null) {
                throw new StubServer.Failure(0, "该手机号未注册");
            }
            checkCode(server, call.param("mobile"), "2", call.param("captcha"));
            user.addProperty("password", call.param("newPwd"));
            return null;
        });
        server.route("/kuser/updatePwd", call -> {
            JsonObject user = server.find("users", "userId", call.requireUser());
            if (!user.get("password").getAsString().equals(call.param("oldPwd"))) {
                throw new StubServer.Failure(0, "原密码错误");
            }
            user.addProperty("password", call.param("newPwd"));
            return null;
        });
        server.route("/kuser/updateMobile", call -> {
            JsonObject user = server.find("users", "userId", call.requireUser());
            String mobile = call.param("mobile");
            checkMobileFree(server, mobile, user);
            checkCode(server, mobile, "3", call.param("captcha"));
            user.addProperty("mobile", mobile);
            return null;
        });
        server.route("/kuser/changeMobile", call -> {
            JsonObject user = server.find("users", "userId", call.requireUser());
            if (!user.get("password").getAsString().equals(call.param("password"))) {
                throw new StubServer.Failure(0, "密码错误");
            }
            String mobile = call.param("newMobile");
            checkMobileFree(server, mobile, user);
            checkCode(server, mobile, "4", call.param("captcha"));
            user.addProperty("mobile", mobile);
            return null;
        });
    }

    private static JsonObject findUser(StubServer server, String mobile, String useras) {
        for (JsonObject user : server.findAll("users", "mobile", mobile)) {
            if (user.get("useras").getAsString().equals(useras)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject findCode(StubServer server, String mobile, String serviceType) {
        for (JsonObject sms : server.findAll("smsCodes", "mobile", mobile)) {
            if (sms.get("serviceType").getAsString().equals(serviceType)) {
                return sms;
            }
        }
        return null;
    }

    /** A code is good once: checking it successfully uses it up. */
    private static void checkCode(StubServer server, String mobile, String serviceType, String code) throws StubServer.Failure {
        JsonObject sms = findCode(server, mobile, serviceType);
        if (sms == null || !sms.has("code") || !sms.get("code").getAsString().equals(code)) {
            throw new StubServer.Failure(0, "验证码错误");
        }
        sms.remove("code");
    }

    private static void checkMobileFree(StubServer server, String mobile, JsonObject user) throws StubServer.Failure {
        for (JsonObject other : server.findAll("users", "mobile", mobile)) {
            if (other != user && other.get("useras").equals(user.get("useras"))) {
                throw new StubServer.Failure(0, "该手机号已被绑定");
            }
        }
    }
}
