/*
 * Resets a forgotten password by SMS code. The user picks a user type from a dialog, requests a
 * code for the phone number, and submits that code with a new password to the retrieve-password
 * URL. The resend countdown lives in static fields, so a countdown started on one instance keeps
 * running after the screen is closed and reopened. startCountdown owns the decrementing Handler
 * chain, while updateCountdownButton only polls the shared value to redraw the button. A
 * successful reset shows a toast and finishes.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

/**
 * 类说明：忘记密码 activity
 */
public class ForgetPasswordActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText checkCodeEditText;
    private EditText passwordEditText;

    /**
     * Shared by all instances. It counts down once per second from 60 after a code is sent, and 0
     * means a new code may be requested.
     */
    public static int countdown = 0;
    /**
     * Non-null exactly while a decrement chain is running; onCreate uses this to decide whether to
     * reset countdown.
     */
    private static Handler countdownHandler;

    /**
     * Starts a chain only if time remains and none is already running, so repeated calls never add
     * a second decrementer. The chain clears the handler when it reaches 0.
     */
    public static void startCountdown() {
        if (countdown > 0 && countdownHandler == null) {
            countdownHandler = new Handler();
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown--;

                    if (countdown > 0) {
                        countdownHandler.postDelayed(this, 1000L);
                    }
                    else {
                        // Clearing the handler lets the next startCountdown create a fresh chain.
                        countdownHandler = null;
                    }
                }
            }, 1000L);
        }
    }

    /**
     * The button stays unclickable while the request runs. On success the countdown keeps it that
     * way until updateCountdownButton restores it; on failure the callback re-enables it. The
     * request sends serviceType "2" and the chosen userType as useras.
     */
    private void requestSmsCode(View view) {
        final Button button = (Button) view;
        button.setClickable(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneEditText.getText().toString().trim());
        params.put("serviceType", "2");
        params.put("useras", String.valueOf(userType));

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.sendSmsUrl);

        registerThread(TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                if (taskId == 1) {
                    // Set before startCountdown, whose guard requires a positive value.
                    countdown = 60;
                    startCountdown();
                    updateCountdownButton(button);
                }
                else {
                    button.setClickable(true);
                    onException(taskId, e);
                }
            }
        }));
    }

    /**
     * Reads the static countdown without changing it, so it follows whichever chain is
     * decrementing. Example: with 37 seconds left it shows 37 at once and redraws each second.
     * When the value reaches 0 it restores the request text and makes the button clickable.
     */
    private void updateCountdownButton(final Button button) {
        button.setText(String.format(getString(R.string.timer_count), "" + countdown));

        button.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (countdown > 0) {
                    button.postDelayed(this, 1000L);
                    button.setText(String.format(getString(R.string.timer_count), "" + countdown));
                }
                else {
                    button.setText(R.string.timer_request_code);
                    button.setClickable(true);
                }
            }
        }, 1000L);
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_forget_phone);
        checkCodeEditText = (EditText) findViewById(R.id.et_forget_check_code);
        passwordEditText = (EditText) findViewById(R.id.et_forget_password);

        // Loaded here because showUserTypeDialog later passes this array as the dialog items.
        userTypeArray = getResources().getStringArray(R.array.user_type_array);

        // Set first, as setting a click listener makes the button clickable again.
        findViewById(R.id.bt_forget_send_sms).setOnClickListener(this);
        // Resumes the button countdown if one is still running.
        if (countdown > 0) {
            Button button = (Button) findViewById(R.id.bt_forget_send_sms);
            button.setClickable(false);
            updateCountdownButton(button);
        }

        userTypeTextView = (TextView) findViewById(R.id.tv_user_type);
        userTypeTextView.setOnClickListener(this);
        findViewById(R.id.bt_forget_submit).setOnClickListener(this);
    }

    private TextView userTypeTextView;
    private SelectDialog userTypeDialog;
    /**
     * 0 means no type has been chosen yet, which blocks both sending a code and submitting; a
     * selection sets 1 or 2.
     */
    private int userType = 0;
    private String[] userTypeArray = new String[2];

    private void showUserTypeDialog() {
        // The dialog is built once and reused on later taps.
        if (userTypeDialog == null) {
            userTypeDialog = new SelectDialog(this);
            userTypeDialog.setTitleText(getString(R.string.user_type));
            userTypeDialog.setItems(userTypeArray);
            userTypeDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position, String name) {
                    // The first item maps to user type 1 and any other item to 2.
                    if (position == 0) {
                        userTypeTextView.setText(name);
                        userTypeTextView.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.domain_word_color));
                        userType = 1;
                    }
                    else {
                        userTypeTextView.setText(name);
                        userTypeTextView.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.domain_word_color));
                        userType = 2;
                    }
                }
            });
        }
        userTypeDialog.show();
    }

    /**
     * Called only from onClick, after the user type, phone, code, length and phone-equality checks
     * pass.
     */
    private void submitResetPassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneEditText.getText().toString().trim());
        params.put("captcha", checkCodeEditText.getText().toString().trim());
        params.put("newPwd", passwordEditText.getText().toString());
        params.put("useras", String.valueOf(userType));

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.retrievePwdUrl);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle data) {
                closeProgressBar();
                if (taskId == 1) {
                    ToastUtils.showToast(getString(R.string.modify_successfully));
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
            case R.id.tv_user_type:
                showUserTypeDialog();
                break;

            case R.id.bt_forget_send_sms:
                // Checked before the phone, so when both are missing the user type prompt is the
                // one shown.
                if (userType == 0) {
                   ToastUtils.showToast(R.string.user_type_tip);
                }
                else if (CommonUtils.isValidPhone(phoneEditText.getText().toString().trim())) {
                    requestSmsCode(v);
                }
                break;

            case R.id.bt_forget_submit:
                if (userType == 0) {
                    ToastUtils.showToast(R.string.user_type_tip);
                }
                else if (CommonUtils.isValidPhone(phoneEditText.getText().toString().trim())) {
                    if (checkCodeEditText.getText().toString().trim().length() == 0) {
                        ToastUtils.showToast(getString(R.string.please_input_check_code));
                    }
                    else {
                        // The length is measured untrimmed and must be between 6 and 16
                        // characters.
                        if (passwordEditText.getText().toString().length() < 6
                                        || passwordEditText.getText().toString().length() > 16) {
                            ToastUtils.showToast(getString(R.string.psw_lenght));
                        }
                        else {
                            // Rejects a new password equal to the trimmed phone number.
                            if (passwordEditText.getText().toString().equals(phoneEditText.getText().toString().trim())) {
                                ToastUtils.showToast(R.string.psw_equal);
                            }
                            else {
                                submitResetPassword();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(getString(R.string.forget_password), R.layout.forget_password_activity, true, R.id.topic_view);
        // Resets the shared countdown only when no handler chain is running, so a running
        // countdown carries over to the reopened screen.
        if (countdownHandler == null) {
            countdown = 0;
        }
        initViews();
    }
}
