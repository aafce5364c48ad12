/*
 * Opens the user's activity list as the first seed user, switches to the online activities tab by
 * tapping its label, and checks that an activity the user joined is listed.
 */
package com.fentavik.online;

import android.app.Activity;

import com.fentavik.activity.MyOnlineActionListActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOnlineActionListTest {

    @Test
    public void myActivitiesListTheFairsAndTheOnlineActivitiesOfTheUser() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        Activity screen = Robolectric.buildActivity(MyOnlineActionListActivity.class).setup().get();
        Screens.settle();
        // The shared click helper settles afterwards, so the tab's list request has finished
        // before the text is read.
        OnlineActTest.click(Screens.find(screen.getWindow().getDecorView(), "线上活动"));
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("生物医药专场线上路演"));
    }
}
