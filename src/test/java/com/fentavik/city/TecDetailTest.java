/*
 * Exercises the detail screen of one hall tec entry against the stub server. It covers the entry's
 * title and page address, a comment that lands in the server's comment table, chat with the
 * entry's author, collect and praise from the title-bar menu, and the redirect to log-in when no
 * user is logged in. open builds the screen with fixed id and type extras, menu drives the popup
 * by building its rows from the adapter, and stored finds what the user wrote for entry 7001.
 * tearDown then deletes from the three tables every record of u1001, including records for other
 * entries.
 */
package com.fentavik.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.hall.AddCommentActivity;
import com.fentavik.activity.hall.TecDetailActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tec entry of the hall: its page, a comment, chat with its author, and collect and praise from
 * the title bar's menu, kept per user.
 */
@RunWith(RobolectricTestRunner.class)
public class TecDetailTest {
    /**
     * The instance that start returns, kept so that stored and tearDown can read and change its
     * tables.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        Screens.allowClicks();
    }

    /** Takes back what u1001 stored. */
    @After
    public void tearDown() {
        // Only the three tables this screen writes to are swept. Removal goes through the iterator
        // so that the table can shrink while it is being walked.
        for (String table : new String[]{"hallCollects", "hallZans", "hallComments"}) {
            for (Iterator<JsonElement> it = server.table(table).iterator(); it.hasNext(); ) {
                if ("u1001".equals(it.next().getAsJsonObject().get("userId").getAsString())) {
                    it.remove();
                }
            }
        }
    }

    private static Activity open() {
        // The two extras name the entry and its channel; the stored comment's channel repeats the
        // type given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TecDetailActivity.class);
        intent.putExtra("com.fentavik.tecId", "7001");
        intent.putExtra("com.fentavik.tecType", "tec");
        Activity entry = Robolectric.buildActivity(TecDetailActivity.class, intent).setup().get();
        Screens.settle();
        return entry;
    }

    /** Opens the title bar's menu and taps its row: 0 share, 1 collect, 2 praise. */
    private static void menu(Activity entry, int row) {
        entry.findViewById(R.id.iv_title_bar_right_btn1).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) content.findViewById(R.id.comListView);
        // The popup's rows are built from the adapter and the row's clickable part is clicked
        // directly. The row index picks the action as listed in the doc comment.
        list.getAdapter().getView(row, null, list).findViewById(R.id.ll_menu_spinner).performClick();
        Screens.settle();
    }

    private JsonObject stored(String table) {
        // Returns the first record of the table for entry 7001 written by u1001, or null when
        // there is none; the toggle checks rely on that null.
        for (JsonObject record : server.findAll(table, "infoId", "7001")) {
            if ("u1001".equals(record.get("userId").getAsString())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void anEntryShowsTakesACommentAndOpensChatWithItsAuthor() {
        Activity entry = open();
        assertEquals("一种高效海水淡化膜组件专利转让", ((TextView) entry.findViewById(R.id.tv_title_bar_title)).getText().toString());
        WebView page = (WebView) entry.findViewById(R.id.wv_tec_detail);
        assertEquals("http://www.site.example/bbs/apppage/tecInfo/7001", shadowOf(page).getLastLoadedUrl());

        entry.findViewById(R.id.bt_zone_tech_detail_comment).performClick();
        Activity comment = Screens.follow(entry);
        assertTrue(comment instanceof AddCommentActivity);
        // Sending with an empty field only shows the empty-content toast and writes no comment.
        comment.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        assertEquals(comment.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(stored("hallComments"));
        ((EditText) comment.findViewById(R.id.et_zone_add_comment)).setText("膜组件的使用寿命有多长？");
        comment.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        // A sent comment closes the composer with RESULT_OK and stores the text together with the
        // entry's channel.
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        JsonObject stored = stored("hallComments");
        assertEquals("膜组件的使用寿命有多长？", stored.get("content").getAsString());
        assertEquals("tec", stored.get("channel").getAsString());
        // Hands the composer's result back to the entry, which reloads its comment section by
        // loading a javascript URL into the page.
        shadowOf(entry).receiveResult(comment.getIntent(), Activity.RESULT_OK, null);
        assertEquals("javascript:reloadDiv()", shadowOf(page).getLastLoadedUrl());

        entry.findViewById(R.id.bt_zone_tech_detail_chatBtn).performClick();
        Intent chat = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat opens with the id of the entry's author, not the viewer's id.
        assertEquals("u1002", chat.getStringExtra("userId"));
    }

    @Test
    public void collectAndPraiseFromTheMenuStayOnReopening() {
        Activity entry = open();
        // Collect and praise each add one record for the user; praise also confirms itself with a
        // toast.
        menu(entry, 1);
        assertNotNull(stored("hallCollects"));
        menu(entry, 2);
        assertNotNull(stored("hallZans"));
        assertEquals(entry.getString(R.string.you_praised), ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the stored state. A second praise is refused with the
        // already-praised toast, and collect now removes the record because it toggles.
        Activity again = open();
        menu(again, 2);
        assertEquals(again.getString(R.string.you_have_praised), ShadowToast.getTextOfLatestToast());
        menu(again, 1);
        assertNull(stored("hallCollects"));
        again.finish();
        // The default of true makes this check fail when the extra is missing, so the screen must
        // hand back false explicitly once the entry is no longer collected.
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("com.fentavik.boolean", true));
    }

    @Test
    public void aLoggedOutUserIsSentToLogIn() {
        Screens.logOut();
        Activity entry = open();
        entry.findViewById(R.id.bt_zone_tech_detail_comment).performClick();
        // With no user logged in, the comment button starts the log-in screen instead of the
        // composer.
        assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
