/*
 * Stand-in for the chat demo's chat screen (chat stand-in, see com.hyphenate.chat.EMClient). It
 * shows the current user's conversation with the user in the "userId" extra, titled with the
 * "showName" extra, marks it read, and sends the typed text to that user.
 * It also stands in for the NIM UI kit's one-to-one session (see
 * com.netease.nim.uikit.api.NimUIKit): below the chat it lists the NIM messages of the session
 * (MsgAdapter), adds those received while it is open, and, as the kit's session does for the
 * app's card screen, sends the message of an "action.key.send.card.message" broadcast and adds
 * that of an "action.key.refresh.message" broadcast.
 */
package com.hyphenate.chatuidemo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class ChatActivity extends Activity {
    private String toChatUserId;
    private ArrayAdapter<String> adapter;
    private RecyclerView nimList;
    private MsgAdapter nimAdapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private final Observer<List<IMMessage>> nimReceiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                addNimMessage(message);
            }
        }
    };

    private final BroadcastReceiver cardMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.fentavik.object");
            if (message == null || !TextUtils.equals(message.getSessionId(), toChatUserId)) {
                return;
            }
            if ("action.key.send.card.message".equals(intent.getAction())) {
                NIMClient.getService(MsgService.class).sendMessage(message, false);
            }
            addNimMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUserId = getIntent().getStringExtra("userId");
        String showName = getIntent().getStringExtra("showName");

        // The screen is built from plain views in code and lists only text messages as sender and
        // text. The demo's ChatActivity instead hosts an EaseUI chat fragment.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(TextUtils.isEmpty(showName) ? toChatUserId : showName);
        root.addView(title);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The chat's messages and, below them, the NIM session's share the part above the input.
        LinearLayout messages = new LinearLayout(this);
        messages.setOrientation(LinearLayout.VERTICAL);
        messages.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        nimList = new RecyclerView(this);
        nimList.setLayoutManager(new LinearLayoutManager(this));
        nimAdapter = new MsgAdapter();
        nimList.setAdapter(nimAdapter);
        messages.addView(nimList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(this);
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(toChatUserId)) {
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toChatUserId));
                    input.setText("");
                    refresh();
                }
            }
        });
        root.addView(send);
        setContentView(root);
        refresh();
        if (!TextUtils.isEmpty(toChatUserId)) {
            for (IMMessage message : NIMClient.getService(MsgService.class).queryMessages(toChatUserId)) {
                addNimMessage(message);
            }
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(nimReceiveObserver, true);
        IntentFilter filter = new IntentFilter("action.key.send.card.message");
        filter.addAction("action.key.refresh.message");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cardMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cardMessageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(nimReceiveObserver, false);
        unregisterReceiver(cardMessageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Adds a NIM message of this session to the list, and shows the newest.
     */
    private void addNimMessage(IMMessage message) {
        if (TextUtils.equals(message.getSessionId(), toChatUserId)) {
            nimAdapter.add(message);
            nimList.scrollToPosition(nimAdapter.getItemCount() - 1);
        }
    }

    private void refresh() {
        if (TextUtils.isEmpty(toChatUserId)) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId);
        conversation.markAllMessagesAsRead();
        adapter.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getType() == EMMessage.Type.TXT) {
                adapter.add(message.getFrom() + ": " + ((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
    }
}
