/*
 * Keeps one list of conversations that refreshMessageList rebuilds; both the row adapter and the
 * row click handler read it by position, so a tapped position matches the row last drawn. Two
 * feeds act on it: the chat client's message listener, attached only between onResume and onPause,
 * and the appraisal broadcast receiver, registered in onCreateView and unregistered in
 * onDestroyView. The adapter field also marks that a view exists: set in onCreateView, cleared in
 * onDestroyView, and refreshMessageList does nothing while it is null.
 */
package com.velmetia.middleplugin.nim.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.utils.FacePhotoLoader;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.ky.syntask.utils.ConversationCache;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.velmetia.middleplugin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The message tab's conversation list: the chat account's conversations that hold messages, latest
 * first, each with the name and photo cached for the peer (ConversationCache), the last message,
 * its time and the unread count. Above them the service appraisal entry, whose red dot carries the
 * count of appraisals waiting ("action.refresh.appraise.count"). A row opens the chat with that
 * user; messages that arrive refresh the list.
 */
public class ConversationFragment extends TFragment {
    /**
     * The receiver below listens for this action, so a sender must use the same string.
     */
    private static final String ACTION_REFRESH_APPRAISE_COUNT = "action.refresh.appraise.count";

    /**
     * Filled only by refreshMessageList and read by position by the adapter and the click handler;
     * sharing one list keeps drawn rows and clicked rows in step.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    /**
     * Non-null only while the view exists; refreshMessageList checks it before touching emptyView
     * or the list.
     */
    private ConversationAdapter adapter;
    private TextView appraiseDot;
    private TextView emptyView;
    /** Set before the view exists too; the view takes it when made. */
    private int appraiseVisibility = View.GONE;

    private final BroadcastReceiver appraiseCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as zero and hides the dot. The count is stored in
            // ConversationCache first, so a view made later starts from it in onCreateView. For
            // example, an extra of 2 shows "2" and makes the dot visible; 0 writes "0" but hides
            // it.
            int count = intent.getIntExtra("com.fentavik.int", 0);
            ConversationCache.setUnreadCount(count);
            if (appraiseDot != null) {
                appraiseDot.setText(String.valueOf(count));
            }
            // Goes through setAppriseVisibility so the stored visibility and the shown dot stay
            // the same.
            setAppriseVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The chat library calls in on its own thread; the list is refreshed on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshMessageList();
                }
            });
        }

        // Only new messages trigger a refresh; command, read, delivered and changed events are
        // ignored, so none of them re-sorts the list or updates badges until the next refresh.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_conversation_fragment, container, false);
        appraiseDot = (TextView) view.findViewById(R.id.tv_conversation_appraise_dot);
        // Starts from the count last stored in ConversationCache and the visibility last passed to
        // setAppriseVisibility, so values set while no view existed still show.
        appraiseDot.setText(String.valueOf(ConversationCache.getUnreadCount()));
        appraiseDot.setVisibility(appraiseVisibility);
        view.findViewById(R.id.ll_conversation_appraise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target screen is named by a class-name string, so a wrong name only fails
                // when startActivity runs on tap.
                intent.setClassName(v.getContext(), "com.fentavik.activity.chat.AppraiseActivity");
                startActivity(intent);
            }
        });
        emptyView = (TextView) view.findViewById(R.id.tv_conversation_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_conversation_list);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The conversation id is used as the peer's user id; its cached nick is passed as
                // showName and may be null if none is cached.
                String userId = conversations.get(position).conversationId();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("showName", ConversationCache.getNick(userId));
                startActivity(intent);
            }
        });
        // Registered after appraiseDot is set, so onReceive can update the dot at once; the
        // matching unregister is in onDestroyView.
        getActivity().registerReceiver(appraiseCountReceiver, new IntentFilter(ACTION_REFRESH_APPRAISE_COUNT));
        // adapter is already set here, so this first refresh does fill the list; onResume
        // refreshes again.
        refreshMessageList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener runs only while resumed; messages that arrive while paused are picked up by
        // the refresh on the next onResume.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshMessageList();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(appraiseCountReceiver);
        // Clearing adapter makes later refreshMessageList calls, such as a refresh the listener
        // posted before onPause, return early instead of touching views that are gone.
        adapter = null;
    }

    /**
     * Reads the conversations again, latest message first; nothing before the view exists.
     */
    public void refreshMessageList() {
        if (adapter == null) {
            return;
        }
        // Rebuilt from scratch each time, so conversations the chat client no longer returns drop
        // out too.
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are left out, which also keeps the comparator
            // and getView from reading the time or body of a null message.
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // Comparing rhs to lhs gives descending time: with lhs at 100 and rhs at 200,
                // Long.compare(200, 100) is positive, so lhs sorts after rhs and the newest comes
                // first.
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        // The empty text shows only when no conversation has a message.
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the red dot of the appraisal entry.
     */
    public void setAppriseVisibility(int visibility) {
        // Stored even with no view, so onCreateView can apply it later.
        appraiseVisibility = visibility;
        if (appraiseDot != null) {
            appraiseDot.setVisibility(visibility);
        }
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever a refresh reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every field below is set on each call, so nothing from the
            // row's previous conversation stays.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_conversation_item, parent, false);
            EMConversation conversation = conversations.get(position);
            String userId = conversation.conversationId();
            String showName = ConversationCache.getNick(userId);
            ((TextView) view.findViewById(R.id.tv_conversation_name)).setText(TextUtils.isEmpty(showName) ? userId : showName);
            FacePhotoLoader.getInstance().displayFacePhoto(ConversationCache.getFacePhoto(userId),
                    (ImageView) view.findViewById(R.id.iv_conversation_face));
            // Text messages show their text; every other type shows the image-message string. The
            // time is month-day and 24-hour time, without the year.
            EMMessage last = conversation.getLastMessage();
            ((TextView) view.findViewById(R.id.tv_conversation_content)).setText(last.getType() == EMMessage.Type.TXT
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : getString(R.string.conversation_image_message));
            ((TextView) view.findViewById(R.id.tv_conversation_time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
            TextView unread = (TextView) view.findViewById(R.id.tv_conversation_unread);
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            // The badge hides at zero, so no "0" appears.
            unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
