/*
 * Shows and edits a profile of education, work and organisation details, then saves them to the
 * server. On creation the screen binds its rows, shows one of two sections based on the logged-in
 * session's `useras` value, and loads the current values with a POST request whose response fills
 * the rows. Tapping a row opens either a single-choice list (highest education) or a text-input
 * dialog, whose result is written back into that row's text view. Saving reads the text views
 * back, strips the "人" suffix from the two count fields, and posts them.
 */
package com.fentavik.activity.baseinfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.InputDialog;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetUserInfoMoreResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessionActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private LinearLayout personalLayout;
    private LinearLayout groupLayout;
    private LinearLayout highestEducationLayout;
    private TextView highestEducationText;
    private LinearLayout graduatedSchoolLayout;
    private TextView graduatedSchoolText;
    private LinearLayout unitLayout;
    private TextView unitText;
    private LinearLayout jobTitleLayout;
    private TextView jobTitleText;

    private LinearLayout workFieldLayout;
    private TextView workFieldText;
    private LinearLayout goodAtAbilityLayout;
    private TextView goodAtAbilityText;
    private LinearLayout unitScaleLayout;
    private TextView unitScaleText;
    private LinearLayout technicalStaffLayout;
    private TextView technicalStaffText;

    /**
     * Starts as four empty slots, but `initViews` replaces it with the resource array. A stored
     * `educationLevel` of N is shown as element N-1.
     */
    private String[] educationOptions = new String[4];
    private ArrayList<String> professionList = new ArrayList<String>();

    private SelectDialog choiceDialog;
    /**
     * Set only when the load request returns a non-null `data`; `fillUserInfo` reads it and
     * assumes it is set.
     */
    private GetUserInfoMoreResponse.UserMoreInfo userInfo;
    /**
     * 键值对
     */
    private HashMap<String, ArrayList<String>> optionsByKey = new HashMap<String, ArrayList<String>>();
    /**
     * 键值对
     */
    private HashMap<String, String> valuesByKey = new HashMap<String, String>();
    /**
     * 键值对
     */
    private HashMap<String, String> textsByKey = new HashMap<String, String>();
    private InputDialog inputDialog;
    /**
     * One-based education choice sent as the "education" parameter. It stays 0 until the server
     * value or a list choice sets it.
     */
    private int educationLevel = 0;
    private int unitScaleIndex = 0;
    private int technicalStaffIndex = 0;

    /**
     * 初始化界面
     */
    private void initViews() {
        // Must run before the load request completes, because `fillUserInfo` indexes this array.
        educationOptions = getResources().getStringArray(R.array.education_array);
        personalLayout = (LinearLayout) findViewById(R.id.ll_profession_personal);
        groupLayout = (LinearLayout) findViewById(R.id.ll_profession_group);

        highestEducationLayout = (LinearLayout) findViewById(R.id.ll_profession_highest_education);
        highestEducationLayout.setOnClickListener(this);
        highestEducationText = (TextView) findViewById(R.id.tv_profession_highest_education);
        graduatedSchoolLayout = (LinearLayout) findViewById(R.id.ll_profession_graduated_school);
        graduatedSchoolLayout.setOnClickListener(this);
        graduatedSchoolText = (TextView) findViewById(R.id.tv_profession_graduated_school);
        unitLayout = (LinearLayout) findViewById(R.id.ll_profession_unit);
        unitLayout.setOnClickListener(this);
        unitText = (TextView) findViewById(R.id.tv_profession_unit);
        jobTitleLayout = (LinearLayout) findViewById(R.id.ll_profession_job_title);
        jobTitleLayout.setOnClickListener(this);
        jobTitleText = (TextView) findViewById(R.id.tv_profession_job_title);

        workFieldLayout = (LinearLayout) findViewById(R.id.ll_profession_work_field);
        workFieldLayout.setOnClickListener(this);
        workFieldText = (TextView) findViewById(R.id.tv_profession_work_field);
        goodAtAbilityLayout = (LinearLayout) findViewById(R.id.ll_profession_good_at_ability);
        goodAtAbilityLayout.setOnClickListener(this);
        goodAtAbilityText = (TextView) findViewById(R.id.tv_profession_good_at_ability);
        unitScaleLayout = (LinearLayout) findViewById(R.id.ll_profession_unit_scale);
        unitScaleLayout.setOnClickListener(this);
        unitScaleText = (TextView) findViewById(R.id.tv_profession_unit_scale);
        technicalStaffLayout = (LinearLayout) findViewById(R.id.ll_profession_number_of_technical_staff);
        technicalStaffLayout.setOnClickListener(this);
        technicalStaffText = (TextView) findViewById(R.id.tv_profession_number_of_technical_staff);
        // Only the values "1" and "2" switch sections; any other value leaves both layouts as the
        // XML defines them.
        if ("1".equals(LoginSession.getLoginInfo().useras)) {
            personalLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
        } else if ("2".equals(LoginSession.getLoginInfo().useras)) {
            personalLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * `type` picks the target row: 1 school, 2 unit, 3 job title, 4 good-at ability, 5 unit scale,
     * 6 technical staff, 7 work field. Title, initial text, number mode and callback are applied
     * only when a new dialog is built. The dismiss listener clears the field, so each open after a
     * dismissal builds a fresh dialog for the row tapped.
     */
    private void showInputDialog(final int type, String title, String string) {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this);
            inputDialog.setTitleText(title);
            inputDialog.setInputText(string);
            // Only the two head-count rows restrict input to numbers.
            if (5 == type || 6 == type) {
                inputDialog.setNumberInput(true);
            }
            inputDialog.setCallback(new ConfirmCallback() {

                @Override
                public void confirm(Bundle bundle) {
                    String result = bundle.getString("com.fentavik.string");
                    inputDialog.dismiss();
                    // An empty confirmation closes the dialog but leaves the row's current text
                    // unchanged.
                    if (!TextUtils.isEmpty(result)) {
                        switch (type) {
                            case 1:
                                graduatedSchoolText.setText(result);
                                break;
                            case 2:
                                unitText.setText(result);
                                break;
                            case 3:
                                jobTitleText.setText(result);
                                break;
                            case 4:
                                goodAtAbilityText.setText(result);
                                break;
                            case 5:
                                // The `common_person` string is appended for display. `onClick`
                                // and `saveProfession` strip "人" before using the value, so with a
                                // suffix of "人" an input of "50" shows "50人" and is sent as "50".
                                unitScaleText.setText(result + getString(R.string.common_person));
                                break;
                            case 6:
                                technicalStaffText.setText(result + getString(R.string.common_person));
                                break;
                            case 7:
                                workFieldText.setText(result);
                                break;

                            default:
                                break;
                        }
                    }
                }

                @Override
                public void cancel() {
                    inputDialog.dismiss();
                }
            });
        }
        // Registered on every call, including when an existing dialog is reused. Nulling the field
        // after dismissal forces the next call to rebuild the dialog with new arguments.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                inputDialog = null;
            }
        });
        inputDialog.show();
    }

    /**
     * Builds the education list dialog the same way as `showInputDialog`. The dialog is rebuilt
     * after each dismissal, and the only effect of a selection is updating `educationLevel` and
     * the education row.
     */
    private void showChoiceDialog(String title, String[] educationOptions) {
        if (choiceDialog == null) {
            choiceDialog = new SelectDialog(this);
            choiceDialog.setTitleText(title);
            choiceDialog.setItems(educationOptions);
            choiceDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

                @Override
                public void onItemSelected(int position, String selectedText) {
                    // The list position is zero-based but the stored level is one-based. For
                    // example, picking the third item (position 2) stores 3, which `fillUserInfo`
                    // maps back to `educationOptions[2]`.
                    educationLevel = position + 1;
                    highestEducationText.setText(selectedText);
                }
            });
        }
        choiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                choiceDialog = null;
            }
        });
        choiceDialog.show();
    }

    /**
     * 用户信息
     */
    private void requestUserInfo() {
        // Sends no parameters; the response is parsed as `GetUserInfoMoreResponse`.
        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(GetUserInfoMoreResponse.class);
        protocol.setUrl(ApiUrls.getUserInfoMoreUrl);
        final TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int taskId, KyException exception, Bundle extra) {
                // The progress indicator is closed before branching, so it ends on both the
                // success and the error path.
                closeProgressBar();
                // Only a task id of 1 is treated as success; every other id is passed to
                // `onException`.
                if (taskId == 1) {
                    GetUserInfoMoreResponse response = (GetUserInfoMoreResponse) protocol.getResponse();
                    // A missing response or missing `data` leaves every row with its layout text.
                    if (null != response && null != response.data) {
                        userInfo = response.data;
                        fillUserInfo();
                    }
                } else {
                    onException(taskId, exception);
                }
            }
        });
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    private void fillUserInfo() {
        // Copies the server value even when it is out of range, so a later save resends it unless
        // the user picks a new level.
        educationLevel = userInfo.education;
        // Only levels 1 to 4 are looked up, which keeps the index inside a four-item array. A
        // value of 0 or 5 leaves the row text unchanged.
        if (educationLevel > 0 && educationLevel < 5) {
            highestEducationText.setText(educationOptions[educationLevel - 1]);
        }
        if (!TextUtils.isEmpty(userInfo.college)) {
            graduatedSchoolText.setText(userInfo.college);
        }
        if (!TextUtils.isEmpty(userInfo.unit)) {
            unitText.setText(userInfo.unit);
        }
        if (!TextUtils.isEmpty(userInfo.title)) {
            jobTitleText.setText(userInfo.title);
        }
        if (!TextUtils.isEmpty(userInfo.subject)) {
            workFieldText.setText(userInfo.subject);
        }
        // These three rows are set without an emptiness check, unlike the fields above. For
        // example, a `unitScale` of 20 shows "20" followed by the `common_person` string.
        goodAtAbilityText.setText(userInfo.field);
        unitScaleText.setText(userInfo.unitScale + getString(R.string.common_person));
        technicalStaffText.setText(userInfo.tecPersonCount + getString(R.string.common_person));
    }

    /**
     * 保存专业能力信息
     */
    private void saveProfession() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The session value decides which field group is sent; any value other than "1" or "2"
        // sends only the two shared fields below.
        if ("1".equals(LoginSession.getLoginInfo().useras)) {

            params.put("education", "" + educationLevel);
            params.put("college", graduatedSchoolText.getText().toString());
            params.put("unit", unitText.getText().toString());
            params.put("post", jobTitleText.getText().toString());

        } else if ("2".equals(LoginSession.getLoginInfo().useras)) {
            // Removes every "人" so the server gets the bare count, e.g. "120人" becomes "120".
            params.put("scope", unitScaleText.getText().toString().replaceAll("人", ""));
            params.put("tecPersonCount", technicalStaffText.getText().toString().replaceAll("人", ""));
        }
        // Sent for every `useras` value, because both rows are bound outside the two switchable
        // sections.
        params.put("subject", workFieldText.getText().toString());
        params.put("goodAubility", goodAtAbilityText.getText().toString());

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);
        protocol.setUrl(ApiUrls.saveUserInfoMoreUrl);
        final TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int taskId, KyException exception, Bundle extra) {
                closeProgressBar();
                if (taskId == 1) {
                    ToastUtils.showToast(getString(R.string.save_successfully));
                } else {
                    onException(taskId, exception);
                }
            }
        });
        // Passes the running request to the base class's progress and registration helpers, in the
        // same order as `requestUserInfo`.
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout first lets `initViews` find its views. `initViews` must also finish
        // before `requestUserInfo`, because the response callback writes into those views and into
        // `educationOptions`.
        setContentViewWithTitleAndBackAndRightText(getString(R.string.vocational_ability), R.layout.profession_activity, getString(R.string.common_save), false, 0);
        initViews();
        requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The type codes passed on do not follow row order: good-at ability uses 4 and work field
        // uses 7, matching the cases in the confirm callback.
        switch (v.getId()) {
            case R.id.ll_profession_highest_education:
                showChoiceDialog(getString(R.string.highest_education), educationOptions);
                break;
            case R.id.ll_profession_graduated_school:
                showInputDialog(1, getString(R.string.graduated_school), graduatedSchoolText.getText().toString());
                break;
            case R.id.ll_profession_unit:
                showInputDialog(2, getString(R.string.unit), unitText.getText().toString());
                break;
            case R.id.ll_profession_job_title:
                showInputDialog(3, getString(R.string.job_title), jobTitleText.getText().toString());
                break;
            case R.id.ll_profession_unit_scale:
                // The dialog is pre-filled with the number alone, so the numeric input does not
                // receive the suffix.
                showInputDialog(5, getString(R.string.unit_scale), unitScaleText.getText().toString().replaceAll("人", ""));
                break;
            case R.id.ll_profession_number_of_technical_staff:
                showInputDialog(6, getString(R.string.number_of_technical_staff), technicalStaffText.getText().toString().replaceAll("人", ""));
                break;
            case R.id.ll_profession_work_field:
                showInputDialog(7, getString(R.string.work_field), workFieldText.getText().toString());
                break;
            case R.id.ll_profession_good_at_ability:
                showInputDialog(4, getString(R.string.good_at_ability), goodAtAbilityText.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightTextPressed() {
        // Saving happens after the base-class handling of the right title text.
        super.onRightTextPressed();
        saveProfession();
    }
}
