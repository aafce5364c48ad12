/*
 * Lets the user bind a phone number (type 3) or change it (type 4), with the type read from the
 * Intent extras in onCreate. Tapping the get-code view sends an SMS request carrying the mobile,
 * the type as serviceType and the user role; success starts a 60-second countdown on that view.
 * The title bar's right-hand action validates the input, copies the fields into mobile, captcha
 * and password, and posts them to the update-mobile or change-mobile URL. On success it stores the
 * new mobile in LoginSession, returns RESULT_OK and finishes.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ThirdBindMobileFirstResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

/**
 * 类说明：绑定/修改手机 activity
 */
public class BindMobileActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText checkCodeEditText;
    private TextView getCodeTextView;
    private LinearLayout passwordLayout;
    private EditText passwordEditText;

    /**
     * Seconds left before another code request is allowed; 0 means no countdown is running.
     */
    private int countdown = 0;
    /**
     * 3 means bind and 4 means change, as set from the extras; the same value is sent as
     * serviceType with the SMS request.
     */
    private int type = 0;
    /**
     * mobile, captcha and password are snapshots of the inputs taken in onRightTextPressed after
     * validation. The request callbacks read mobile, so LoginSession receives the value that was
     * actually sent.
     */
    private String mobile = "";
    private String captcha = "";
    private String password = "";

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        checkCodeEditText = (EditText) findViewById(R.id.et_check_code);

        getCodeTextView = (TextView) findViewById(R.id.tv_get_check_code);
        getCodeTextView.setOnClickListener(this);

        passwordLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile_password);
        passwordEditText = (EditText) findViewById(R.id.et_bind_mobile_password);

        // Only the change flow asks for the password; binding hides that field.
        if (type == 3) {
            passwordLayout.setVisibility(View.GONE);
        }
        else if (type == 4) {
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs through the view's message queue on the UI thread, so the countdown and the text
     * updates need no locking. Example: from 60, the first tick after 1 s shows 59, and after 60
     * ticks the value reaches 0, the request text comes back and the view is clickable again.
     */
    private void startCountdown() {
        getCodeTextView.setClickable(false);
        countdown = 60;

        getCodeTextView.setText(String.format(
                        getString(R.string.timer_count), String.valueOf(countdown)));

        getCodeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Decrements before the check, so the label never shows 0: a tick at 1 drops to 0
                // and resets the view instead.
                countdown--;

                if (countdown > 0) {
                    // Re-posts itself for the next second only while time remains, which ends the
                    // chain at 0.
                    getCodeTextView.postDelayed(this, 1000L);
                    getCodeTextView.setText(String.format(
                                    getString(R.string.timer_count),
                                    String.valueOf(countdown)));
                }
                else {
                    getCodeTextView.setText(R.string.timer_request_code);
                    getCodeTextView.setClickable(true);
                }
            }
        }, 1000L);
    }

    /**
     * Does nothing when the phone check fails. The view is not disabled while the request is in
     * flight; only startCountdown disables it, on success.
     */
    private void requestCheckCode() {
        String mobile = phoneEditText.getText().toString().trim();
        if (CommonUtils.isValidPhone(mobile)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", phoneEditText.getText().toString().trim());
            params.put("serviceType", "" + type);
            params.put("useras", LoginSession.getUserRole());

            JsonPostProtocol protocol = new JsonPostProtocol();
            protocol.setParams(params);
            protocol.setResponseClass(BaseResponse.class);
            protocol.setUrl(ApiUrls.sendSmsUrl);

            TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
                @Override
                public void onComplete(int taskId, KyException e, Bundle data) {
                    closeProgressBar();

                    // taskId 1 is treated as success here and in the other callbacks; any other id
                    // goes to onException along with the error.
                    if (taskId == 1) {
                        startCountdown();
                    }
                    else {
                        // Re-enables the view so the user can retry after a failed send.
                        getCodeTextView.setClickable(true);
                        countdown = 0;

                        onException(taskId, e);
                    }
                }
            });
            // Shows the progress bar for this task; the callback closes it on both outcomes.
            startProgressBarThread(thread);
            registerThread(thread);
        }
    }

    /**
     * Returns true only if the phone passes CommonUtils.isValidPhone, the trimmed code is
     * non-empty and, for type 4, the password is 6 to 16 characters. Each failure except the phone
     * check shows its own toast. Example: "12345" in change mode fails with the length tip.
     */
    private boolean validateInput() {
        boolean flag = false;
        String mobile = phoneEditText.getText().toString().trim();
        if (CommonUtils.isValidPhone(mobile)) {
            String verifyCode = checkCodeEditText.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtils.showToast(R.string.please_input_check_code);
                return flag;
            }

            if (type == 4) {
                String psw = passwordEditText.getText().toString();
                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.showToast(R.string.please_input_password);
                    return flag;
                }

                // The length is measured untrimmed, so spaces count toward the 6 to 16 bounds.
                if (psw.length() < 6 || psw.length() > 16) {
                    ToastUtils.showToast(R.string.password_lenght_tip);
                    return flag;
                }
            }

            flag = true;
        }

        return flag;
    }

    /**
     * Sends the snapshot fields rather than reading the edit texts, so edits made while the
     * request runs do not change what is stored on success.
     */
    private void bindMobile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("useras", LoginSession.getUserRole());

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(ThirdBindMobileFirstResponse.class);
        protocol.setUrl(ApiUrls.updateMobileUrl);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                closeProgressBar();
                if (taskId == 1) {
                    ToastUtils.showToast(R.string.bind_success);

                    LoginSession.setMobile(mobile);
                    setResult(RESULT_OK);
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

    private void changeMobile() {
        HashMap<String, String> params = new HashMap<>();
        // The change request sends the number as "newMobile" and includes the password instead of
        // the user role.
        params.put("newMobile", mobile);
        params.put("captcha", captcha);
        params.put("password", password);

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(ThirdBindMobileFirstResponse.class);
        protocol.setUrl(ApiUrls.changeMobileUrl);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                closeProgressBar();
                if (taskId == 1) {
                    ToastUtils.showToast(getString(R.string.change_sucess));

                    LoginSession.setMobile(mobile);
                    setResult(RESULT_OK);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_check_code:
                requestCheckCode();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no type, so the screen closes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");

            if (type == 3) {
                setContentViewWithTitleAndBackAndRightText(R.string.bind_mobile, R.layout.bind_mobile_activity, R.string.common_bind, false, 0);
            }
            else if (type == 4) {
                setContentViewWithTitleAndBackAndRightText(R.string.change_mobile, R.layout.bind_mobile_activity, R.string.common_save, false, 0);
            }

            initViews();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();

        // The fields are copied only after validation passes. The password is copied in both modes
        // but is sent only by changeMobile.
        if (validateInput()) {
            mobile = phoneEditText.getText().toString().trim();
            captcha = checkCodeEditText.getText().toString().trim();
            password = passwordEditText.getText().toString();

            if (type == 3) {
                bindMobile();
            }
            else if (type == 4) {
                changeMobile();
            }
        }
    }
}
