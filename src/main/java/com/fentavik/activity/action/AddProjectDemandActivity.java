/*
 * Collects a project demand and posts it to the server: a title, a description of at least 20
 * characters, one or more industry types, either an amount or the no-investment mark, and a cycle.
 * The saved id and title go back to the caller. onCreate reads the fair id, the industry list and
 * the edit flag from the intent extras, fills the two name lists, then builds the views and both
 * pickers. In edit mode the existing demand is fetched, and fillForm copies it into the fields and
 * pickers. The picker callbacks and validateForm write the shared form fields that submitDemand
 * sends, and a successful save closes the screen with RESULT_OK.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.AddUserDemandResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.ProjectRequireInforResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.TextPopulator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增项目需求
 */
public class AddProjectDemandActivity extends SideTransitionBaseActivity {

    /**
     * 不需要投资
     */
    private boolean negotiable;

    private EditText nameEdit;
    private EditText explainEdit;
    private EditText priceEdit;
    private ImageView negotiableImage;
    private RelativeLayout industryTypeRow;
    private RelativeLayout cycleRow;
    private String fairId;
    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes;
    /**
     * Display names kept in the same order as industryTypes, so a picker position is also an index
     * into industryTypes.
     */
    private ArrayList<String> industryNames = new ArrayList<String>();
    /**
     * Cycle labels from the string-array resource; the picked label itself, not its position, is
     * what gets sent as cycle.
     */
    private ArrayList<String> cycleNames = new ArrayList<String>();
    /**
     * 提交表单资料
     */
    private String title;
    private String description;
    /**
     * Comma-separated industry ids, e.g. "7,12", written by the industry picker and by fillForm;
     * null or empty means nothing is picked, and validation then fails.
     */
    private String industryTypeIds;
    private double investMoney;
    /**
     * The amount string actually sent: "0" when negotiable is set, otherwise the trimmed price
     * text.
     */
    private String investMoneyText;
    private String cycle;
    private ProjectRequireInforResponse.ProjectRequireInfor projectRequire;

    private TextPopulator industryPopulator;
    private TextPopulator cyclePopulator;
    private Bundle extras;
    /**
     * 转入点击后编辑模式
     */
    private boolean editMode;
    /**
     * 编辑模式下的项目需求id
     */
    private int demandId;
    /**
     * Position of cycle in cycleNames, written by the cycle picker and by fillForm; starts at 0.
     */
    private int cycleIndex;


    /**
     * Copies the cycle resource array into cycleNames; runs once in onCreate, before the pickers
     * are built from the list.
     */
    private void loadCycleTypes() {
        String[] cycleTypeArray = getResources().getStringArray(R.array.cycle_requirements_types);
        for (int i = 0; i < cycleTypeArray.length; i++) {
            cycleNames.add(cycleTypeArray[i]);
        }
    }

