/*
 * Opens a user's personal page with the extras the card screens send and checks its two tabs and
 * its chat button. Each test starts from a fresh stub server while logged out. The first test
 * reads the results tab, then clicks the second title in the indicator to read the demands tab.
 * The second test checks that chat starts only after login and that the page closes when given no
 * user id.
 */
package com.fentavik.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.activity.card.PersonalIndexActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.view.indicator.MagicIndicator;
import com.hyphenate.chatuidemo.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's personal page: his results and demands in two tabs, and the chat with him.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalIndexTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    /** Opens the page with the extras the card screens send. */
    private static Activity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalIndexActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("showName", "林晓峰");
        intent.putExtra("compName", "福州大学技术转移中心");
        // The page gets an empty photo, so only the name and company come from the extras.
        intent.putExtra("facePhoto", "");
        Activity page = Robolectric.buildActivity(PersonalIndexActivity.class, intent).setup().get();
        Screens.settle();
        return page;
    }

    @Test
    public void tabsListTheUsersResultsAndDemands() {
        Activity page = open("u1001");
        String text = Screens.visibleText(page);
        assertTrue(text, text.contains("林晓峰") && text.contains("福州大学技术转移中心"));
        assertTrue(text, text.contains("丘陵山区小型履带式采茶机") && text.contains("果蔬预冷保鲜一体化装置"));
        assertFalse(text, text.contains("寻求茶叶揉捻机智能控制合作"));

        MagicIndicator tabs = (MagicIndicator) page.findViewById(R.id.magic_indicator_personal);
        // The tab titles are the children of the navigator's title container. Index 1 is the
        // second tab, the demands.
        LinearLayout titles = tabs.getNavigator().getTitleContainer();
        titles.getChildAt(1).performClick();
        // Idling the main looper runs the page switch the click posted, then settling lets the new
        // page load.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.settle();
        text = Screens.visibleText(page);
        assertTrue(text, text.contains("寻求茶叶揉捻机智能控制合作"));
        assertFalse(text, text.contains("低功耗温湿度传感器量产工艺"));
    }

    @Test
    public void chatOpensOnlyForALoggedInUserAndThePageNeedsAUser() {
        Activity page = open("u1002");
        page.findViewById(R.id.tv_talk).performClick();
        // While logged out, the chat button starts no activity, so the next started intent is
        // null.
        assertNull(shadowOf(page).getNextStartedActivity());

        Screens.logIn("13800000001", "abc123", 1);
        page.findViewById(R.id.tv_talk).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the page's user id under "userId".
        assertEquals("u1002", chat.getStringExtra("userId"));

        // A page opened with an empty user id is already finishing after setup.
        assertTrue(open("").isFinishing());
    }
}
