/*
 * Server stand-in (see StubServer): the endpoints of log-in, SMS codes, passwords and mobiles.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonObject;

class AccountApi {
    static void register(final StubServer server) {
        server.load("account.json");
        // A user logs in with the mobile, password and user type stored for him; the reply is his
        // record without the password.
        server.route("/kuser/login", call -> {
            JsonObject user = server.find("users", "mobile", call.param("mobile"));
            if (user == null || !user.get("password").getAsString().equals(call.param("password"))
                    || !user.get("useras").getAsString().equals(call.param("useras"))) {
                throw new StubServer.Failure(0, "账号或密码错误");
            }
            JsonObject info = user.deepCopy();
            info.remove("password");
            return info;
        });
    }
}
