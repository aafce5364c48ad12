/*
 * Tests the feedback screen and the about screen against the stub server while logged in as user
 * 1. setUp deep-copies the version table and sets the stored version code to 0. tearDown empties
 * the table and refills it from the copy, so the newer record the version test appends is gone
 * afterwards. The feedback test removes the row it stored itself.
 */
package com.fentavik.me;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.setting.FeedBackActivity;
import com.fentavik.session.AppPreferences;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback is stored with its user; the about screen shows the server's text and checks the
 * version record the splash screen also reads.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndAboutTest {
    private StubServer server;
    private JsonArray versions;

    @Before
    public void setUp() {
        server = StubServer.start();
        // A deep copy, so changes to the live table or its rows cannot alter what tearDown
        // restores.
        versions = server.table("version").deepCopy();
        // Zeroed so that the 2 asserted after skipping can only come from this test.
        AppPreferences.setVersionCode(0);
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        JsonArray table = server.table("version");
        // The table is emptied and refilled in place from the saved copy.
        while (table.size() > 0) {
            table.remove(0);
        }
        table.addAll(versions);
    }

    @Test
    public void feedbackIsStoredAndEmptyTextRefused() {
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // This baseline count lets the test show that blank text adds no row and valid text adds
        // exactly one.
        int stored = server.table("feedbacks").size();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("   ");
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        assertEquals(screen.getString(R.string.feedback_content_cannot_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, server.table("feedbacks").size());

        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("希望增加展会日程提醒");
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        assertEquals(screen.getString(R.string.submit_feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The new row sits at the old size, the first appended index. It must hold the typed
        // content and u1001, the logged-in user.
        JsonObject feedback = server.table("feedbacks").get(stored).getAsJsonObject();
        assertEquals("希望增加展会日程提醒", feedback.get("content").getAsString());
        assertEquals("u1001", feedback.get("userId").getAsString());
        server.table("feedbacks").remove(stored);
    }

    @Test
    public void aboutShowsTheTextAndTheVersionCheckOffersANewerVersionThatCanBeSkipped() {
        Activity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Screens.settle();
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("海峡科技是面向海峡两岸的技术转移服务平台"));

        screen.findViewById(R.id.ll_version_update).performClick();
        Screens.settle();
        // With only the seeded version record, the check reports that the app is already newest.
        assertEquals(screen.getString(R.string.now_is_the_newest), ShadowToast.getTextOfLatestToast());

        // A copy of the first record is appended with versionCode 2 and its own update text. The
        // dialog then shows that text.
        JsonObject version = server.table("version").get(0).getAsJsonObject().deepCopy();
        version.addProperty("versionCode", 2);
        version.addProperty("updateContent", "新增名片夹");
        server.table("version").add(version);
        screen.findViewById(R.id.ll_version_update).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新增名片夹", ((TextView) dialog.findViewById(R.id.tv_prompt_content)).getText().toString());
        // The left button stores 2 as the skipped version and leaves the about screen open.
        dialog.findViewById(R.id.tv_prompt_left).performClick();
        assertEquals(2, AppPreferences.getVersionCode());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.ll_version_update).performClick();
        Screens.settle();
        // Once version 2 is stored, the same record is no longer offered, and the check reports
        // newest again.
        assertEquals(screen.getString(R.string.now_is_the_newest), ShadowToast.getTextOfLatestToast());
    }
}
