/*
 * Stand-in for the chat demo's conversation list as the app uses it (chat stand-in, see
 * com.hyphenate.chat.EMClient): the current user's conversations that hold messages, latest
 * first, each with its last message and unread count; a row opens ChatActivity with that user.
 * Above them the app's service appraisal entry, shown while appraisals wait
 * (AppPreferences.getUnApprise), which opens AppraiseActivity. The live instance is reachable
 * through getInstance so a push can update the entry.
 */
package com.hyphenate.chatuidemo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.session.AppPreferences;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.activity.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private static ConversationListFragment instance;

    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView appraiseView;

    /**
     * The list showing now, null when none is.
     */
    public static ConversationListFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        appraiseView = new TextView(getActivity());
        appraiseView.setText("服务评价：有待评价的服务");
        appraiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AppraiseActivity.class));
            }
        });
        root.addView(appraiseView);
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversations.get(position).conversationId());
                startActivity(intent);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        instance = this;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        updateAppriseView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
        adapter = null;
    }

    /**
     * Reads the conversations again; nothing while the list has no view.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        adapter.clear();
        for (EMConversation conversation : conversations) {
            EMMessage last = conversation.getLastMessage();
            String text = last.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) last.getBody()).getMessage() : "[图片]";
            String unread = conversation.getUnreadMsgCount() > 0 ? "（" + conversation.getUnreadMsgCount() + "条未读）" : "";
            adapter.add(conversation.conversationId() + unread + "\n" + (TextUtils.isEmpty(text) ? "" : text));
        }
    }

    /**
     * Shows the appraisal entry while appraisals wait, hides it otherwise.
     */
    public void updateAppriseView() {
        if (appraiseView != null) {
            appraiseView.setVisibility(AppPreferences.getUnApprise() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
