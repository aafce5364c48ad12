/*
 * Sends the text the user types as feedback when the title bar's right text button is pressed.
 * Trimmed empty input only shows a toast and sends nothing. On success a toast is shown and the
 * screen finishes; on failure the base activity's onException handles the code.
 */
package com.fentavik.activity.setting;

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
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

public class FeedBackActivity extends SideTransitionBaseActivity {

    private EditText contentEdit;

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);

    }

    private void submitFeedback() {
        // The trimmed text is used only for the emptiness check; the request sends the untrimmed
        // text, so "  ok " goes out with its spaces.
        String contentString = contentEdit.getEditableText().toString().trim();
        if (TextUtils.isEmpty(contentString)) {
            ToastUtils.showToast(getString(R.string.feedback_content_cannot_be_null));
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", contentEdit.getText().toString());
        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.saveAdviceUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int what, final KyException exception, Bundle argv) {
                closeProgressBar();
                // A what of 1 is the success code; the screen closes only in that case, so failed
                // input stays available for another attempt.
                if (what == 1) {
                    ToastUtils.showToast(getString(R.string.submit_feedback_success));
                    FeedBackActivity.this.finish();

                } else {
                    onException(what, exception);

                }
            }
        });

        // The progress bar started here is closed at the top of the callback on both outcomes.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBackAndRightText(getString(R.string.feedback), R.layout.feedback_activity,
                getString(R.string.common_submit), false, 0);

        initViews();
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();

        // Each press starts a separate request; there is no guard against repeat presses.
        submitFeedback();
    }
}
