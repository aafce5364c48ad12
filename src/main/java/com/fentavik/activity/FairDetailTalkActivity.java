package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.fentavik.R;
import com.fentavik.fair.adapter.FairTalkAdapter;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.GetFairTalkListResponse;
import com.fentavik.task.utils.TaskUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 洽谈室
 */
public class FairDetailTalkActivity extends SideTransitionBaseActivity {

    private static FairDetailTalkActivity instance;
    private View appraiseView;
    private ListView listView;
    private int unreadTotal;
    private int appraiseState;
    private String fairId;

    /**
     * Fills each talk entry with the last message, time and unread count from the matching local
     * conversation, then sorts newest first.
     */
    private void bindTalkList(GetFairTalkListResponse getTalkListResponse) {
        List<EMConversation> recentConversations = getRecentConversations();
        // unreadTotal is never reset, so reloading the list adds on top of earlier totals.
        for (GetFairTalkListResponse.FairTalkListInfo info : getTalkListResponse.data) {
            for (EMConversation em : recentConversations) {
                if (em.conversationId().equals(info.hxId)) {
                    EMMessage lastMessage = em.getLastMessage();
                    // Only text and image messages set a preview; other types keep the server text
                    // but still update time and unread count.
                    if (lastMessage.getType() == EMMessage.Type.TXT) {
                        info.msgText = "" + ((EMTextMessageBody) lastMessage.getBody()).getMessage();
                    } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                        info.msgText = FairDetailTalkActivity.this.getString(R.string.fair_detail_h5_image_message);
                    }
                    info.timestamp = lastMessage.getMsgTime();
                    info.unreadCount = em.getUnreadMsgCount();
                    unreadTotal += em.getUnreadMsgCount();
                }
            }
        }
        FairTalkAdapter fairTalkAdapter = new FairTalkAdapter(this, getTalkListResponse.data);
        // Sorting after creating the adapter works because both refer to the same list and the
        // adapter is attached afterwards.
        sortByTimestamp(getTalkListResponse.data);
        listView.setAdapter(fairTalkAdapter);
    }

    private void sortByTimestamp(ArrayList<GetFairTalkListResponse.FairTalkListInfo> data) {
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                GetFairTalkListResponse.FairTalkListInfo mlhs = (GetFairTalkListResponse.FairTalkListInfo) lhs;
                GetFairTalkListResponse.FairTalkListInfo mrhs = (GetFairTalkListResponse.FairTalkListInfo) rhs;
                return compareByTimestamp(mlhs, mrhs);
            }

            private int compareByTimestamp(GetFairTalkListResponse.FairTalkListInfo lhs, GetFairTalkListResponse.FairTalkListInfo rhs) {
                // Descending by timestamp: the later message comes first and equal times keep
                // their relative order.
                return lhs.timestamp == rhs.timestamp ? 0 : lhs.timestamp > rhs.timestamp ? -1 : 1;
            }
        });
    }

    private void initViews() {
        appraiseView = findViewById(R.id.il_fair_detail_talk_appraise);
        listView = (ListView) findViewById(R.id.comListView);
        refreshAppraiseVisibility();
        appraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FairDetailTalkActivity.this, AppraiseActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        fairId = bundle.getString("com.fentavik.fairId");
        setContentViewWithTitleAndBack(R.string.fair_talk_log, R.layout.fair_detail_talk_activity, false, 0);
        // Static reference to the current page, kept until another instance replaces it.
        FairDetailTalkActivity.instance = this;
        initViews();
        loadTalkList();

    }

    private void loadTalkList() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("eid", fairId);
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(paramMap);
        protocol.setResponseClass(GetFairTalkListResponse.class);
        protocol.setUrl(ApiUrls.getTalkUsersUrl);
        registerThread(TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException ex, Bundle data) {
                if (code == 1) {
                    GetFairTalkListResponse getTalkListResponse = (GetFairTalkListResponse) protocol
                            .getResponse();
                    // The response is used without a null check; a missing body or data list would
                    // throw.
                    bindTalkList(getTalkListResponse);
                } else {
                    onException(code, ex);
                }
            }
        }));
    }

    private List<EMConversation> getRecentConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation en : conversations.values()) {
            // Conversations without messages are skipped since they have no last message to read.
            if (en.getAllMessages().size() != 0) {
                list.add(en);
            }
        }
        return list;
    }

    public void refreshAppraiseVisibility() {
        appraiseState = AppPreferences.getUnApprise();
        // A stored value of 0 hides the appraise entry; any other value shows it.
        if (appraiseState == 0) {
            hideAppraise();
        } else {
            showAppraise();
        }
    }

    protected void showAppraise() {
        appraiseView.setVisibility(View.VISIBLE);
    }

    protected void hideAppraise() {
        appraiseView.setVisibility(View.GONE);
    }
}
