/*
 * Logs in through Screens.logIn against the stub server, with each test starting logged out, and
 * checks three outcomes. A good login finishes with RESULT_OK and stores u1001 as the session
 * user, chat user and push alias. A wrong password shows the server's message and keeps the screen
 * open. An invalid mobile is refused with a local toast.
 */
package com.fentavik.activity.login;

import android.app.Activity;

import com.fentavik.R;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.utils.LoginSession;
import com.hyphenate.chat.EMClient;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    @Test
    public void logInStoresTheSessionLogsInToChatAndReturnsOk() {
        Activity login = Screens.logIn("13800000001", "abc123", 1);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("u1001", LoginSession.getUserId());
        assertEquals("林晓峰", LoginSession.getShowName());
        // The same id, u1001, is used for the session, the chat login and the push alias.
        assertEquals("u1001", EMClient.getInstance().getCurrentUser());
        assertEquals("u1001", JPushInterface.getAlias());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndStays() {
        Activity login = Screens.logIn("13800000001", "wrong", 1);
        assertFalse(login.isFinishing());
        assertFalse(LoginSession.isLoggedIn());
        // The toast shows the server's own error text, not a local string resource.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidMobileIsRefusedBeforeAnyRequest() {
        // 12345 fails the phone check, so the screen shows the local tip and stays open.
        Activity login = Screens.logIn("12345", "abc123", 1);
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.please_input_valid_phone_tip), ShadowToast.getTextOfLatestToast());
    }
}
