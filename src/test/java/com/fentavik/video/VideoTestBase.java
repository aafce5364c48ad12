package com.fentavik.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video docking tests: a tall screen so that lists show all their rows, the server's video
 * tables (and fair sign-ups) put back after each test, nobody logged in at the start.
 */
@Config(qualifiers = "w360dp-h1400dp")
public abstract class VideoTestBase {
    /**
     * Every table the video tests write to; each is put back after every test.
     */
    private static final String[] TABLES = {"videoDocks", "videoSignUps", "videoCollects", "videoContactRequests", "fairSignups"};
    protected StubServer server;
    private final Map<String, JsonArray> saved = new HashMap<>();

    @Before
    public void saveTables() {
        server = StubServer.start();
        for (String table : TABLES) {
            // A deep copy, so that changes to the live rows during the test leave the saved ones
            // as they were.
            saved.put(table, server.table(table).deepCopy());
        }
        // Each test starts with nobody logged in, whatever the one before it did.
        Screens.logOut();
    }

    @After
    public void restoreTables() {
        for (String table : TABLES) {
            JsonArray records = server.table(table);
            // The array is emptied and refilled in place, so anyone holding this same array sees
            // the restored rows.
            while (records.size() > 0) {
                records.remove(0);
            }
            records.addAll(saved.get(table));
        }
    }

    /** Starts the screen with the intent and lets its requests finish. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the screen up to resumed; settle then lets its first requests finish.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle();
        return screen;
    }

    /** The session's detail as the lists open it. */
    protected static Intent detailIntent(int dockId) {
        return new Intent().putExtra("com.fentavik.int", dockId);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.settle();
    }

    /** Clicks the shown view whose text is the given one. */
    protected static void clickText(View root, String text) {
        View view = Screens.find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        Screens.settle();
    }

    /** The class name of the screen the activity started last, or null. */
    protected static String startedScreen(Activity screen) {
        // peek leaves the intent queued, unlike getNextStartedActivity, which removes it.
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
