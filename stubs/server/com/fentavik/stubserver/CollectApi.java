/*
 * Server stand-in (see StubServer): the endpoints of the collection screen.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CollectApi {
    /** How many records one batch of the "guess you like" list holds. */
    private static final int BATCH = 3;
    /** Where the next batch of each kind starts: every request ("change batch") gets the next one. */
    private static final Map<String, Integer> nextBatch = new HashMap<>();

    static void register(final StubServer server) {
        // A few policies of the information centre, whose news items they are.
        server.load("collect.json");

        server.route("/kcommon/changeList/exh", call -> batch("fairs", records(server, "fairs")));
        server.route("/kcommon/changeList/policy", call -> batch("policy", server.findAll("news", "newsType", "policy")));
        server.route("/kcommon/changeList/demand", call -> batch("demands", records(server, "demands")));
    }

    private static List<JsonObject> records(StubServer server, String tableName) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : server.table(tableName)) {
            records.add(element.getAsJsonObject());
        }
        return records;
    }

    /** The next BATCH records of the kind, going round to its first; none when it has none. */
    private static List<JsonObject> batch(String kind, List<JsonObject> records) {
        List<JsonObject> batch = new ArrayList<>();
        if (records.isEmpty()) {
            return batch;
        }
        int start = nextBatch.getOrDefault(kind, 0) % records.size();
        for (int i = 0; i < Math.min(BATCH, records.size()); i++) {
            batch.add(records.get((start + i) % records.size()).deepCopy());
        }
        nextBatch.put(kind, (start + BATCH) % records.size());
        return batch;
    }
}
