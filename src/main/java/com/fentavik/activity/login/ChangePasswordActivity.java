/*
 * Lets a logged-in user change their password. The save action in the title bar runs
 * validateInput, and only when it returns true does submitPasswordChange post the old and new
 * passwords to the update-password URL. A successful response shows a toast and closes the screen;
 * failures go to onException.
 */
package com.fentavik.activity.login;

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

public class ChangePasswordActivity extends SideTransitionBaseActivity {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;

    private void initViews() {
        oldPasswordEditText = (EditText) findViewById(R.id.et_change_password_old_password);
        newPasswordEditText = (EditText) findViewById(R.id.et_change_password_new_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_change_password_confirm_password);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast. The old password
     * must be present; the new and confirm fields must be present with the new one 6 to 16
     * characters; confirm must equal new; then the old field is compared with
     * LoginSession.getUserId(). Example: old "abc" with new "12345" fails the length check with
     * please_input_all_info.
     */
    private boolean validateInput() {
        boolean flag = false;

        if (TextUtils.isEmpty(oldPasswordEditText.getText().toString())) {
            ToastUtils.showToast(getString(R.string.please_input_old_password));
        }
        else if (TextUtils.isEmpty(newPasswordEditText.getText().toString()) || TextUtils.isEmpty(confirmPasswordEditText.getText().toString())
                        || newPasswordEditText.getText().toString().length() < 6 || newPasswordEditText.getText().length() > 16) {
            ToastUtils.showToast(getString(R.string.please_input_all_info));
        }
        else if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            ToastUtils.showToast(getString(R.string.new_psw_and_sure_psw_not_match));
        }
        else if (LoginSession.getUserId().equals(oldPasswordEditText.getText().toString())) {
            ToastUtils.showToast(getString(R.string.password_equal));
        }
        else {
            flag = true;
        }

        return flag;
    }

    /**
     * Sends the raw, untrimmed edit text values, the same strings validateInput measured.
     */
    private void submitPasswordChange() {
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPwd", oldPasswordEditText.getText().toString());
        params.put("newPwd", newPasswordEditText.getText().toString());

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.updatePwdUrl);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                // Closes the progress bar before either outcome is handled.
                closeProgressBar();
                if (taskId == 1) {
                    ToastUtils.showToast(getString(R.string.change_password_success));
                    finish();
                }
                else {
                    onException(taskId, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the right-hand text here is what lets a tap on it reach onRightTextPressed.
        setContentViewWithTitleAndBackAndRightText(getString(R.string.change_password), R.layout.change_password_activity,
                        getString(R.string.common_save), false, 0);

        initViews();
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();
        if (validateInput()) {
            submitPasswordChange();
        }
    }
}
