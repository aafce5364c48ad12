/*
 * Checks the talk and video screens of fair 102 for a logged-in user. A message sent through
 * EMClient's chat manager shows as a talk's last message with the sender's name and the appraise
 * text. The chat opened from a talk sends typed text into that conversation. A video room shows
 * its time span and opens MultiVideoDetailActivity with its id. fair() builds the intent that both
 * tests use.
 */
package com.fentavik.fair;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.FairDetailTalkActivity;
import com.fentavik.activity.action.FairVideoDockListActivity;
import com.fentavik.session.AppPreferences;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TalkAndVideoTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    private static Intent fair() {
        return new Intent().putExtra("com.fentavik.fairId", "102");
    }

    @Test
    public void theTalkRoomShowsTheLastMessageOfEachTalkAndItsChatSends() {
        EMMessage message = EMMessage.createTxtSendMessage("您好，想了解视觉定位系统的转让条件", "u1001");
        // The sender 3001 makes the message part of conversation "3001", which is read back at the
        // end.
        message.setFrom("3001");
        EMClient.getInstance().chatManager().sendMessage(message);
        // With this preference set to 1, the room is expected to show the appraise text.
        AppPreferences.setUnApprise(1);
        Screens.settle();

        Activity talk = Robolectric.buildActivity(FairDetailTalkActivity.class, fair()).setup().get();
        Screens.settle();
        String text = Screens.visibleText(talk);
        assertTrue(text, text.contains("您好，想了解视觉定位系统的转让条件"));
        assertTrue(text, text.contains("吴海燕"));
        assertTrue(text, text.contains(talk.getString(R.string.fair_talk_appraise)));

        Screens.tap(talk, "郑志明");
        Activity chat = Screens.follow(talk);
        assertTrue(chat instanceof ChatActivity);
        // The chat screen's input and send controls are reached by position in its content root,
        // with child 2 as the edit text and child 3 as the send control.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(2)).setText("周三下午可以视频洽谈");
        root.getChildAt(3).performClick();
        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("3001").getAllMessages();
        // The last message of the conversation must be the text just sent.
        assertEquals("周三下午可以视频洽谈", ((EMTextMessageBody) messages.get(messages.size() - 1).getBody()).getMessage());
    }

    @Test
    public void aVideoRoomOfTheFairOpensItsVideoDocking() {
        Activity rooms = Robolectric.buildActivity(FairVideoDockListActivity.class, fair()).setup().get();
        Screens.settle();
        // A room's span is shown as its start and end joined by "至".
        assertTrue(Screens.visibleText(rooms).contains("2024-10-12 14:00 至 2024-10-12 16:00"));

        Screens.tap(rooms, "福州智能制造成果展视频会议室");
        Activity docking = Screens.follow(rooms);
        assertTrue(docking instanceof MultiVideoDetailActivity);
        // The room's id is passed to the docking screen as an int extra.
        assertEquals(601, docking.getIntent().getIntExtra("com.fentavik.int", 0));
        assertTrue(Screens.visibleText(docking).contains("成果展期间参展院所与企业的在线视频洽谈。"));
    }
}
