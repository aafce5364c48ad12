/*
 * Server stand-in (see StubServer): the endpoints of the collection screen.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CollectApi {
    /** How many records one batch of the "guess you like" list holds. */
    private static final int BATCH = 3;
    /** Where the next batch of each table starts: every request ("change batch") gets the next one. */
    private static final Map<String, Integer> nextBatch = new HashMap<>();

    static void register(final StubServer server) {
        server.load("collect.json");

        server.route("/kcommon/changeList/exh", call -> batch(server, "fairs"));
        server.route("/kcommon/changeList/policy", call -> batch(server, "policies"));
        server.route("/kcommon/changeList/demand", call -> batch(server, "demands"));
    }

    /** The next BATCH records of the table, going round to its start; none for an empty table. */
    private static List<JsonElement> batch(StubServer server, String tableName) {
        JsonArray table = server.table(tableName);
        List<JsonElement> records = new ArrayList<>();
        if (table.size() == 0) {
            return records;
        }
        int start = nextBatch.getOrDefault(tableName, 0) % table.size();
        for (int i = 0; i < Math.min(BATCH, table.size()); i++) {
            records.add(table.get((start + i) % table.size()).deepCopy());
        }
        nextBatch.put(tableName, (start + BATCH) % table.size());
        return records;
    }
}
