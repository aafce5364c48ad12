/*
 * Reaches a session's reservations screen through the detail's book button and checks the host's
 * and an attendee's views against the stub server. In the host test, people are invited by mobile
 * through an input dialog, one row is ticked and a team call is started. The test then logs in as
 * the callee and collects the custom notification the call left, with an observer registered only
 * around one settle. In the second test, a signed-up user who is not the host sends a join request
 * instead.
 */
package com.fentavik.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.stubserver.Screens;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.netease.nim.avchatkit.TeamAVChatProfile;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people of a session: the host invites by mobile and calls the ones he ticks; someone signed
 * up asks to join.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest extends VideoTestBase {

    /** The reservations screen, reached from the session's detail. */
    private static Activity reservations(int dockId) {
        // The book button starts the reservations screen, which Screens.follow returns.
        Activity detail = open(MultiVideoDetailActivity.class, detailIntent(dockId));
        click(detail, R.id.tv_join_contact);
        return Screens.follow(detail);
    }

    private static void inviteByMobile(Activity screen, String mobile) {
        // Acts on the latest dialog, so the title bar's invite button must have opened it first; a
        // failed format check leaves it open, which lets the next call reuse it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_text_content)).setText(mobile);
        dialog.findViewById(R.id.tv_input_text_confirm).performClick();
        Screens.settle();
    }

    @Test
    public void theHostInvitesByMobileAndCallsTheTickedPeople() {
        Screens.logIn("13800000001", "abc123", 1);
        Activity screen = reservations(2);
        String text = Screens.visibleText(screen);
        // The host sees the booking count 1, the running state, his own row marked as host, then
        // the booked people with their organisations.
        assertTrue(text, text.contains("邀请\n预约人数\n1\n对接进行中\n林晓峰\n主持人\n福州大学技术转移中心\n黄丽娟\n泉州市农业科学研究所\n"));

        click(screen, R.id.tv_title_bar_right);
        // Seven digits fail the phone format check.
        inviteByMobile(screen, "1390000");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A well-formed number with no account is refused, after which the dialog is opened again
        // for the next try.
        inviteByMobile(screen, "13600000009");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_title_bar_right);
        // A registered number is added: the count goes from 1 to 2 and the new person's row shows.
        inviteByMobile(screen, "13900000002");
        text = Screens.visibleText(screen);
        assertTrue(text, text.contains("预约人数\n2\n"));
        assertTrue(text, text.contains("陈建国\n闽台科技有限公司"));

        RecyclerView users = ((MyRefreshRecyclerView) screen.findViewById(R.id.rv_recyclerview)).getAnimRFRecyclerView();
        // Ticks the checkbox of the row found by name; only the rows laid out are scanned.
        for (int i = 0; i < users.getChildCount(); i++) {
            TextView name = (TextView) users.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "黄丽娟".contentEquals(name.getText())) {
                users.getChildAt(i).findViewById(R.id.cb_select).performClick();
            }
        }
        // Camera permission is granted before the call button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(screen, R.id.tv_contact);
        // One person was ticked, so the toast counts one invite, and the shared profile marks a
        // team call as running.
        assertEquals("已邀请1人加入视频对接", ShadowToast.getTextOfLatestToast());
        assertTrue(TeamAVChatProfile.sharedInstance().isTeamAVChatting());
        // TeamAVChatProfile is a shared instance, so the flag is cleared by hand before the next
        // steps and tests.
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(false);

        // The callee gets the call's invitation once she is online.
        Screens.logOut();
        Screens.logIn("13700000003", "start789", 1);
        final List<CustomNotification> received = new ArrayList<>();
        Observer<CustomNotification> observer = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                received.add(notification);
            }
        };
        // Registered only for one settle, so it catches what arrives with the log-in and is
        // removed before the checks.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        Screens.settle();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);
        // Exactly one notification: it names dockId 2 and comes from the host's account u1001.
        assertEquals(1, received.size());
        assertTrue(received.get(0).getContent(), received.get(0).getContent().contains("\"dockId\":\"2\""));
        assertEquals("u1001", received.get(0).getFromAccount());
    }

    @Test
    public void someoneSignedUpAsksToJoinTheRunningCall() {
        Screens.logIn("13700000003", "start789", 1);
        // As a signed-up user who is not the host, the screen offers a join request and hides the
        // invite button.
        Activity screen = reservations(2);
        String text = Screens.visibleText(screen);
        assertTrue(text, text.contains("请求加入"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title_bar_right).getVisibility());
        click(screen, R.id.tv_contact);
        assertEquals("请求已发送，请等待主持人邀请", ShadowToast.getTextOfLatestToast());
        // The request is stored under the requester's userId u1003.
        assertEquals("u1003", server.findAll("videoContactRequests", "dockId", "2").get(0).get("userId").getAsString());
    }
}
