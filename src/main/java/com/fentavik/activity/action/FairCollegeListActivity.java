/*
 * Lists the institutions taking part in one fair and lets the user start a video call to any of
 * them. onCreate reads the fair id, title and status from the extras, builds the list and adapter,
 * then posts the fair id to the college list endpoint. The reply fills the adapter, or shows the
 * empty view when there are no colleges. A call request from a row needs a network, then camera
 * and microphone access, before the call kit dials out with the fair id attached.
 */
package com.fentavik.activity.action;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.utils.ToastUtils;
import com.fentavik.R;
import com.fentavik.adapter.action.FairCollegeAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.OnlineActionCollegeListResponse;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.HashMap;

/**
 * 院所列表
 */
public class FairCollegeListActivity extends SideTransitionBaseActivity {
    private ListView listView;
    private View emptyView;
    private String fairId;
    private String title;
    private int status;
    private FairCollegeAdapter adapter;

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.rv_fair_inisitute);
        adapter = new FairCollegeAdapter(this, fairId, title, status);
        // The adapter calls this when a row asks for a video call with touser.
        adapter.setOnVideoCallListener(new FairCollegeAdapter.OnVideoCallListener() {

            @Override
            public void onVideoCall(String touser, String nickname) {
                if (NetworkUtil.isNetworkAvailable(FairCollegeListActivity.this)) {
                    // Above Lollipop MR1, permissions are granted at run time. Each is checked
                    // with its own request code, camera before microphone, and the call starts
                    // only when both checks pass.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        //检测是否开启拍照权限
                        if (checkPermission(FairCollegeListActivity.this, Manifest.permission.CAMERA, 100)) {
                            if (checkPermission(FairCollegeListActivity.this, Manifest.permission.RECORD_AUDIO, 106)) {
                                AVChatKit.outgoingCall(FairCollegeListActivity.this, touser, nickname, AVChatType.VIDEO.getValue(), 1, fairId);
                            }
                        }
                    } else {
                        // On older releases permissions are granted at install, so the camera and
                        // recorder are probed directly and a settings prompt is shown for the
                        // first one that is unavailable.
                        if (isCameraAvailable()) {
                            if (isRecordAvailable()) {
                                AVChatKit.outgoingCall(FairCollegeListActivity.this, touser, nickname, AVChatType.VIDEO.getValue(), 1, fairId);
                            } else {
                                checkSetPermissions(R.string.record_permission_plugin, Manifest.permission.CAMERA);
                            }
                        } else {
                            checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                        }
                    }

                } else {
                    ToastUtils.showToast(R.string.network_is_not_available);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadColleges() {
        HashMap<String, String> body = new HashMap<String, String>();
        // The server expects the fair id under the key eId.
        body.put("eId", "" + fairId);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().onlineCollegeListUrl);
        request.setParams(body);
        request.setResponseClass(OnlineActionCollegeListResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(request, new TaskUtil.Callback() {

            @Override
            public void onComplete(int resultCode, KyException ex, Bundle bundle) {
                // The progress bar is closed before the outcome is checked, so it goes away on
                // success and failure alike.
                closeProgressBar();
                // A result code of 1 means the request succeeded; any other code goes to the base
                // class's exception handling.
                if (resultCode == 1) {
                    OnlineActionCollegeListResponse response = (OnlineActionCollegeListResponse) request.getResponse();
                    // A null response, null data, null list or empty list all show the empty view,
                    // so the adapter only ever receives non-empty lists.
                    if (response != null && response.data != null && response.data.collegeList != null && response.data.collegeList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(response.data.collegeList);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    onException(resultCode, ex);
                }
            }
        });
        registerThread(taskThread);
        startProgressBarThread(taskThread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // status defaults to 0 when absent, and fairId and title may be null; all three are
            // passed to the adapter as they are.
            status = bundle.getInt("com.fentavik.status");
            fairId = bundle.getString("com.fentavik.fairId");
            title = bundle.getString("com.fentavik.title");
            setContentViewWithTitleAndBack(R.string.fair_insitute_list_title,
                    R.layout.fair_college_list_activity,
                    false, 0);
            initViews();
            // initViews must run first, because the request callback writes into the empty view
            // and adapter that it creates.
            loadColleges();
        } else {
            finish();
        }
    }
}
