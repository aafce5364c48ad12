/*
 * Shows a form for adding a project to a fair, or editing one when the intent asks for edit mode,
 * and posts it to the server. onCreate checks the intent extras and fills four choice rows from
 * the industry list and string arrays. In edit mode it then loads the saved project into the form.
 * Pictures picked in the gallery upload in the background as they are chosen, and the upload flags
 * decide whether Save submits at once or waits for the last batch. A successful save returns the
 * project id, title and edit flag to the caller.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.imageupload.ImageUploadControl;
import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadCallback;
import com.fentavik.imageupload.UploadListener;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.AddUserProjcetReponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.EProjectDetailResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.TextPopulator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each choice row keeps a list position and a server id side by side. The position drives the
 * TextPopulator, and the id is what submitProject sends, so each row has a select callback for
 * position to id and a *ToPos method for id to position.
 */
public class AddProjectActivity extends SideTransitionBaseActivity {

    private String tag = AddProjectActivity.class.getSimpleName();

    private String fairId;
    private String projectId;

    private EditText projectNameInput;
    private EditText patentNoInput;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    private EditText descriptionInput;

    private RelativeLayout industryTypeRow;
    private RelativeLayout techTypeRow;
    private RelativeLayout maturityRow;
    private RelativeLayout changeTypeRow;

    /**
     * These lists are filled in onCreate before initViews, because each one is handed to its
     * populator there. An index in a list is the position that the row's select callback receives.
     */
    private ArrayList<String> industryNames = new ArrayList<String>();
    private ArrayList<String> techTypeNames = new ArrayList<String>();
    private ArrayList<String> maturityNames = new ArrayList<String>();
    private ArrayList<String> changeTypeNames = new ArrayList<String>();
    /**
     * Built from the intent in the same order as industryNames, so index i here and in
     * industryNames name the same industry. industryTypeToPos relies on that order.
     */
    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes;

    private TextPopulator industryPopulator;
    private TextPopulator techTypePopulator;
    private TextPopulator maturityPopulator;
    private TextPopulator changeTypePopulator;

    /**
     * The value -1 means nothing has been picked yet, and validateInput rejects a row that is
     * still at -1.
     */
    private int industryTypeId = -1;
    private int patentTypeId = -1;
    private int maturityId = -1;
    private int transferTypeId = -1;

    private ImageView negotiableIcon;

    /**
     * When true the price inputs are greyed out and ignored, and validateInput sends 0 for both
     * prices.
     */
    private boolean negotiable = false;
    /**
     * Set by validateInput to the text that submitProject sends: either "0" for a negotiable price
     * or the rounded parsed number.
     */
    private String minPriceText;
    private String maxPriceText;

    private LinearLayout pictureContainer;
    private ImageUploadControl picturePanel;
    /**
     * The upload flags work together. imagesPending is set while any picked batch is uploading,
     * uploadComplete is set when the URLs of all batches have arrived, and submitAfterUpload
     * records that Save was pressed during the upload.
     */
    private int pendingUploads = 0;
    private boolean imagesPending = false;
    /**
     * Set by fail and cleared each time a new batch starts uploading.
     */
    private boolean uploadFailed = false;
    private boolean submitAfterUpload = false;
    private boolean uploadComplete = false;

    private TextView saveButton;
    /**
     * Trimmed copies taken by validateInput, so submitProject must run only after a successful
     * validateInput.
     */
    private String projectName;
    private String patentNo;
    private String description;

    /**
     * Sent back in the result intent so the caller can tell an edit from an add.
     */
    private boolean isEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        industryTypes = (ArrayList<UserSignInfoResponse.IndustryType>) intent.getSerializableExtra(
                ("com.fentavik.object"));
        isEditMode = intent.getBooleanExtra("com.fentavik.boolean", false);
        projectId = intent.getStringExtra("id");
        // The fair id and the industry list are required in both modes, and edit mode also needs a
        // project id. Without them the activity closes before any layout is set.
        if (TextUtils.isEmpty(fairId) || null == industryTypes) {
            finish();
            return;
        }
        if (isEditMode && TextUtils.isEmpty(projectId)) {
            finish();
            return;
        }