    /**
     * A null industry list leaves industryNames empty, so the industry picker shows no choices.
     */
    private void loadIndustryNames() {
        if (industryTypes != null) {
            int size = industryTypes.size();
            for (int i = 0; i < size; ++i) {
                UserSignInfoResponse.IndustryType industryType = industryTypes.get(i);
                industryNames.add(industryType.name);
            }
        }
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_add_project_demand_name);
        explainEdit = (EditText) findViewById(R.id.et_add_project_demand_explain);
        priceEdit = (EditText) findViewById(R.id.et_add_project_demand_price);
        negotiableImage = (ImageView) findViewById(R.id.iv_negotiable_select);
        negotiableImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleNegotiable();
            }
        });

        industryTypeRow = (RelativeLayout) findViewById(R.id.rl_add_project_demand_industry_type);
        cycleRow = (RelativeLayout) findViewById(R.id.rl_add_project_demand_cycle_requirements);

        // Save submits only when every check in validateForm passes; validateForm also fills the
        // fields that submitDemand reads.
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    submitDemand();
                }
            }
        });

        // The pickers need industryNames and cycleNames already loaded, and must exist before the
        // edit-mode request, because fillForm selects items in them.
        initPopulators();

        if (editMode) {
            // 编辑模式
            requestProjectRequire();
        }
    }

    /**
     * Fetches the demand being edited by its id and the fair id; errorCode 1 counts as success and
     * fills the form, and any other code goes to onException.
     */
    private void requestProjectRequire() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", demandId + "");
        params.put("eId", fairId);
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getEInvestDetailUrl);
        protocol.setParams(params);
        protocol.setResponseClass(ProjectRequireInforResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int errorCode, KyException e, Bundle data) {
                closeProgressBar();
                if (errorCode == 1) {
                    final ProjectRequireInforResponse projectRequireInforResponse = (ProjectRequireInforResponse) protocol.getResponse();
                    projectRequire = projectRequireInforResponse.data;
                    fillForm();
                } else {
                    onException(errorCode, e);
                }
            }
        });

        startProgressBarThread(thread);
        registerThread(thread);
    }


    /**
     * Turns the ids in industryTypeIds back into positions in industryTypes, joined by commas, for
     * the multi-select populator. For example, saved ids "12,7," against list ids [7, 9, 12] give
     * "0,2". industryTypeIds must be non-null before this is called. A null industryTypes gives "".
     */
    private String selectedIndustryIndexes() {
        String string = "";
        int size = industryTypes == null ? 0 : industryTypes.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                UserSignInfoResponse.IndustryType type = industryTypes.get(i);
                if (type != null && ("," + industryTypeIds + ",").contains("," + type.id + ",")) {
                    string += i + ",";
                }
            }
        }
        if (string.length() > 0) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * Copies the fetched demand into the form fields and both pickers; does nothing if the
     * response held no data.
     */
    private void fillForm() {
        if (projectRequire != null) {
            ArrayList<String> selectIndustryNames = projectRequire.getIndustryType();
            // Each entry is followed by a comma, e.g. "7" and "12" give "7,12,";
            // selectedIndustryIndexes wraps the string in commas, so the trailing one does not
            // stop a match.
            industryTypeIds = "";
            for (int i = 0; i < selectIndustryNames.size(); i++) {
                industryTypeIds += selectIndustryNames.get(i) + ",";
            }

            cycle = projectRequire.getCycle();
            investMoney = projectRequire.getInvestMoney();

            nameEdit.setText(projectRequire.getTitle());
            explainEdit.setText(projectRequire.getDescript());
            industryPopulator.setSelect(selectedIndustryIndexes());

            // Finds the position of the saved cycle label; if the label appears twice the last
            // position wins, and if it is absent cycleIndex keeps its earlier value.
            for (int i = 0; i < cycleNames.size(); i++) {
                if (cycleNames.get(i).equals(cycle)) {
                    cycleIndex = i;
                }
            }
            cyclePopulator.setSelectPos(cycleIndex);

            // A zero or negative amount is shown as the no-investment state, with the mark checked
            // and the price field disabled.
            if (investMoney > 0) {
                priceEdit.setText(projectRequire.getInvestMoney() + "");
            } else {
                // 不需要投资
                negotiableImage.setBackgroundResource(R.drawable.checked_mark);
                negotiable = true;
                priceEdit.setEnabled(false);
            }
        }
    }

    /**
     * Checks in order and toasts only the first problem: title, then description present and at
     * least 20 characters after trimming, an industry chosen, a price unless negotiable, then a
     * cycle. Returns true only when all pass.
     */
    private boolean validateForm() {
        boolean correct = false;
        title = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(getString(R.string.project_require_input_title_hint));
        } else {
            description = explainEdit.getText().toString().trim();
            if (TextUtils.isEmpty(description)) {
                ToastUtils.showToast(getString(R.string.project_require_input_descript_hint));
            } else if (description.length() < 20) {
                ToastUtils.showToast(getString(R.string.project_require_input_descript_long_hint));
            } else if (TextUtils.isEmpty(industryTypeIds)) {
                ToastUtils.showToast(getString(R.string.project_require_input_industryType_hint));
            } else if (TextUtils.isEmpty(priceEdit.getText().toString()) && (!negotiable)) {
                ToastUtils.showToast(getString(R.string.project_require_input_investMoney_hint));
            } else {
                if (negotiable) {
                    // 不需要投资
                    investMoneyText = "0";
                } else {
                    investMoneyText = priceEdit.getText().toString().trim();
                }
                if (TextUtils.isEmpty(cycle)) {
                    ToastUtils.showToast(getString(R.string.project_require_input_cycle_hint));
                } else {
                    correct = true;
                }
            }
        }
        return correct;
    }

    /**
     * Posts the validated form; demandId is sent as id, and it stays 0 outside edit mode because
     * only onCreate sets it there.
     */
    private void submitDemand() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        params.put("title", title);
        params.put("industryType", industryTypeIds);
        params.put("descript", description);
        params.put("investMoney", investMoneyText);
        params.put("cycle", cycle);
        params.put("id", demandId + "");

        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.addUserDemandUrl);
        protocol.setParams(params);
        protocol.setResponseClass(AddUserDemandResponse.class);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int errorCode, KyException e, Bundle data) {
                closeProgressBar();
                if (errorCode == 1) {
                    final AddUserDemandResponse userDemandResponse = (AddUserDemandResponse) protocol.getResponse();
                    // The id from the server replaces demandId, so the result carries it for both
                    // new and edited demands.
                    demandId = userDemandResponse.data.id;
                    ToastUtils.showToast(getString(R.string.save_successfully));
                    finishWithResult();
                } else {
                    onException(errorCode, e);
                }
            }
        });

        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Returns to the caller with the extras type (the edit flag), id and title, then closes the
     * screen.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("type", editMode);
        data.putExtra("id", demandId);
        data.putExtra("title", title);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initPopulators() {
        // Multi-select picker; its callback receives the chosen positions as one comma-separated
        // string.
        industryPopulator = new TextPopulator(this, true);
        industryPopulator.setMulSelectInterface(new TextPopulator.MulSelectInterface() {

            @Override
            public void select(String pos) {
                // Maps positions to ids: with list ids [7, 9, 12], pos "0,2" gives "7,12". Empty
                // pieces are skipped, so an empty selection leaves industryTypeIds empty.
                String[] indexArray = pos.split(",");
                if (indexArray != null) {
                    industryTypeIds = "";
                    for (int i = 0; i < indexArray.length; i++) {
                        if (!TextUtils.isEmpty(indexArray[i])) {
                            int index = Integer.parseInt(indexArray[i]);
                            industryTypeIds += industryTypes.get(index).id + ",";
                        }
                    }
                    if (industryTypeIds.length() > 0) {
                        industryTypeIds = industryTypeIds.substring(0, industryTypeIds.length() - 1);
                    }
                }
            }
        });

        industryPopulator.populateSeenItRow(industryTypeRow, industryNames);

        // Single-select picker; storing both the label and its index keeps cycle and cycleIndex in
        // step.
        cyclePopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {

            @Override
            public void select(int index) {
                cycle = cycleNames.get(index);
                cycleIndex = index;
            }
        });
        cyclePopulator.populateSeenItRow(cycleRow, cycleNames);
    }


    /**
     * Flips the no-investment flag, and greys out and disables the price field while it is set;
     * any typed price stays, but validateForm sends "0" instead.
     */
    private void toggleNegotiable() {
        negotiable = !negotiable;
        if (negotiable) {
            negotiableImage.setBackgroundResource(R.drawable.checked_mark);

            priceEdit.setEnabled(false);
            priceEdit.setTextColor(getResources().getColor(R.color.content_text_gray));
        } else {
            negotiableImage.setBackgroundResource(R.drawable.unchecked_mark);

            priceEdit.setEnabled(true);
            priceEdit.setTextColor(getResources().getColor(R.color.attached_word_color));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no extras or no fair id, the screen closes before any layout is set.
        extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // 编辑模式
        editMode = extras.getBoolean("type", false);
        // The industry list arrives serialized under an extra; if it is absent, industryTypes
        // stays null and the industry picker is empty.
        industryTypes = (ArrayList<UserSignInfoResponse.IndustryType>) extras.getSerializable("com.fentavik.object");
        fairId = extras.getString("com.fentavik.fairId");

        if (editMode) {
            // An id is read only in edit mode; otherwise demandId stays 0.
            demandId = extras.getInt("id");
        }

        if (TextUtils.isEmpty(fairId)) {
            finish();
            return;
        }

        setContentViewWithTitleAndBack(R.string.add_require, R.layout.add_project_demand_activity, false, 0);

        // The lists are loaded before initViews, because initViews builds the pickers from them.
        loadIndustryNames();
        loadCycleTypes();
        initViews();
    }
}
