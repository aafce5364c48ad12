/*
 * Lets the user write a comment on an item named by Intent extras and posts it as JSON when the
 * right-hand "complete" text is pressed. Blank input is refused with a toast. Otherwise the
 * request runs on a TaskUtil thread with a progress bar tied to it, and on success the screen
 * returns RESULT_OK to its caller and closes.
 */
package com.fentavik.activity.hall;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

/**
 * 圈子的添加评论界面
 *
 */
public class AddCommentActivity extends SideTransitionBaseActivity {

    EditText commentEdit;

    String channel;

    String infoId;

    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBackAndRightText(R.string.comment, R.layout.add_comment_activity,
                R.string.common_complete, false, 0);
        // These extras are read once here; any missing extra becomes null and is sent as null in
        // the request.
        channel = getIntent().getStringExtra("com.fentavik.tecType");
        infoId = getIntent().getStringExtra("com.fentavik.tecId");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        commentEdit = (EditText) findViewById(R.id.et_zone_add_comment);
    }

    @Override
    protected void onRightTextPressed() {
        submitComment();
    }

    private void submitComment() {
        // Only the trimmed text is checked, so input made entirely of spaces is rejected, but the
        // content sent below keeps its surrounding whitespace.
        if (TextUtils.isEmpty(commentEdit.getEditableText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.content_can_not_null));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", LoginSession.getUserId());
            params.put("content", commentEdit.getEditableText().toString());
            params.put("channel", channel);
            params.put("infoId", infoId);
            params.put("title", title);
            // These three keys are always sent as empty strings.
            params.put("clientName", "");
            params.put("clientSystem", "");
            params.put("url", "");
            JsonPostProtocol protocol = new JsonPostProtocol();
            protocol.setParams(params);
            protocol.setResponseClass(BaseResponse.class);
            protocol.setUrl(ApiUrls.addCommentUrl);
            TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
                @Override
                public void onComplete(int code, KyException e, Bundle headers) {
                    // The progress bar is closed first on every outcome, success or failure.
                    closeProgressBar();
                    // Only code 1 counts as success; any other code goes to onException together
                    // with the exception.
                    if (code == 1) {
                        ToastUtils.showToast(getString(R.string.add_comment_successfully));
                        // RESULT_OK tells the screen that opened this one that a comment was added
                        // before this one finishes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        onException(code, e);
                    }
                }
            });
            // The progress bar is started only after execute has returned the running thread it is
            // tied to.
            startProgressBarThread(thread);
            registerThread(thread);
        }
    }

}
