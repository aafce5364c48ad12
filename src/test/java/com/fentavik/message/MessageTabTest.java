/*
 * Robolectric tests that drive the message tab of MainActivity and MessageActivity's conversation
 * list against the local stub server; an incoming chat is simulated by sending a message whose
 * sender is set to the peer. setUp starts the server, logs a user in and marks both peers'
 * conversations read, so each test's unread counts come only from its own messages. Helpers read a
 * row's visible texts, open the chat screen an activity launched, and search a view tree by type.
 * The tests cover row order and unread badges, the log-in prompt when no session exists, and a
 * prompt whose screen is already finishing.
 */
package com.fentavik.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.message.MessageActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.utils.CachePaths;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.hyphenate.easeui.controller.EaseUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab (conversations with the names of the last-talk list, the appraisal count) and
 * the conversation list screen, with chats that arrive and are sent through the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        // Both peers the tests use start with no unread messages, so a badge of 1 means exactly
        // one message sent by the test.
        for (String peer : new String[]{"u5001", "u5002"}) {
            EMClient.getInstance().chatManager().getConversation(peer).markAllMessagesAsRead();
        }
    }

    /** A chat message from the peer to the logged-in user. */
    private static void receive(String from, String text) {
        // The message is addressed to the current user and setFrom makes the peer its sender, so
        // sending it appears as a message from the peer to this user.
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Called after each send so queued work, such as the fragment's refresh posted to the main
        // thread, has run before the test checks the screen.
        Screens.settle();
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row with no recycled view, so the text reflects the adapter's current
        // data even if the ListView has not laid out again.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.tv_conversation_name, R.id.tv_conversation_content, R.id.tv_conversation_unread}) {
            TextView view = (TextView) row.findViewById(id);
            // A hidden view adds an empty field, so a row with name, content and a hidden badge
            // reads "name|content||", and one with a badge of 1 reads "name|content|1|".
            text.append(view.getVisibility() == View.VISIBLE ? view.getText() : "").append('|');
        }
        return text.toString();
    }

    /** The chat screen that the activity opened, to be closed by the test. */
    private static ActivityController<ChatActivity> openChat(Activity from) {
        // Takes the next intent started from that activity; checking its class first makes a wrong
        // target fail here rather than inside buildActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes the chat screen with the same intent, so its extras
        // are present.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, returning the first match in child order, the starting view itself
        // included; null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messageTabShowsConversationsAndAppraiseCountAndChats() {
        // Sent before MainActivity exists, so the list's first build already holds this
        // conversation with one unread.
        receive("u5001", "明天上午方便通话吗？");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_main_tab_message).performClick();
        Screens.settle();

        TextView appraiseDot = (TextView) main.findViewById(R.id.tv_conversation_appraise_dot);
        assertEquals(View.VISIBLE, appraiseDot.getVisibility());
        assertEquals("2", appraiseDot.getText().toString());
        ListView list = (ListView) main.findViewById(R.id.lv_conversation_list);
        // Row 0 holds the peer's cached name, the message text and a badge of 1.
        assertEquals("郑宏|明天上午方便通话吗？|1|", rowText(list, 0));

        // A message that arrives puts its conversation on top.
        receive("u5002", "试种数据已发您邮箱。");
        // The second peer's newer message sorts above the first, pushing that conversation to
        // position 1, which the click below uses.
        assertEquals("吴雅琴|试种数据已发您邮箱。|1|", rowText(list, 0));

        // Replying in the chat that the row opens reads the conversation and shows the reply.
        list.performItemClick(null, 1, 1);
        ActivityController<ChatActivity> chatController = openChat(main);
        Activity chat = chatController.get();
        assertTrue(Screens.visibleText(chat).startsWith("郑宏\n"));
        // The first EditText and first Button found in the chat window are taken as the input box
        // and the send button.
        find(chat.getWindow().getDecorView(), EditText.class).setText("好的，十点打给您。");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        ListView messages = find(chat.getWindow().getDecorView(), ListView.class);
        // The last chat item is the reply, prefixed by the sender's id and a colon.
        assertEquals("u1001: 好的，十点打给您。", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
        chatController.pause().stop().destroy();
        // Pausing and resuming the main screen removes and re-adds the message listener and
        // refreshes, which is how the list picks up the reply and the read state.
        controller.pause().resume();
        // The reply is now the newest message, so this conversation is back on top, and the badge
        // is hidden because opening the chat read it.
        assertEquals("郑宏|好的，十点打给您。||", rowText(list, 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void messageTabWithoutLogInAsksToLogIn() {
        Screens.logOut();
        CachePaths.setCancelled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_main_tab_message).performClick();
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());

        // After a new log-in, a later answer that the session is gone asks again.
        dialog.dismiss();
        Screens.logIn("13800000001", "abc123", 1);
        Screens.logOut();
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_main_tab_message).performClick();
        Screens.settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ConfirmDialog && again != dialog && again.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void aSessionAnswerThatReachesAClosingScreenLeavesThePromptToTheNext() {
        Screens.logOut();
        CachePaths.setCancelled(false);
        ActivityController<MainActivity> closing = Robolectric.buildActivity(MainActivity.class).setup();
        closing.get().findViewById(R.id.tv_main_tab_message).performClick();
        // The screen finishes before settle delivers the session answer, so that answer must not
        // show a dialog on it.
        closing.get().finish();
        Screens.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        closing.pause().stop().destroy();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tv_main_tab_message).performClick();
        Screens.settle();
        // A new screen still gets the prompt, so the finished screen did not use it up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void conversationListScreenCountsUnreadAndRefreshesOnANewMessage() {
        receive("u5001", "设备清单已整理好。");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        ListView list = find(controller.get().findViewById(R.id.message_container), ListView.class);
        // This screen's item text is the peer id with its unread count in full-width brackets,
        // then the last message on a new line.
        assertEquals("u5001（1条未读）\n设备清单已整理好。", list.getAdapter().getItem(0));

        // The notice count before the next message, so the check after it only needs the count to
        // have grown.
        int notices = EaseUI.getInstance().getNotifier().getNoticeCount();
        receive("u5001", "报价单稍后发您。");
        assertEquals("u5001（2条未读）\n报价单稍后发您。", list.getAdapter().getItem(0));
        assertTrue(EaseUI.getInstance().getNotifier().getNoticeCount() > notices);

        // Position 0 is the only conversation with messages here.
        list.performItemClick(null, 0, 0);
        ActivityController<ChatActivity> chatController = openChat(controller.get());
        ListView messages = find(chatController.get().getWindow().getDecorView(), ListView.class);
        assertEquals("u5001: 报价单稍后发您。", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
        chatController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
