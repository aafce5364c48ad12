/*
 * Registration form for an article whose receipt type is "1". It posts the contact name, phone,
 * company and position with the article id to the sign receipt endpoint. The right-hand title text
 * checks the name and phone before anything is sent. Success hides the keyboard, returns RESULT_OK
 * and closes the screen; a failure goes to onException and leaves the form open.
 */
package com.fentavik.activity.city;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

public class JoinResponseActivity extends SideTransitionBaseActivity {
    private EditText contactEdit, companyEdit, nameEdit, positionEdit;
    private String articleId;

    private void bindViews() {
        nameEdit = (EditText) findViewById(R.id.et_join_response_personName);
        contactEdit = (EditText) findViewById(R.id.et_join_response_contactWay);
        companyEdit = (EditText) findViewById(R.id.et_join_response_companyName);
        positionEdit = (EditText) findViewById(R.id.et_join_response_position);
    }

    /**
     * "content" is always sent empty, and the four fields are sent as typed, without trimming;
     * company and position may be empty.
     */
    private void submitRegistration() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", "");
        map.put("articleId", articleId);
        map.put("phone", contactEdit.getText().toString());
        map.put("unit", companyEdit.getText().toString());
        map.put("contacts", nameEdit.getEditableText().toString());
        map.put("position", positionEdit.getText().toString());
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.signReceiptUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                closeProgressBar();
                if (result == 1) {
                    ToastUtils.showToast(getString(R.string.registrate_successfully));
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when some view has focus, because
                    // getCurrentFocus can return null.
                    if (getCurrentFocus() != null) {
                        inputMgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    onException(result, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the words reply screen, the layout is set before the id check, so a missing id
        // still builds the form before finish runs.
        setContentViewWithTitleAndBackAndRightText(R.string.registrate_reply, R.layout.join_response_activity_layout, R.string.registrate, false, 0);
        articleId = getIntent().getStringExtra("com.fentavik.articleid");
        if (TextUtils.isEmpty(articleId)) {
            finish();
        } else {
            bindViews();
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
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (TextUtils.isEmpty(nameEdit.getEditableText().toString())) {
            ToastUtils.showToast(getString(R.string.please_input_contactor));
        } else if (CommonUtils.isValidPhone(contactEdit.getText().toString().trim())) {
            submitRegistration();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
