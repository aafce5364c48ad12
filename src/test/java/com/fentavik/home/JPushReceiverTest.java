/*
 * Feeds pushes through JPushInterface and checks three effects: the unread counters in
 * AppPreferences, the home red-point broadcast, and the activity a tapped notification starts.
 * setUp zeroes both counters, so every count asserted starts from 0. The extras are JSON with a
 * channel and an infoid. The tests cover an article channel, an appraisal channel, a topic channel
 * and a missing infoid.
 */
package com.fentavik.home;

import android.app.Application;
import android.content.Intent;

import com.fentavik.activity.ChoicenessActivity;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.activity.message.MessageActivity;
import com.fentavik.session.AppPreferences;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reaching JPushReceiver: the unread articles and appraisals they count, and the screen a
 * tapped notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private static final String ARTICLE = "{\"channel\":\"keyinotice\",\"infoid\":\"9112\"}";
    private static final String APPRAISAL = "{\"channel\":\"appraisal_notice\",\"infoid\":\"1\"}";
    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setUnReadArticle(0);
        AppPreferences.setUnApprise(0);
    }

    /**
     * The last flag says whether the push arrives as a notification. Settling runs the app's
     * handling before the caller reads counters.
     */
    private void push(String extras, boolean notification) {
        JPushInterface.push(app, "新消息", extras, notification);
        Screens.settle();
    }

    private boolean redPointAsked() {
        // Every broadcast the app has sent in this test is scanned, so one matching action
        // anywhere is enough to return true.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("action.refresh.home.redpoint".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anArticlePushCountsUnreadAndItsNotificationOpensTheSelectedArticles() {
        push(ARTICLE, false);
        push(ARTICLE, true);
        // One plain push and one notification push each add one, giving 2.
        assertEquals(2, AppPreferences.getUnReadArticle());
        assertTrue(redPointAsked());

        JPushInterface.openNotification(app, ARTICLE);
        Screens.settle();
        // Opening the notification both resets the article counter to 0 and starts the
        // selected-articles screen.
        assertEquals(0, AppPreferences.getUnReadArticle());
        assertEquals(ChoicenessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppraisalPushShowsTheAppraisalEntryAndItsNotificationOpensTheAppraisals() {
        Screens.logIn("13800000001", "abc123", 1);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Screens.settle();
        // The counter is zeroed again after the message screen has loaded, so the 1 asserted below
        // can only come from the push.
        AppPreferences.setUnApprise(0);
        assertFalse(Screens.visibleText(messages).contains("服务评价：有待评价的服务"));
        push(APPRAISAL, false);
        assertEquals(1, AppPreferences.getUnApprise());
        // The message screen was already open and is not rebuilt, so the entry appears while the
        // screen stays visible.
        assertTrue(Screens.visibleText(messages).contains("服务评价：有待评价的服务"));

        JPushInterface.openNotification(app, APPRAISAL);
        Screens.settle();
        assertEquals(AppraiseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutItsInfoIdOrOfATopicCountsNothing() {
        // The first push lacks an infoid and the second is on the topic channel. The combined
        // check shows that neither counts nor broadcasts.
        push("{\"channel\":\"keyinotice\"}", false);
        push("{\"channel\":\"topic\",\"infoid\":\"3\"}", true);
        assertEquals(0, AppPreferences.getUnReadArticle());
        assertFalse(redPointAsked());
    }
}
