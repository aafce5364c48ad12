/*
 * Opens the sessions list against the stub server and checks which sessions it shows, by type and
 * through the search screen. It also checks the gates on the "mine" and "create" entries. Each
 * test starts logged out, as the base arranges, and logs in only where a step needs it, then
 * changes the bound mobile to reach each gate in turn.
 */
package com.fentavik.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.stubserver.Screens;
import com.fentavik.utils.LoginSession;
import com.velmetia.multivideo.activity.MultiVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sessions list: by type, searched, and the "mine" and "create" entries that need a log-in and
 * a bound mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoListTest extends VideoTestBase {

    @Test
    public void theListShowsTheApprovedSessionsByType() {
        // Only approved sessions are listed; one still under review is left out.
        Activity screen = open(MultiVideoActivity.class, new Intent());
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("智慧农业物联网产学研合作洽谈\n产学研合作\n2024-05-20 14:00\n林晓峰\n对接中"));
        assertTrue(text, text.contains("科技型中小企业融资路演"));
        assertTrue(text, text.contains("海洋生物医药成果转化交流"));
        assertFalse("a session under review is not listed", text.contains("农业科技人才交流会"));

        LinearLayout types = (LinearLayout) screen.findViewById(R.id.ll_video_type);
        // Child 4 of the type bar is the roadshow session's type; selecting it drops the sessions
        // of other types.
        types.getChildAt(4).performClick();
        Screens.settle();
        text = Screens.visibleText(screen);
        assertTrue(text, text.contains("科技型中小企业融资路演"));
        // The check includes the type line after the title, so it fails only on a list row of the
        // other type.
        assertFalse(text, text.contains("智慧农业物联网产学研合作洽谈\n产学研合作"));
        assertFalse(text, text.contains("新型锂电池正极材料技术对接会"));
    }

    @Test
    public void theSearchFindsSessionsByTheirWords() {
        Activity list = open(MultiVideoActivity.class, new Intent());
        click(list, R.id.iv_title_bar_right_btn1);
        // Screens.follow returns the screen the list started, here the search.
        Activity search = Screens.follow(list);
        EditText input = (EditText) search.findViewById(R.id.et_multi_video_search);
        shadowOf(search).setCurrentFocus(input);
        input.setText("路演");
        // The query runs on the IME search action; the test clicks no search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        String text = Screens.visibleText(search);
        assertTrue(text, text.contains("科技型中小企业融资路演"));
        assertFalse(text, text.contains("新型锂电池正极材料技术对接会"));

        // A word no session contains leaves the no-data tip in place of rows.
        input.setText("量子通信");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertTrue(Screens.visibleText(search).contains(search.getString(R.string.multi_video_no_data_tip)));
    }

    @Test
    public void mineAndCreateNeedALogInAndABoundMobile() {
        Activity screen = open(MultiVideoActivity.class, new Intent());
        click(screen, R.id.rl_multi_video_mine);
        assertEquals("com.fentavik.activity.login.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_viewpager);
        // Logged out, a swipe to page 1 is undone: the pager falls back to 0 and the log-in screen
        // is started again.
        pager.setCurrentItem(1);
        Screens.settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("com.fentavik.activity.login.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.rl_create_multi_video);
        assertEquals("com.fentavik.activity.login.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Screens.logIn("13800000001", "abc123", 1);
        LoginSession.setMobile("");
        click(screen, R.id.rl_create_multi_video);
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.fentavik.activity.login.BindMobileActivity", bind.getComponent().getClassName());
        // The binding screen gets type 3 in its extra.
        assertEquals(3, bind.getIntExtra("type", 0));

        LoginSession.setMobile("13800000001");
        click(screen, R.id.rl_create_multi_video);
        // With a bound mobile, create now starts the create form.
        assertEquals("com.velmetia.multivideo.activity.CreateMultiVideoActivity", startedScreen(screen));
        click(screen, R.id.rl_multi_video_mine);
        // The mine tab now moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        // 我发起的, loaded empty before the log-in, reloads on the log-in made from another screen.
        String mine = Screens.visibleText(screen.findViewById(R.id.vp_my_multi_video));
        assertTrue(mine, mine.contains("智慧农业物联网产学研合作洽谈"));
    }
}
