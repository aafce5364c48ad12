/*
 * Tests the appraisal list for the first seed user: opening it loads pending appraisals, and
 * rating one sends the rating, removes the row and lowers the stored count of unrated services.
 * setUp presets that count to 2 so a drop to 1 can be checked. tearDown strips the appraise field
 * from every appraisal row so each test starts with them unrated. The second test rates a row on
 * the server after the list has loaded, so the app's request meets a row that is already rated.
 */
package com.fentavik.message;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.session.AppPreferences;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonElement;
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
 * The appraisal list: rating a service sends the rating and takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppraiseTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        // Preset so both outcomes are visible: 1 after a successful rating, still 2 when the
        // server refuses.
        AppPreferences.setUnApprise(2);
    }

    @After
    public void tearDown() {
        // Removing the field puts rows a test rated back to the unrated state the list shows.
        for (JsonElement appraisal : server.table("appraisals")) {
            appraisal.getAsJsonObject().remove("appraise");
        }
    }

    /** Opens the list as the talk room does. */
    private static Activity openList() {
        Activity activity = Robolectric.buildActivity(AppraiseActivity.class).setup().get();
        Screens.settle();
        return activity;
    }

    @Test
    public void ratingAServiceTakesItOffTheList() {
        Activity activity = openList();
        String text = Screens.visibleText(activity);
        // visibleText joins a row's person and service title with a newline.
        assertTrue(text.contains("郑宏\n海洋生物活性物质提取技术对接"));
        assertTrue(text.contains("吴雅琴\n职业院校实训基地共建"));

        // findViewById returns the first match, which is the button of the first row.
        activity.findViewById(R.id.tv_appraise_list_item_keep_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.make_sure_comment),
                ((TextView) dialog.findViewById(R.id.tv_prompt_title)).getText().toString());
        dialog.findViewById(R.id.tv_prompt_right).performClick();
        Screens.settle();
        text = Screens.visibleText(activity);
        assertFalse(text.contains("海洋生物活性物质提取技术对接"));
        assertTrue(text.contains("职业院校实训基地共建"));
        // The keep-contact button sends rating 2 for the first row.
        assertEquals("2", server.find("appraisals", "id", "9001").get("appraise").getAsString());
        assertEquals(1, AppPreferences.getUnApprise());
    }

    @Test
    public void aServiceRatedMeanwhileStaysWithTheServersMessage() {
        JsonObject appraisal = server.find("appraisals", "id", "9001");
        Activity activity = openList();
        // Set after the list loaded, so the screen still shows the row while the server already
        // holds rating 1.
        appraisal.addProperty("appraise", "1");
        activity.findViewById(R.id.tv_appraise_list_item_not_match).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        Screens.settle();
        // The server's message is shown, the row stays, the earlier rating is kept and the count
        // is not lowered.
        assertEquals("该服务已评价", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.visibleText(activity).contains("海洋生物活性物质提取技术对接"));
        assertEquals("1", appraisal.get("appraise").getAsString());
        assertEquals(2, AppPreferences.getUnApprise());
    }
}
