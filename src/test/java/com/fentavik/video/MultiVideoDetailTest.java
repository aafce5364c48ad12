/*
 * Opens a session's detail screen from detailIntent against the stub server and checks what a
 * visitor, a logged-in user and the owner can do there. The tests cover the shown fields, toggling
 * a collect and watching the collected list follow, and signing up through the popup with its
 * phone check. They also cover a fair's session, which first asks for the fair's sign-up, the
 * log-in and bound-mobile gates, and the owner's invite share. Records a test adds straight to the
 * server tables are put back by the base after the test.
 */
package com.fentavik.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.stubserver.Screens;
import com.fentavik.utils.LoginSession;
import com.google.gson.JsonObject;
import com.velmetia.multivideo.activity.MultiVideoActivity;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A session's detail: what it shows, collecting (seen under my collected), signing up through the
 * popup (a fair's session: after the fair's sign-up), and the owner's invite.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVideoDetailTest extends VideoTestBase {

    @Test
    public void theDetailShowsTheSession() {
        // Nobody is logged in, so the bottom bar shows the visitor's collect and book actions.
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(1));
        String text = Screens.visibleText(detail);
        assertTrue(text, text.contains("闽台科技有限公司\n发起人\n闽台科技有限公司\n"));
        // The two times are shown as one range line, and the booking count starts at 0.
        assertTrue(text, text.contains("新型锂电池正极材料技术对接会\n2030-06-18 09:30 至 2030-06-18 11:30\n成果转化\n已预约0人\n"));
        assertTrue(text, text.contains("闽台科技有限公司寻求高能量密度锂电池正极材料技术"));
        assertTrue(text, text.contains("收藏\n我要预约"));

        // An id with no server record shows a toast instead of the detail.
        open(MultiVideoDetailActivity.class, detailIntent(99));
        assertEquals("该视频对接不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectTogglesAndShowsUnderMyCollected() {
        Screens.logIn("13800000001", "abc123", 1);
        Activity mine = open(MultiVideoActivity.class, new Intent());
        click(mine, R.id.rl_multi_video_mine);
        ((ViewPager) mine.findViewById(R.id.vp_my_multi_video)).setCurrentItem(2);
        Screens.settle();
        // The reference is kept: after the collect made on the detail screen, its adapter goes
        // from 1 to 2 items without reopening, with the new one appended at index 1.
        ListView collected = (ListView) mine.findViewById(R.id.my_collect_video_list);
        assertEquals(1, collected.getAdapter().getCount());

        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(1));
        click(detail, R.id.ll_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, collected.getAdapter().getCount());
        assertEquals("新型锂电池正极材料技术对接会", ((MultiVideoInfo) collected.getAdapter().getItem(1)).dockTitle);

        // A second click on the same button uncollects, leaving the user with the one collect from
        // the stub data.
        click(detail, R.id.ll_collect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, collected.getAdapter().getCount());
        assertEquals(1, server.findAll("videoCollects", "userId", "u1001").size());
    }

    @Test
    public void aSignUpGoesThroughThePopupAndOpensTheReservations() {
        Screens.logIn("13800000001", "abc123", 1);
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(1));
        click(detail, R.id.tv_join_contact);
        // With a bound mobile, booking opens a popup window rather than a dialog, so it is taken
        // from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View root = popup.getContentView();
        // The name field comes prefilled from the logged-in user.
        assertEquals("林晓峰", ((EditText) root.findViewById(R.id.et_sign_up_name)).getText().toString());
        ((EditText) root.findViewById(R.id.et_sign_up_phone)).setText("1380000");
        clickText(root, "提交");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        ((EditText) root.findViewById(R.id.et_sign_up_phone)).setText("13800000011");
        ((EditText) root.findViewById(R.id.et_sign_up_company)).setText("福州大学");
        clickText(root, "提交");
        assertFalse(popup.isShowing());
        // The booking count on the detail goes from 0 to 1.
        assertTrue(Screens.visibleText(detail).contains("已预约1人"));
        JsonObject signUp = server.findAll("videoSignUps", "dockId", "1").get(0);
        assertEquals("u1001", signUp.get("userId").getAsString());
        assertEquals("13800000011", signUp.get("mobile").getAsString());
        // The sign-up then starts the reservations screen with dockId 1 as its int extra and the
        // boolean extra set to false.
        Intent reservations = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.velmetia.multivideo.activity.ReservationsActivity", reservations.getComponent().getClassName());
        assertEquals(1, reservations.getIntExtra("com.fentavik.int", 0));
        assertFalse(reservations.getBooleanExtra("com.fentavik.boolean", true));
    }

    @Test
    public void aSessionOfAFairOffersTheFairSignUpFirst() {
        Screens.logIn("13800000001", "abc123", 1);
        // Session 602 is tied to a fair, so booking first shows a prompt dialog about the fair's
        // sign-up.
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(602));
        click(detail, R.id.tv_join_contact);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PromptDialog);
        assertEquals("报名该场视频对接，需先报名在线展会", ((TextView) prompt.findViewById(R.id.tv_prompt_content)).getText().toString());
        // The prompt's right button starts the fair registration with the fair id "101" as a
        // string extra.
        prompt.findViewById(R.id.tv_prompt_right).performClick();
        Intent registration = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.fentavik.activity.action.RegistrationActionActivity", registration.getComponent().getClassName());
        assertEquals("101", registration.getStringExtra("com.fentavik.fairId"));

        // Signed up for the fair (as the registration's last step leaves it), the session's own sign-up is offered.
        JsonObject fairSignUp = new JsonObject();
        fairSignUp.addProperty("id", "9001");
        fairSignUp.addProperty("userId", "u1001");
        // eId ties the record to the fair 101 that the registration intent carried; submitted true
        // with audit state 0 is enough for the screen to offer the session's own sign-up.
        fairSignUp.addProperty("eId", "101");
        fairSignUp.addProperty("submitted", true);
        fairSignUp.addProperty("auditState", 0);
        server.table("fairSignups").add(fairSignUp);
        // Reopened so the check runs against the table with the new record.
        detail = open(MultiVideoDetailActivity.class, detailIntent(602));
        click(detail, R.id.tv_join_contact);
        prompt = ShadowDialog.getLatestDialog();
        assertEquals("是否报名该视频对接", ((TextView) prompt.findViewById(R.id.tv_prompt_content)).getText().toString());
        // This time the right button books directly, and the count rises to 1.
        prompt.findViewById(R.id.tv_prompt_right).performClick();
        Screens.settle();
        assertTrue(Screens.visibleText(detail).contains("已预约1人"));
        assertEquals("u1001", server.findAll("videoSignUps", "dockId", "602").get(0).get("userId").getAsString());
    }

    @Test
    public void signingUpNeedsALogInAndABoundMobile() {
        // Logged out, both booking and collecting send to the log-in screen.
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(1));
        click(detail, R.id.tv_join_contact);
        assertEquals("com.fentavik.activity.login.LoginActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.ll_collect);
        assertEquals("com.fentavik.activity.login.LoginActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Screens.logIn("13800000001", "abc123", 1);
        // With the mobile cleared, booking is sent to the mobile-binding screen instead.
        LoginSession.setMobile("");
        click(detail, R.id.tv_join_contact);
        assertEquals("com.fentavik.activity.login.BindMobileActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerInvitesThroughAShare() {
        Screens.logIn("13800000001", "abc123", 1);
        // Session 2 belongs to the logged-in user, so the bar shows invite and enter-docking in
        // place of collect and book.
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(2));
        assertTrue(Screens.visibleText(detail).contains("邀请\n进入对接"));
        // For the owner the same view holds the invite, which opens an alert dialog list; its
        // first item leads to the share.
        click(detail, R.id.ll_collect);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the main looper's pending tasks so the share has been made before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The last share carries the session's title and a link to it.
        assertEquals("智慧农业物联网产学研合作洽谈", OnekeyShare.getLastShare().getTitle());
        assertNotNull(OnekeyShare.getLastShare().getUrl());
    }
}
