/*
 * Checks the local collection database on Robolectric's SQLite: rows keyed by type, userId and
 * typeId are found through selection strings with bound arguments, and removed by their generated
 * id.
 */
package com.fentavik.media;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CollectDatabaseTest {

    /**
     * The content column holds a small JSON string carrying the typeId, so a read-back can be told
     * apart by content.
     */
    private static long save(CollectDatabase db, int type, String userId, String typeId) {
        CollectItem item = new CollectItem();
        item.type = type;
        item.userId = userId;
        item.typeId = typeId;
        item.content = "{\"id\":\"" + typeId + "\"}";
        return db.insert(item);
    }

    @Test
    public void rowsAreKeptPerUserAndKindAndDeletedById() {
        CollectDatabase db = new CollectDatabase(RuntimeEnvironment.getApplication());
        // The three rows differ from each other in one key each, so every filter below leaves out
        // a known subset.
        save(db, 1, "u1001", "e1");
        save(db, 2, "u1001", "e1");
        save(db, 1, "u1002", "e1");

        List<CollectItem> mine = db.query(null, "type=? and userId =? and typeId=?", new String[]{"1", "u1001", "e1"}, null, null, null, null);
        assertEquals(1, mine.size());
        assertEquals("{\"id\":\"e1\"}", mine.get(0).content);
        // Filtering on userId alone matches the user's rows of both types, hence 2.
        assertEquals(2, db.query(null, "userId=?", new String[]{"u1001"}, null, null, null, null).size());

        // delete returns the number of rows removed; afterwards only the other user's type-1 row
        // is left.
        assertEquals(1, db.delete(mine.get(0).id));
        assertEquals(0, db.query(null, "type=? and userId =?", new String[]{"1", "u1001"}, null, null, null, null).size());
        assertEquals(1, db.query(null, "type=? and userId =?", new String[]{"1", "u1002"}, null, null, null, null).size());
    }
}
