/*
 * Shows one research lab. On create it reads a lab id plus a chat partner's user id, name and
 * photo from the intent extras, wraps its layout in a ContentView with a back button, requests the
 * lab detail by id and binds the photo, name and description when the request succeeds. The chat
 * button uses only the extras, so it works before or without the loaded detail, but a logged-out
 * user is sent to login first.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.CollegeLabDetailResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.ContentView;

import java.util.HashMap;

/**
 * 高校科研实验室详情
 */
public class CollegeResearchDetailActivity extends SideTransitionBaseActivity {

    /**
     * Read as an int from the "id" extra, so a missing extra yields 0.
     */
    private int labId;

    private CircleImageView facePhoto;
    private TextView nameText, descriptText, chatButton;
    /**
     * Values from the extras, used only to open the chat.
     */
    private String showName, facePhotoUrl, userId;

    private CollegeLabDetailResponse.CollegeLabDetailInfo labDetail;

    /**
     * Must run after setContentView so the views can be found.
     */
    private void initViews() {
        facePhoto = (CircleImageView) findViewById(R.id.iv_college_research_detail_facephoto);
        nameText = (TextView) findViewById(R.id.tv_college_research_detail_showname);
        descriptText = (TextView) findViewById(R.id.tv_college_research_detail_descript);
        chatButton = (TextView) findViewById(R.id.tv_college_research_detail_chat);
        // Logged-in users go straight to chat; others are sent to login instead.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSession.isLoggedIn()){
                    openChat();
                }else {
                    gotoLogin();
                }
            }
        });
    }

    /**
     * 跳转登录
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Started without a result, so nothing here reacts to the login; the user must tap chat
        // again.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            labId = bundle.getInt("id");
            userId = bundle.getString("userId");
            showName = bundle.getString("showName");
            facePhotoUrl = bundle.getString("facePhoto");
            int layout = R.layout.college_research_detaild_activity;
            // The builder wraps the layout with a back button before it is set as the content.
            ContentView build = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(layout).build();
            setContentView(build);

            initViews();
            loadDetail();
        } else {
            finish();
        }
    }

    /**
     * 加载实验室详情
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        // Sent as a string, e.g. lab 42 becomes "42".
        params.put("id", "" + labId);
        JsonPostProtocol jsonPostProtocol = new JsonPostProtocol();
        jsonPostProtocol.setParams(params);
        jsonPostProtocol.setUrl(ApiUrls.collegeLabDetailUrl);
        jsonPostProtocol.setResponseClass(CollegeLabDetailResponse.class);

        TaskUtil.TaskThread execute = TaskUtil.execute(jsonPostProtocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle bundle) {
                closeProgressBar();
                // Task id 1 is success; a null response or null data leaves the screen blank
                // without an error shown.
                if (taskId == 1) {
                    CollegeLabDetailResponse response = (CollegeLabDetailResponse) jsonPostProtocol.getResponse();
                    if (response != null && response.data != null) {
                        labDetail = response.data;
                        //绑定数据
                        bindDetail();
                    }
                } else {
                    // Other ids pass the error to onException and show no overlay.
                    onException(taskId, e);
                }
            }
        });
        startProgressBarThread(execute);
        registerThread(execute);

    }

    /**
     * 绑定数据
     */
    private void bindDetail() {
        // Each field is set only when non-empty, otherwise the layout's own text and image stay.
        if (!TextUtils.isEmpty(labDetail.facePhoto)) {
            FacePhotoLoader.getInstance().displayFacePhoto(labDetail.facePhoto, facePhoto);
        }
        if (!TextUtils.isEmpty(labDetail.labName)) {
            nameText.setText(labDetail.labName);
        }
        if (!TextUtils.isEmpty(labDetail.labDesc)) {
            descriptText.setText(labDetail.labDesc);
        }

    }

    /**
     * 聊天
     */
    private void openChat() {
        // Uses the extras, not labDetail, so chat opens even if the detail request failed.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatType", 1);
        intent.putExtra("showName", showName);
        intent.putExtra("facePhoto", facePhotoUrl);
        startActivity(intent);
    }
}
