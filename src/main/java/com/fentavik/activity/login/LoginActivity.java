/*
 * Logs a user in. The form takes a phone number, a password and a user type picked from a dialog,
 * and login checks all three before posting them. On success onLoggedIn stores the user, clears
 * the cancelled flag, broadcasts the log-in and sets the push alias to the user id. It then
 * returns RESULT_OK, which callers such as the fair page use to reload. A failed request goes to
 * the base class's onException and the form stays open.
 */
package com.fentavik.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.LoginResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * 类说明：登录 activity。登录成功后保存用户信息、登录聊天、设置推送别名，并以 RESULT_OK 返回调用者。
 */
public class LoginActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Log tag for the alias result.
     */
    private String tag = LoginActivity.class.getSimpleName();

    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView userTypeTextView;
    private SelectDialog userTypeDialog;
    /**
     * 0 until a type is chosen; the dialog maps position 0 to type 1 and any other position to 2.
     */
    private int userType = 0;
    /**
     * Replaced in initViews by the resource array. Its order decides which entry maps to which
     * user type.
     */
    private String[] userTypeArray = new String[2];

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        passwordEditText = (EditText) findViewById(R.id.et_login_password);
        // Prefills the last phone that logged in successfully, saved in onLoggedIn.
        phoneEditText.setText(AppPreferences.getLastAccountPhone());

        userTypeArray = getResources().getStringArray(R.array.user_type_array);
        userTypeTextView = (TextView) findViewById(R.id.tv_user_type);
        userTypeTextView.setOnClickListener(this);
        findViewById(R.id.bt_login_submit).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login_agreement).setOnClickListener(this);
    }

    private void showUserTypeDialog() {
        // The dialog is built once and reused, so its items and listener are set only on the first
        // show.
        if (userTypeDialog == null) {
            userTypeDialog = new SelectDialog(this);
            userTypeDialog.setTitleText(getString(R.string.user_type));
            userTypeDialog.setItems(userTypeArray);
            userTypeDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position, String name) {
                    userTypeTextView.setText(name);
                    userTypeTextView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.domain_word_color));
                    // Example: picking the second entry, at position 1, later sends useras 2.
                    userType = position == 0 ? 1 : 2;
                }
            });
        }
        userTypeDialog.show();
    }

    private void login() {
        final String mobile = phoneEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // A phone that fails isValidPhone stops the log-in. The password is not trimmed, so spaces
        // in it count.
        if (!CommonUtils.isValidPhone(mobile)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.please_input_password);
            return;
        }
        // 0 means no type has been picked yet, since the dialog only ever sets 1 or 2.
        if (userType == 0) {
            ToastUtils.showToast(R.string.please_select_user_type);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        // The user type goes as useras, either 1 or 2.
        params.put("useras", String.valueOf(userType));

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(LoginResponse.class);
        protocol.setUrl(ApiUrls.loginUrl);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                closeProgressBar();
                // Code 1 is success, and the response's data is then passed straight to
                // onLoggedIn.
                if (code == 1) {
                    LoginResponse response = (LoginResponse) protocol.getResponse();
                    onLoggedIn(mobile, response.data);
                } else {
                    onException(code, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * The user is saved, then LoginSession takes it and logs in to chat with it.
     */
    private void onLoggedIn(String mobile, LoginResponse.LoginInfo info) {
        AppPreferences.saveUserInfo(info);
        AppPreferences.setLastAccountPhone(mobile);
        // Keeps the chosen type with the saved user.
        AppPreferences.setUserAs(userType);
        LoginSession.setLoginInfo(info);
        // Lets the expired-session prompt show again, and tells open screens of the log-in.
        CachePaths.setCancelled(false);
        sendBroadcast(new Intent("action.login.success"));
        // The push alias is the user id. The callback only logs whether code 0 came back, and a
        // failure there does not undo the log-in.
        JPushInterface.setAlias(getApplicationContext(), info.userId, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logger.log(tag, code == 0 ? "别名设置成功" : "别名设置失败");
            }
        });
        ToastUtils.showToast(R.string.login_success);
        // RESULT_OK tells the caller to refresh, and closing the form ends the flow.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four clickable views set up in initViews.
        switch (v.getId()) {
            case R.id.tv_user_type:
                showUserTypeDialog();
                break;
            case R.id.bt_login_submit:
                login();
                break;
            case R.id.tv_login_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_login_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", getString(R.string.disclaimer));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(R.string.login, R.layout.login_activity, false, 0);
        initViews();
    }
}