        setContentViewWithTitleAndBack(R.string.add_project, R.layout.add_project_layout, false, 0);

        // The name lists must be filled before initViews attaches them to the populators.
        // initViews must run before loadProjectDetail, whose callback writes into the views and
        // populators.
        buildIndustryNames();
        loadSelectionLists();
        initViews();
        if (isEditMode) {
            loadProjectDetail();
        }

    }

    /**
     * Linear search by display name that returns the id of the first match, or -1 if no entry has
     * that name. Null entries are skipped.
     */
    private int findIndustryId(String name) {
        int id = -1;
        if (null != industryTypes) {
            int length = industryTypes.size();
            for (int i = 0; i < length; i++) {
                UserSignInfoResponse.IndustryType industryType = industryTypes.get(i);
                if (null != industryType) {
                    if (industryType.name.equals(name)) {
                        id = industryType.id;
                        break;
                    }
                }
            }
        }
        return id;
    }

    /**
     * Posts the fair id and project id to the detail URL. A callback code of 1 means success and
     * fills the form from the parsed response, and any other code goes to onException. The
     * progress bar is tied to the task thread and closed first in the callback.
     */
    private void loadProjectDetail() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        params.put("id", projectId);
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.getEProjectDetailUrl);
        protocol.setParams(params);
        protocol.setResponseClass(EProjectDetailResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException e, Bundle args) {
                closeProgressBar();
                if (code == 1) {
                    EProjectDetailResponse response = (EProjectDetailResponse) protocol.getResponse();
                    showProjectDetail(response);
                } else {
                    onException(code, e);
                }
            }
        });

        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    /**
     * Copies each saved id into its field and moves the matching row to the position from the
     * *ToPos helpers. For example, a saved maturity of 5 selects position 1.
     */
    private void showProjectDetail(EProjectDetailResponse response) {
        if (null != response) {
            EProjectDetailResponse.EProjectDetail detail = response.data;
            projectNameInput.setText(detail.title);
            industryTypeId = detail.industryType;
            // The ids are written to the fields directly, so the select callbacks do not have to
            // fire for validateInput to accept the loaded values.
            industryPopulator.setSelectPos(industryTypeToPos(industryTypeId));

            patentTypeId = detail.patentType;
            // patentTypeToPos also shows or hides the patent number input, so loading a type of 9
            // hides it just as picking it would.
            techTypePopulator.setSelectPos(patentTypeToPos(patentTypeId));

            maturityId = detail.maturity;
            maturityPopulator.setSelectPos(maturityToPos(maturityId));

            transferTypeId = detail.transferType;
            changeTypePopulator.setSelectPos(transferTypeToPos(transferTypeId));

            patentNoInput.setText(detail.patentNo);

            // A stored price of 0 and 0 is read as negotiable. The form then takes the same
            // checked, greyed-out state as the negotiable toggle, and validateInput sends that
            // pair again for a negotiable project.
            if (detail.maxPrice == 0d && detail.minPrice == 0d) {
                negotiable = true;
                negotiableIcon.setBackgroundResource(R.drawable.checked_mark);
                maxPriceInput.setEnabled(false);
                maxPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
                minPriceInput.setEnabled(false);
                minPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
            } else {
                // Prices are shown as the double's text, so a stored 1200 appears as 1200.0.
                maxPriceInput.setText("" + detail.maxPrice);
                minPriceInput.setText("" + detail.minPrice);
                negotiable = false;
                negotiableIcon.setBackgroundResource(R.drawable.unchecked_mark);
            }
            descriptionInput.setText(detail.descript);
            if (detail.pics != null && detail.pics.size() > 0) {
                picturePanel.setImages(detail.pics);
            }
        }
    }

    /**
     * Copies the three string arrays into lists in resource order. A position in a list is the
     * position the matching populator reports.
     */
    private void loadSelectionLists() {
        String[] techTypes = getResources().getStringArray(R.array.tec_types);
        String[] technologyMaturityTypes = getResources().getStringArray(R.array.technology_maturity_types);
        String[] changeTypes = getResources().getStringArray(R.array.change_types);

        for (int i = 0; i < techTypes.length; i++) {
            techTypeNames.add(techTypes[i]);
        }

        for (int i = 0; i < technologyMaturityTypes.length; i++) {
            maturityNames.add(technologyMaturityTypes[i]);
        }

        for (int i = 0; i < changeTypes.length; i++) {
            changeTypeNames.add(changeTypes[i]);
        }

    }

    /**
     * Takes each industry's name in list order, which keeps industryNames index-aligned with
     * industryTypes.
     */
    private void buildIndustryNames() {
        if (null != industryTypes) {
            int length = industryTypes.size();
            for (int i = 0; i < length; i++) {
                UserSignInfoResponse.IndustryType type = industryTypes.get(i);
                industryNames.add(type.name);
            }
        }
    }

    private void initViews() {
        descriptionInput = (EditText) findViewById(R.id.et_project_detail);
        saveButton = (TextView) findViewById(R.id.tv_save);
        minPriceInput = (EditText) findViewById(R.id.et_change_price_min);
        maxPriceInput = (EditText) findViewById(R.id.et_change_price_max);
        patentNoInput = (EditText) findViewById(R.id.et_patent_no);
        negotiableIcon = (ImageView) findViewById(R.id.iv_negotiable_select);
        projectNameInput = (EditText) findViewById(R.id.et_add_project_name);

        industryTypeRow = (RelativeLayout) findViewById(R.id.rl_industry_type);
        techTypeRow = (RelativeLayout) findViewById(R.id.rl_tec_type);
        maturityRow = (RelativeLayout) findViewById(R.id.rl_technology_maturity);
        changeTypeRow = (RelativeLayout) findViewById(R.id.rl_change_type);

        // The industry callback maps a position to a name and then the name to an id. If two
        // industries share a name, the first one's id is used.
        industryPopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int position) {
                String industry = industryNames.get(position);
                industryTypeId = findIndustryId(industry);
                Logger.log(tag, "industry = " + industryTypeId);
            }
        });

        industryPopulator.populateSeenItRow(industryTypeRow, industryNames);

        techTypePopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int position) {
                Logger.log(tag, "tpTecType key = " + position);
                // Position 4 maps to patent type 9, the one type that needs no patent number, so
                // its input is hidden. Positions 0 to 3 map to ids 1 to 4; for example, position 2
                // gives id 3.
                if (position == 4) {
                    patentTypeId = 9;
                    patentNoInput.setVisibility(View.GONE);
                } else {
                    patentTypeId = position + 1;
                    patentNoInput.setVisibility(View.VISIBLE);
                }
            }
        });
        techTypePopulator.populateSeenItRow(techTypeRow, techTypeNames);

        maturityPopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int position) {
                Logger.log(tag, "tpTechnologyMaturity key = " + position);
                // The maturity list order differs from the id order. Positions 0 to 4 map to ids
                // 1, 5, 4, 2, 3, and maturityToPos holds the reverse of this table.
                switch (position) {
                    case 0:
                        maturityId = 1;
                        break;
                    case 1:
                        maturityId = 5;
                        break;
                    case 2:
                        maturityId = 4;
                        break;
                    case 3:
                        maturityId = 2;
                        break;
                    case 4:
                        maturityId = 3;
                        break;
                    default:
                        break;
                }

            }
        });
        maturityPopulator.populateSeenItRow(maturityRow, maturityNames);
        changeTypePopulator = new TextPopulator(this, new TextPopulator.SelectInterface() {
            @Override
            public void select(int position) {
                Logger.log(tag, "tpChangeType key = " + position);
                // Transfer ids are one more than the position. For example, position 0 gives id 1,
                // and transferTypeToPos maps ids 1 to 3 back.
                transferTypeId = position + 1;
            }
        });
        changeTypePopulator.populateSeenItRow(changeTypeRow, changeTypeNames);

        // Toggling only greys out or restores the price inputs and leaves their text in place.
        // validateInput ignores that text while negotiable is set.
        negotiableIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negotiable = !negotiable;
                if (negotiable) {
                    negotiableIcon.setBackgroundResource(R.drawable.checked_mark);
                    minPriceInput.setEnabled(false);
                    maxPriceInput.setEnabled(false);
                    minPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
                    maxPriceInput.setTextColor(getResources().getColor(R.color.content_text_gray));
                } else {
                    negotiableIcon.setBackgroundResource(R.drawable.unchecked_mark);
                    minPriceInput.setEnabled(true);
                    maxPriceInput.setEnabled(true);

                    minPriceInput.setTextColor(getResources().getColor(R.color.attached_word_color));
                    maxPriceInput.setTextColor(getResources().getColor(R.color.attached_word_color));
                }
            }
        });

        pictureContainer = (LinearLayout) findViewById(R.id.ll_upload_picture);
        picturePanel = new ImageUploadControl(this, pictureContainer, false, 4, 9);
        picturePanel.setListener(new UploadCallback() {
            @Override
            public void onPickImage() {
                // Opens the picker for up to 9 images with request code 0, which is the code
                // onActivityResult handles.
                com.norrotia.imagepicker.PickerBuilder.from(AddProjectActivity.this).showCamera(true).mode(com.norrotia.imagepicker.PickerBuilder.MODE_MULTIPLE).confirmText(R.string.common_confirm).maxCount(9).start(0);
            }
        });

        // Starts the panel with no images. In edit mode showProjectDetail later replaces them with
        // the saved pictures.
        picturePanel.setImages(new ArrayList<String>());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // Submits at once when no batch is uploading. Otherwise it records
                    // submitAfterUpload and shows the upload progress bar, so the completes
                    // callback of the last batch calls submitProject.
                    if ((imagesPending && uploadComplete) || !imagesPending) {
                        submitProject();
                    } else {
                        submitAfterUpload = true;
                        showUploadImageProBar();
                    }
                }
            }
        });
    }

    /**
     * Builds the request from the fields that validateInput set and posts it to the add URL. The
     * same call serves edit mode, where id carries the existing project id.
     */
    private void submitProject() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId);
        params.put("id", projectId);
        params.put("title", projectName);
        params.put("industryType", "" + industryTypeId);
        params.put("patentType", "" + patentTypeId);
        // Only patent types other than 9 carry a patent number, matching the rule in
        // validateInput.
        if (patentTypeId != 9) {
            params.put("patentNo", patentNo);
        }
        params.put("maturity", "" + maturityId);
        params.put("transferType", "" + transferTypeId);
        params.put("minPrice", "" + minPriceText);
        params.put("maxPrice", "" + maxPriceText);
        params.put("descript", description);
        // Pictures are sent only when the panel has uploaded results to join, so a form with no
        // uploaded pictures omits the pics key.
        if (!TextUtils.isEmpty(picturePanel.joinResults())) {
            params.put("pics", picturePanel.joinResults());
        }
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.addUserProjcetUrl);
        protocol.setParams(params);
        protocol.setResponseClass(AddUserProjcetReponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int code, KyException e, Bundle args) {
                closeProgressBar();
                // On code 1 with a parsed response, the new or edited project's id and title go
                // back to the caller with RESULT_OK and the screen closes. A null response closes
                // only the progress bar.
                if (code == 1) {
                    AddUserProjcetReponse response = (AddUserProjcetReponse) protocol.getResponse();
                    if (response != null) {
                        ToastUtils.showToast(R.string.common_successfully);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("id", response.data.id);
                        resultIntent.putExtra("title", projectName);
                        resultIntent.putExtra("com.fentavik.boolean", isEditMode);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                } else {
                    onException(code, e);
                }
            }
        });

        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    /**
     * Checks the fields in form order and shows a toast for the first one that fails, returning
     * false. It also stores the trimmed values and price texts that submitProject sends, so it
     * must run before each submit.
     */
    private boolean validateInput() {
        projectName = projectNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(projectName)) {
            ToastUtils.showToast(R.string.project_name_null_tip);
            return false;
        }
        if (industryTypeId == -1) {
            ToastUtils.showToast(R.string.industry_type_null_tip);
            return false;
        }

        if (patentTypeId == -1) {
            ToastUtils.showToast(R.string.tec_type_null_tip);
            return false;
        }

        patentNo = patentNoInput.getText().toString().trim();
        // The patent number is read before this check even for type 9, but only types other than 9
        // require it.
        if (patentTypeId != 9 && TextUtils.isEmpty(patentNo)) {
            ToastUtils.showToast(R.string.please_input_patent_no);
            return false;
        }

        if (maturityId == -1) {
            ToastUtils.showToast(R.string.technology_maturity_null_tip);
            return false;
        }

        if (transferTypeId == -1) {
            ToastUtils.showToast(R.string.change_type_null_tip);
            return false;
        }

        double minPrice;
        double maxPrice;
        minPriceText = minPriceInput.getText().toString().trim();
        maxPriceText = maxPriceInput.getText().toString().trim();
        if (negotiable) {
            // A negotiable price is sent as 0 and 0, which showProjectDetail reads back as
            // negotiable.
            minPriceText = "0";
            maxPriceText = "0";

        } else {
            if (TextUtils.isEmpty(minPriceText)) {
                ToastUtils.showToast(R.string.please_input_min_price);
                return false;
            }
            // Text that the input type lets through but that is not a number is rejected here.
            try {
                minPrice = Double.parseDouble(minPriceText);
            } catch (NumberFormatException ex) {
                ToastUtils.showToast(R.string.please_input_min_price);
                return false;
            }

            if (TextUtils.isEmpty(maxPriceText)) {
                ToastUtils.showToast(R.string.please_input_max_price);
                return false;
            }
            try {
                maxPrice = Double.parseDouble(maxPriceText);
            } catch (NumberFormatException ex) {
                ToastUtils.showToast(R.string.please_input_max_price);
                return false;
            }

            // For example, 500 and 300 fail here, while 300 and 300 pass.
            if (minPrice > maxPrice) {
                ToastUtils.showToast(R.string.max_lager_min);
                return false;
            }
            // A pair of 0 and 0 is refused when negotiable is off, because that pair is the marker
            // for a negotiable price.
            if (minPrice == 0d && maxPrice == 0d) {
                ToastUtils.showToast(R.string.max_lager_min);
                return false;
            }

            // The parsed values go through CommonUtils.round2 and back to text with
            // String.valueOf, so the text sent is Double's form, for example 300 becomes 300.0.
            minPrice = CommonUtils.round2(minPrice);
            maxPrice = CommonUtils.round2(maxPrice);

            minPriceText = String.valueOf(minPrice);
            maxPriceText = String.valueOf(maxPrice);
        }

        description = descriptionInput.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast(R.string.project_detail_null_tip);
            return false;
        }
        // The trimmed description must be at least 150 characters, so 149 is refused.
        if (description.length() < 150) {
            ToastUtils.showToast(R.string.project_detail_length_tip);
            return false;
        }

        return true;
    }

    /**
     * Reverse of the transfer callback: ids 1 to 3 give positions 0 to 2, and any other id gives
     * -1.
     */
    public int transferTypeToPos(int transferType) {
        int result = -1;
        switch (transferType) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reverse of the maturity table in initViews. For example, id 2 gives position 3, and an
     * unknown id gives -1.
     */
    public int maturityToPos(int maturityId) {
        int result = -1;
        switch (maturityId) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 4;
                break;
            case 4:
                result = 2;
                break;
            case 5:
                result = 1;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Besides mapping ids 1 to 4 to positions 0 to 3 and id 9 to 4, this sets the patent number
     * input's visibility. It therefore needs initViews to have run and is called only from
     * showProjectDetail.
     */
    public int patentTypeToPos(int patentTypeId) {
        int result = -1;
        switch (patentTypeId) {
            case 1:
                result = 0;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 2:
                result = 1;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 3:
                result = 2;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 4:
                result = 3;
                patentNoInput.setVisibility(View.VISIBLE);
                break;
            case 9:
                result = 4;
                patentNoInput.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the index of the first industry whose id matches, or -1. Because industryTypes and
     * industryNames share an order, that index is also the row position.
     */
    public int industryTypeToPos(int industryTypeId) {
        int result = -1;
        int count = industryTypes.size();

        for (int i = 0; i < count; i++) {
            UserSignInfoResponse.IndustryType type = industryTypes.get(i);
            if (null != type) {
                if (type.id == industryTypeId) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Handles only a successful result from the picker started with request code
                    // 0.
                    final ArrayList<String> selection = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                    data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                    if (null != selection && selection.size() > 0) {
                        // Free slots are the panel's maximum minus the images it already holds.
                        int freeSlots = picturePanel.getMaxCount() - picturePanel.getItemCount();
                        int totalCount = selection.size();
                        // keep only as many of the picked images as still fit
                        if (freeSlots > 0 && freeSlots < selection.size()) {
                            for (int i = totalCount - freeSlots - 1; i >= 0; i--) {
                                selection.remove(i);
                            }
                        }
                        // Every kept path is added to the panel, but only paths that exist on disk
                        // are uploaded. addUrlMappings later pairs the kept paths with the
                        // returned URLs.
                        picturePanel.addLocalPaths(selection);
                        ArrayList<File> files = new ArrayList<File>();
                        for (String str : selection) {
                            File file = new File(str);
                            if (file.exists()) {
                                files.add(file);
                            }
                        }
                        // Each picked batch counts as one pending upload, and each completes or
                        // fail callback takes one off. For example, two quick batches raise the
                        // count to 2. The first callback drops it to 1 while imagesPending stays
                        // true, and the second drops it to 0 and closes the bar.
                        pendingUploads++;
                        imagesPending = true;
                        uploadFailed = false;
                        uploadComplete = false;
                        ImageUploadTool.getInstance().uploadFiles(files, null, true, new UploadListener() {
                            @Override
                            public void completes(ArrayList<String> urls) {
                                picturePanel.addUrlMappings(selection, urls);
                                pendingUploads--;
                                imagesPending = pendingUploads > 0;
                                uploadComplete = !imagesPending;
                                if (!imagesPending) {
                                    closeUploadImageProBar();
                                }
                                // A submit deferred by Save runs only once no batch is still
                                // uploading.
                                if (submitAfterUpload && !imagesPending) {
                                    submitProject();
                                }
                            }

                            @Override
                            public void facePhotoComplete(String url) {
                            }

                            @Override
                            public void fail() {
                                // When the last pending batch fails, the deferred submit is
                                // dropped along with the progress bar, so the user has to press
                                // Save again.
                                uploadFailed = true;
                                pendingUploads--;
                                imagesPending = pendingUploads > 0;
                                if (!imagesPending) {
                                    closeUploadImageProBar();
                                    submitAfterUpload = false;
                                }
                            }
                        });
                    }

                }
                break;
            default:
                break;
        }
    }
}
