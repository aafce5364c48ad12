/*
 * Hosts the conversation list fragment inside a titled layout with a back button, and keeps that
 * list current while this screen is in the foreground. A chat message listener is added in
 * onResume and removed in onPause, so updates arrive only while the screen is visible. Each
 * incoming chat message is passed to the notifier. Both chat and command messages then trigger a
 * fragment refresh, which is posted through runOnUiThread because it touches the fragment's views.
 */
package com.fentavik.activity.message;

import android.os.Bundle;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.fragment.ConversationListFragment;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

import java.util.List;

/**
 * 会话列表
 */
public class MessageActivity extends SideTransitionBaseActivity {

    private ConversationListFragment conversationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(R.string.message, R.layout.message_activity, true, R.id.message_container);

        conversationFragment = new ConversationListFragment();
        // The activity's own intent extras are forwarded unchanged as the fragment's arguments.
        conversationFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.message_container, conversationFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with the removal in onPause, so the listener is held only while
        // the screen is resumed.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Only new chat and command messages lead to a refresh; read, delivered and changed events are
     * ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Every message in the batch is reported to the notifier before the list is
                // refreshed once for the whole batch.
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            refreshConversations();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            refreshConversations();
        }
    };

    /**
     * The refresh is posted with runOnUiThread because the fragment's views may only be changed on
     * the UI thread.
     */
    private void refreshConversations() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            }
        });
    }
}
