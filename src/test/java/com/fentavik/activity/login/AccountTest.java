/*
 * Walks the account screens against the stub server through their views: password reset by SMS
 * code, the SMS countdown surviving a reopen, password change and mobile change. It also covers
 * the agreement and forgotten-password links from login, logging out, clearing the image cache and
 * the WeChat entry screen. setUp logs out and keeps both the server's live record of user u1003
 * and a deep copy of it. Tests check server writes through the live object, and tearDown copies
 * back only its password and mobile. smsCode reads the code the stub server stored for a mobile
 * and service type, so a test can type the code a user would receive.
 */
package com.fentavik.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavik.R;
import com.fentavik.activity.setting.SettingActivity;
import com.fentavik.haixia.wxapi.WXEntryActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.LoginSession;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import java.io.File;
import java.io.FileOutputStream;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgotten password, change password, change mobile, agreement, log-out and the WeChat callback.
 * The tests change the third seed user only and put his record back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;
    /**
     * The server's own record for u1003, so changes made through the screens appear in it
     * directly.
     */
    private JsonObject user;
    /**
     * Detached copy of that record taken before the test, read back in tearDown.
     */
    private JsonObject savedUser;

    @Before
    public void setUp() {
        server = StubServer.start();
        user = server.find("users", "userId", "u1003");
        savedUser = user.deepCopy();
        Screens.logOut();
    }

    @After
    public void tearDown() {
        // Only password and mobile are restored, because those are the two fields these tests
        // change.
        user.addProperty("password", savedUser.get("password").getAsString());
        user.addProperty("mobile", savedUser.get("mobile").getAsString());
    }

    /**
     * Returns the code of the first stored SMS for the mobile with a matching serviceType, or an
     * empty string when none was sent; this file looks up type "2" after the forgotten-password
     * screen and type "4" after the mobile change.
     */
    private String smsCode(String mobile, String serviceType) {
        for (JsonObject sms : server.findAll("smsCodes", "mobile", mobile)) {
            if (sms.get("serviceType").getAsString().equals(serviceType)) {
                return sms.get("code").getAsString();
            }
        }
        return "";
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(screen, R.id.et_forget_phone, "13700000003");
        screen.findViewById(R.id.bt_forget_send_sms).performClick();
        // Sending before a user type is picked is refused with the user_type_tip toast.
        assertEquals(screen.getString(R.string.user_type_tip), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_user_type).performClick();
        // Idling the main looper lets the user-type picker dialog show before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list);
        // Picks the first entry of the user-type list.
        types.performItemClick(null, 0, 0);
        screen.findViewById(R.id.bt_forget_send_sms).performClick();
        Screens.settle();

        // Types a code that always differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(screen, R.id.et_forget_check_code, "000000".equals(smsCode("13700000003", "2")) ? "111111" : "000000");
        type(screen, R.id.et_forget_password, "newpass1");
        screen.findViewById(R.id.bt_forget_submit).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the screen open, so the correct code can be retried on the same
        // screen.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_forget_check_code, smsCode("13700000003", "2"));
        screen.findViewById(R.id.bt_forget_submit).performClick();
        Screens.settle();
        assertTrue(screen.isFinishing());
        // Logging in with the new password succeeds, which shows the server record was changed.
        assertTrue(Screens.logIn("13700000003", "newpass1", 1).isFinishing());
    }

    @Test
    public void aReopenedForgottenPasswordScreenKeepsTheRunningSmsCountdown() {
        Activity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(screen, R.id.et_forget_phone, "13700000003");
        screen.findViewById(R.id.tv_user_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_list)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.bt_forget_send_sms).performClick();
        Screens.settle();
        // The first screen is finished before a second one is built, so the countdown state must
        // outlive the activity that started it.
        screen.finish();

        Activity reopened = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // On the new screen, the send button is still not clickable because the countdown is
        // running.
        assertFalse(reopened.findViewById(R.id.bt_forget_send_sms).isClickable());
    }

    @Test
    public void passwordChangeChecksTheOldPasswordAndTheConfirmation() {
        Screens.logIn("13700000003", "start789", 1);
        Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.et_change_password_old_password, "start789");
        type(screen, R.id.et_change_password_new_password, "changed1");
        type(screen, R.id.et_change_password_confirm_password, "changed2");
        // The mismatch is caught on the screen before any request, so the toast is read without
        // settling.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(screen.getString(R.string.new_psw_and_sure_psw_not_match), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_change_password_old_password, "wrong1");
        type(screen, R.id.et_change_password_confirm_password, "changed1");
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        // The toast carries the server's own message for a wrong old password.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_change_password_old_password, "start789");
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        assertTrue(screen.isFinishing());
        // The live server record now holds the new password.
        assertEquals("changed1", user.get("password").getAsString());
    }

    @Test
    public void mobileIsChangedWithPasswordAndSmsCode() {
        Screens.logIn("13700000003", "start789", 1);
        // The screen is given type 4, and the SMS it sends is later looked up under service type
        // "4".
        Intent intent = new Intent().putExtra("type", 4);
        Activity screen = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        type(screen, R.id.et_phone, "13700000033");
        screen.findViewById(R.id.tv_get_check_code).performClick();
        Screens.settle();
        type(screen, R.id.et_check_code, smsCode("13700000033", "4"));
        type(screen, R.id.et_bind_mobile_password, "start789");
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        Screens.settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Both the local session and the server record hold the new mobile.
        assertEquals("13700000033", LoginSession.getMobile());
        assertEquals("13700000033", user.get("mobile").getAsString());
    }

    @Test
    public void logInOpensForgottenPasswordAndTheDisclaimer() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_agreement).performClick();
        Activity agreement = Screens.follow(login);
        WebView webView = (WebView) agreement.findViewById(R.id.wv_agreement_activity);
        // The agreement link opens a screen whose WebView loads ApiUrls.disclaimerUrl.
        assertEquals(ApiUrls.disclaimerUrl, shadowOf(webView).getLastLoadedUrl());

        login.findViewById(R.id.tv_login_forget_password).performClick();
        assertTrue(Screens.follow(login) instanceof ForgetPasswordActivity);
    }

    @Test
    public void logOutForgetsTheUserAndOpensLogIn() {
        Screens.logIn("13700000003", "start789", 1);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_quit_login).performClick();
        // The right button of the confirmation dialog confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        Screens.settle();
        assertFalse(LoginSession.isLoggedIn());
        // Logging out resets the push alias to the empty string.
        assertEquals("", JPushInterface.getAlias());
        assertTrue(Screens.follow(setting) instanceof LoginActivity);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void clearingTheCacheDeletesTheImageCache() throws Exception {
        // An empty file is put in the glide folder under the cache directory, so clearing has
        // something to delete.
        File cached = new File(CachePaths.getCacheDir() + "/glide/face.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        cached.setLastModified(System.currentTimeMillis() - 1000);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt_right).performClick();
        // The test waits until any toast appears, then checks both that the file is gone and the
        // toast's text.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(cached.exists());
        assertEquals(setting.getString(R.string.clear_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatMessagesAreShownOrOpenTheApp() {
        // A show request carries its text in the ext-info extra, and the entry screen shows that
        // text as a toast.
        Intent show = new Intent().putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_SHOW)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "海峡科技分享");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        assertEquals("海峡科技分享", ShadowToast.getTextOfLatestToast());

        Intent get = new Intent().putExtra(WechatHandlerActivity.EXTRA_REQUEST, WechatHandlerActivity.REQUEST_GET);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        // A get request makes the entry screen start the splash screen, checked by class name.
        assertEquals("com.fentavik.activity.SplashActivity",
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
