/*
 * Shows the conversation list screen and keeps its unread red dot and contact details current.
 * When loadData runs it fetches the last-talk list, requests five runtime permissions, shows a
 * progress dialog until login data sync finishes, adds a ConversationFragment once, and fetches
 * the appraise count. The last-talk response stores each contact's name and photo in
 * ConversationCache before the conversation list is redrawn. The appraise response is broadcast,
 * and the dot is then set from the unread total in ConversationCache. onResume updates the dot and
 * redraws the list each time the screen returns.
 */
package com.fentavik.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmetia.middleplugin.nim.main.fragment.ConversationFragment;
import com.fentavik.task.protocol.data.AppraiseNumResponse;
import com.velmetia.middleplugin.task.GetLastTalkResponse;
import com.velmetia.middleplugin.task.mode.LastTalkListInfo;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.utils.TaskUtil;
import com.ky.syntask.utils.ConversationCache;
import com.fentavik.R;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageFragment extends LazyBaseFragment {
    private static final String TAG = MessageFragment.class.getSimpleName();


    /**
     * Null until addConversationFragment first runs from loadData, so refreshConversation and
     * setConversationVisibility do nothing before then.
     */
    private ConversationFragment conversationFragment;

    private MessageFragment.ResumeCallback resumeCallback;


    /**
     * Holds the last unread total read by updateUnreadBadge; only that method writes it.
     */
    private int unreadCount = 0;



    /**
     * Requested together in one batch with request code 100 whenever loadData runs.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Guarded by the null check so repeated loadData calls never stack a second
     * ConversationFragment in the container.
     */
    private void addConversationFragment() {
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
            addFragment(conversationFragment);
        }
    }

    private void requestStoragePermissions() {
        MPermission.printMPermissionResult(true, getActivity(), PERMISSIONS);
        MPermission.with(getActivity()).setRequestCode(100).permissions(PERMISSIONS).request();
    }


    public void refreshConversation() {
        // FragmentTransaction.commit is asynchronous, so the child can exist but not be attached
        // yet; isAdded keeps refreshMessageList from running before the transaction has executed.
        if (conversationFragment != null && conversationFragment.isAdded()) {
            conversationFragment.refreshMessageList();
        }
    }

    /**
     * 设置红点
     *
     * @param visibility
     */
    protected void setConversationVisibility(int visibility) {
        if (conversationFragment != null) {
            conversationFragment.setAppriseVisibility(visibility);
        }
    }


    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so layout_ attributes on the XML
        // root are not applied here.
        rootView = inflater.inflate(R.layout.message_fragment_layout, null, false);

        if ("haixia".equals("wuhan") || "haixia".equals("gjls")
                || "haixia".equals("yichun")) {
            View viewTitleBarTitleKey = rootView.findViewById(R.id.ll_title_bar);
            viewTitleBarTitleKey.setBackgroundColor(getResources().getColor(R.color.theme_color));
            TextView tvTitleBarTitleKey = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
            tvTitleBarTitleKey.setTextColor(getResources().getColor(R.color.white));
            View vTitleLine = rootView.findViewById(R.id.v_title_line);
            vTitleLine.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        // Sent before the ConversationFragment is added; if its response arrives first,
        // refreshConversation finds no attached fragment and skips the redraw, though the contact
        // data is still cached.
        requestLastTalkList();

        requestStoragePermissions();
        // 同步提醒
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                onSyncCompleted(v);
            }

            // Called only from onEvent above.
            public void onSyncCompleted(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });
        LogUtil.i(TAG, "sync completed = " + syncCompleted);
        if (!syncCompleted) {
            // Touches outside the dialog are ignored, so it stays up until the sync observer
            // dismisses it.
            DialogMaker.showProgressDialog(getActivity(), getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }

        // Safe to reach on every loadData call because the helper creates the fragment only the
        // first time.
        addConversationFragment();

        requestAppraiseCount();
    }

    /**
     * 请求获取给我评价消息数
     */
    public void requestAppraiseCount() {
        // An empty map, so the request is posted with no parameters.
        HashMap<String, String> paramBody = new HashMap<String, String>();
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().appraiseNumUrl);
        request.setParams(paramBody);
        request.setResponseClass(AppraiseNumResponse.class);
        trackThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int StatusCode, final KyException exception, final Bundle data) {
                // Status 1 is the success code here; anything else goes to handleRequestError.
                if (StatusCode == 1) {
                    final AppraiseNumResponse mData = (AppraiseNumResponse) request.getResponse();
                    // A success status with no body or no data skips the broadcast, but the badge
                    // below is still updated.
                    if (mData != null && mData.data != null) {
                        Intent intent = new Intent();
                        // Receivers registered for this action read the count from the
                        // "com.fentavik.int" extra.
                        intent.setAction("action.refresh.appraise.count");
                        intent.putExtra("com.fentavik.int", mData.data.count);
                        getActivity().sendBroadcast(intent);
                    }
                    // Runs on every success, whatever the response held, so the dot follows the
                    // current cached unread total.
                    updateUnreadBadge();
                } else {
                    handleRequestError(StatusCode, exception);
                }
            }
        }));
    }

    /**
     * Example: a cached total of 3 shows the dot; 0 or any negative value hides it.
     */
    public void updateUnreadBadge() {
        unreadCount = ConversationCache.getUnreadCount();
        if (unreadCount <= 0) {
            setConversationVisibility(View.GONE);
        } else {
            setConversationVisibility(View.VISIBLE);
        }
    }

    /**
     * replace removes whatever fragment is already in ll_message_container, and uses the
     * activity's manager rather than a child manager.
     */
    protected void addFragment(TFragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_message_container, fragment);
        try {
            // If commit throws, for example IllegalStateException after the activity has saved its
            // state, the trace is printed and the fragment is not shown, while
            // conversationFragment stays set so addConversationFragment will not try again.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume after the badge update and before the list refresh when a callback is
     * set.
     */
    public interface ResumeCallback {
        void onResumed();
    }

    /**
     * Entries that are null or have an empty userId are skipped. Name and photo are saved
     * separately, each only when non-empty, so an empty value never overwrites a cached one; e.g.
     * userId "u1" with an empty showName and facePhoto "p" saves only the photo.
     */
    public void saveContactInfo(ArrayList<LastTalkListInfo> list) {
        for (LastTalkListInfo contact : list) {
            if (contact == null || TextUtils.isEmpty(contact.userId)) {
                continue;
            }

            if (!TextUtils.isEmpty(contact.showName)) {
                ConversationCache.saveShowName(contact.userId, contact.showName);
            }

            if (!TextUtils.isEmpty(contact.facePhoto)) {
                ConversationCache.saveFacePhoto(contact.userId, contact.facePhoto);
            }
        }
    }

    public void requestLastTalkList() {
        HashMap<String, String> paramBody = new HashMap<String, String>();
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().lastTalkListUrl);
        request.setParams(paramBody);
        request.setResponseClass(GetLastTalkResponse.class);
        trackThread(TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int StatusCode, final KyException exception, final Bundle data) {
                // Only a non-empty data list is cached and triggers a redraw; an empty or missing
                // list changes nothing.
                if (StatusCode == 1) {
                    final GetLastTalkResponse lLists = (GetLastTalkResponse) request.getResponse();
                    if (lLists.data != null && lLists.data.size() > 0) {
                        saveContactInfo(lLists.data);

                        // Comes after caching so the redrawn rows can find the new names and
                        // photos.
                        refreshConversation();
                    }
                } else {
                    handleRequestError(StatusCode, exception);
                }
            }
        }));

    }


    @Override
    public void onResume() {
        super.onResume();
        // Order on each resume: dot first, then the optional callback, then the list redraw.
        updateUnreadBadge();
        if (resumeCallback != null) {
            resumeCallback.onResumed();
        }
        refreshConversation();
    }
}
