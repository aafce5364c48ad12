/*
 * Server stand-in (see StubServer): the endpoints of the version check.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;

class CommonApi {
    static void register(final StubServer server) {
        server.load("common.json");
        // The newest version record is the last one of the table.
        server.route("/kcommon/getNewVersion", call -> {
            JsonArray versions = server.table("version");
            return versions.size() == 0 ? null : versions.get(versions.size() - 1);
        });
    }
}
