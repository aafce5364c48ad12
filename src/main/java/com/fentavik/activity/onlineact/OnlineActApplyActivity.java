/*
 * Builds and submits an online application form (activity sign-up, project collection or demand
 * collection, chosen by the "type" extra) whose fields come from the server. onCreate reads the
 * extras and calls loadFormFields, which fetches the field list into applyFields. For a new
 * application it then calls addFieldView for each field. For a reapply it first calls one of the
 * three load*Apply methods, which decides editable, adds the review log and then lets fillUserInfo
 * prefill values and add the field views. Text watchers, the option popup, product rows and image
 * uploads all write into the shared applyFields values. On submit, validateForm checks and joins
 * those values and submitForm posts them.
 */
package com.fentavik.activity.onlineact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrotia.imagepicker.PickerBuilder;
import com.fentavik.imageupload.ImageUploadControl;
import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadListener;
import com.fentavik.utils.ToastUtils;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.ApplyFiledResponse;
import com.fentavik.protocol.data.OnlineApplyInfoResponse;
import com.fentavik.protocol.data.mode.ApplyFiledInfo;
import com.fentavik.protocol.data.mode.OnlineApplyInfo;
import com.fentavik.utils.CommonUtils;
import com.fentavik.popup.DatePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线活动申请报名
 */
public class OnlineActApplyActivity extends SideTransitionBaseActivity {
    /**
     * Sent as "eid" with every request this screen makes; replaced by the "id" extra in onCreate.
     */
    private String activityId = "";
    /**
     * projectId and demandId identify the existing entry on a reapply; submitForm sends them only
     * when isReapply is true.
     */
    private String projectId = "";
    private String demandId = "";
    /**
     * Non-null only while an option popup is showing; its dismiss listener clears it, so at most
     * one popup is open at a time.
     */
    private DatePopup selectorPopup;
    private ScrollView scrollView;
    /**
     * Replaced by the server's list in loadFormFields; each entry's value is the live form value
     * that watchers, the option popup, validateForm and uploads overwrite, and submitForm sends.
     */
    private ArrayList<ApplyFiledInfo> applyFields = new ArrayList<ApplyFiledInfo>();
    /**
     * Taken from the first field's paramkeys and sent unchanged as "paramkeys" on submit.
     */
    private String paramKeys = "";
    private LinearLayout contentLayout;
    private TextView submitView;
    /**
     * Number of image fields built so far; each new image field takes the current value as its
     * selector position and picker request code, then it is incremented.
     */
    private int imageIndex = 0;
    /**
     * Appended in the same step that assigns imageIndex, so a selector's position in this list
     * equals its request code.
     */
    private ArrayList<ImageUploadControl> imageSelectors = new ArrayList<ImageUploadControl>();
    // image selector index (also the picker's request code) -> field index, and back
    private HashMap<String, String> indexToFieldIndex = new HashMap<String, String>();
    /**
     * Field index to image index, both stored as decimal strings; the image field's picker
     * listener reads it to find its request code.
     */
    private HashMap<String, String> fieldToImageIndex = new HashMap<String, String>();
    /**
     * Chooses whether loadFormFields fetches the earlier answers before building views, and
     * whether submitForm sends the stored project or demand id.
     */
    private boolean isReapply = false;
    /**
     * Read when each view is built, to set focusability, and again inside click handlers, so a
     * read-only form ignores taps on add, delete, selector and image controls.
     */
    private boolean editable = true;
    private LinearLayout productContainer;
    /**
     * 1, 2 or 3; picks the title, the fetch method for earlier answers, the submit URL and the
     * success message.
     */
    private int applyType = 1;
    /**
     * Earlier answers keyed by filedname; addFieldView reads the product keys from it directly,
     * and fillUserInfo reads it for every field key.
     */
    HashMap<String, String> userFieldMap = new HashMap<String, String>();
    /**
     * Holds "其他" while the in_influence field shows its free-text box and "" otherwise;
     * validateForm uses it to demand the extra text when that field is optional.
     */
    private String influenceChoice = "";
    /**
     * One entry per visible product row, in row order; validateForm joins these rather than
     * reading the views.
     */
    private ArrayList<ProductEntry> productEntries = new ArrayList<ProductEntry>();

    @Override
    public void finish() {
        super.finish();
        hideSoftInput();
    }

    private void hideSoftInput() {
        // Hides only when the window is not already in the hidden soft-input state and some view
        // holds focus with a window token; otherwise nothing is done.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is nothing to load, so the screen finishes at once in the else
        // branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activityId = bundle.getString("id");
            projectId = bundle.getString("projectId");
            demandId = bundle.getString("demandId");
            isReapply = bundle.getBoolean("com.fentavik.boolean");
            applyType = bundle.getInt("type");
            String pageTitle = "";
            // A type other than 1, 2 or 3 leaves the title empty.
            if (applyType == 1) {
                pageTitle = "活动报名";
            } else if (applyType == 2) {
                pageTitle = "征集项目";
            } else if (applyType == 3) {
                pageTitle = "征集需求";
            }
            // The layout and initViews must come before loadFormFields, because its callback adds
            // views to contentLayout and the load*Apply callbacks show or hide submitView.
            setContentViewWithTitleAndBack(pageTitle, R.layout.online_act_apply_activity_layout, false, 0);
            initViews();
            loadFormFields();
        } else {
            finish();
        }
    }

    /**
     * Fetches the earlier activity application for eid and applies it. Editability must be known
     * before fillUserInfo builds the views, because each view fixes its focusability when it is
     * created.
     */
    private void loadActivityApply() {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol taskRequest = new JsonPostProtocol();
        params.put("eid", activityId + "");

        taskRequest.setUrl(ProtocolConfig.getInstance().activityApplyUrl);
        taskRequest.setResponseClass(OnlineApplyInfoResponse.class);
        taskRequest.setParams(params);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, (status, exception, data) -> {
            // No progress bar is started here; this closes the one loadFormFields left open for
            // the reapply case.
            closeProgressBar();
            if (status == 1) {
                OnlineApplyInfoResponse result = (OnlineApplyInfoResponse) taskRequest.getResponse();
                if (result != null && result.data != null) {
                    // The form is editable only when state is 2 or 4 and checkstatus is 0 or 2.
                    // For example, state 2 with checkstatus 1 hides the submit button and makes
                    // every field read-only.
                    if ((result.data.state == 2 || result.data.state == 4) && (result.data.checkstatus == 0 || result.data.checkstatus == 2)) {
                        editable = true;
                        submitView.setVisibility(View.VISIBLE);
                    } else {
                        editable = false;
                        submitView.setVisibility(View.GONE);
                    }
                    // The review log is added before fillUserInfo, so it sits above the fields in
                    // contentLayout.
                    addCheckLog(result.data.checkstatus, result.data.checkstatusStr, result.data.checklog);
                    fillUserInfo(result.data);
                }
            } else {
                onException(status, exception);
            }
        });
        registerThread(taskThread);
    }

    /**
     * Same flow as loadActivityApply but for a project, sending projectid as well as eid and
     * posting to projectApplyUrl.
     */
    private void loadProjectApply() {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol taskRequest = new JsonPostProtocol();
        params.put("eid", activityId + "");
        params.put("projectid", projectId + "");

        taskRequest.setUrl(ProtocolConfig.getInstance().projectApplyUrl);
        taskRequest.setResponseClass(OnlineApplyInfoResponse.class);
        taskRequest.setParams(params);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, (status, exception, data) -> {
            closeProgressBar();
            if (status == 1) {
                OnlineApplyInfoResponse result = (OnlineApplyInfoResponse) taskRequest.getResponse();
                if (result != null && result.data != null) {
                    if ((result.data.state == 2 || result.data.state == 4) && (result.data.checkstatus == 0 || result.data.checkstatus == 2)) {
                        editable = true;
                        submitView.setVisibility(View.VISIBLE);
                    } else {
                        editable = false;
                        submitView.setVisibility(View.GONE);
                    }
                    addCheckLog(result.data.checkstatus, result.data.checkstatusStr, result.data.checklog);
                    fillUserInfo(result.data);
                }
            } else {
                onException(status, exception);
            }
        });
        registerThread(taskThread);
    }

    /**
     * Same flow as loadActivityApply but for a demand, sending demandid as well as eid and posting
     * to demandApplyUrl.
     */
    private void loadDemandApply() {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol taskRequest = new JsonPostProtocol();
        params.put("eid", activityId + "");
        params.put("demandid", demandId + "");

        taskRequest.setUrl(ProtocolConfig.getInstance().demandApplyUrl);
        taskRequest.setResponseClass(OnlineApplyInfoResponse.class);
        taskRequest.setParams(params);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, (status, exception, data) -> {
            closeProgressBar();
            if (status == 1) {
                OnlineApplyInfoResponse result = (OnlineApplyInfoResponse) taskRequest.getResponse();
                if (result != null && result.data != null) {
                    if ((result.data.state == 2 || result.data.state == 4) && (result.data.checkstatus == 0 || result.data.checkstatus == 2)) {
                        editable = true;
                        submitView.setVisibility(View.VISIBLE);
                    } else {
                        editable = false;
                        submitView.setVisibility(View.GONE);
                    }
                    addCheckLog(result.data.checkstatus, result.data.checkstatusStr, result.data.checklog);
                    fillUserInfo(result.data);
                }
            } else {
                onException(status, exception);
            }
        });
        registerThread(taskThread);
    }

    /**
     * Model of one product row; both strings start empty and are kept trimmed by the row's text
     * watchers.
     */
    private class ProductEntry {
        String productName = "";
        String productPercent = "";
    }

    /**
     * Inflates one product row, prefilled with the given name and percent, and adds its entry to
     * productEntries. isDelete controls whether the close icon is shown, so the caller decides
     * which rows can be removed.
     */
    private View createProductItem(boolean isDelete, String productName, String productPercent) {
        final View view = LayoutInflater.from(this).inflate(R.layout.online_act_product_item_layout, null, false);
        final TextView tvProductLabel = (TextView) view.findViewById(R.id.tv_product_name);
        final EditText etProductName = (EditText) view.findViewById(R.id.et_product_name);
        final TextView tvProductPercent = (TextView) view.findViewById(R.id.tv_product_pcent);
        final EditText etProductPercent = (EditText) view.findViewById(R.id.et_product_pcent);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        if (isDelete) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        tvProductLabel.setText("主要产品名称");
        tvProductPercent.setText("占企业销售收入总额比例");

        final ProductEntry entry = new ProductEntry();
        // Empty or null inputs leave both the entry and the EditText blank.
        if (!TextUtils.isEmpty(productName)) {
            entry.productName = productName;
            etProductName.setText(productName);
        } else {
            entry.productName = "";
        }
        if (!TextUtils.isEmpty(productPercent)) {
            entry.productPercent = productPercent;
            etProductPercent.setText(productPercent);
        } else {
            entry.productPercent = "";
        }
        // The entry is registered when the row is created, so the order of productEntries follows
        // the order of the addView calls.
        productEntries.add(entry);

        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called on every edit, so the entry always matches the trimmed text in the row.
                entry.productName = etProductName.getText().toString().trim();
            }
        });
        etProductPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                entry.productPercent = etProductPercent.getText().toString().trim();
            }
        });

        // The view and its entry are removed together to keep productContainer and productEntries
        // in step; when the form is read-only, taps are ignored.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    productContainer.removeView(view);
                    productEntries.remove(entry);
                }
            }
        });
        // Read-only rows still show their text but cannot take focus, so they cannot be typed
        // into.
        if (!editable) {
            etProductName.setFocusable(false);
            etProductName.setFocusableInTouchMode(false);
            etProductPercent.setFocusable(false);
            etProductPercent.setFocusableInTouchMode(false);
        } else {
            etProductName.setFocusable(true);
            etProductName.setFocusableInTouchMode(true);
            etProductPercent.setFocusable(true);
            etProductPercent.setFocusableInTouchMode(true);
        }

        return view;
    }

    private void addFieldView(final int index, final ApplyFiledInfo field) {
        // in_products_pcent gets no view of its own; its values are edited in the rows built for
        // in_products_name and joined into it by validateForm.
        if (!"in_products_pcent".equals(field.key)) {
            View view = null;
            final LayoutInflater inflater = LayoutInflater.from(this);
            if ("in_products_name".equals(field.key)) {
                view = inflater.inflate(R.layout.online_act_product_layout, null, false);
                TextView tvStar = (TextView) view.findViewById(R.id.tv_star);
                TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
                // Kept in a field because the add button and every row's close icon act on this
                // container.
                productContainer = (LinearLayout) view.findViewById(R.id.ll_content);
                if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                    tvStar.setVisibility(View.VISIBLE);
                } else {
                    tvStar.setVisibility(View.GONE);
                }
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            // At most three rows, counting the first row that cannot be removed; a
                            // fourth tap shows a toast instead.
                            if (productContainer.getChildCount() < 3) {
                                productContainer.addView(createProductItem(true, "", ""));
                            } else {
                                ToastUtils.showToast("最多只能添加3个产品");
                            }
                        }
                    }
                });
                // Earlier products are stored as "_"-joined lists. For example, names "A_B_C" with
                // percents "10_20" rebuild two rows, A/10 and B/20.
                if (userFieldMap != null && !TextUtils.isEmpty(userFieldMap.get("in_products_name"))) {
                    String[] products = userFieldMap.get("in_products_name").split("_");
                    // If in_products_name is present but in_products_pcent is absent from the map,
                    // get returns null here and the rows are rebuilt with empty percents.
                    String[] pcents = userFieldMap.get("in_products_pcent") != null ? userFieldMap.get("in_products_pcent").split("_") : null;
                    // The row count is the shorter of the two lists, or the name count when no
                    // percent list exists, so pcents[i] is never read past its end.
                    int count = (pcents == null || products.length < pcents.length) ? products.length : pcents.length;
                    for (int i = 0; i < count; i++) {
                        String productName = "";
                        String productPcent = "";
                        if (!TextUtils.isEmpty(products[i])) {
                            productName = products[i];
                        }
                        if (pcents != null && !TextUtils.isEmpty(pcents[i])) {
                            productPcent = pcents[i];
                        }
                        // Only the first rebuilt row lacks a close icon, so at least one row
                        // always remains.
                        if (i == 0) {
                            productContainer.addView(createProductItem(false, productName, productPcent));
                        } else {
                            productContainer.addView(createProductItem(true, productName, productPcent));
                        }
                    }
                } else {
                    // With no earlier products the block starts with one blank, non-removable row.
                    productContainer.addView(createProductItem(false, "", ""));
                }
            } else if (field.key.contains("ext_")) {
                view = inflater.inflate(R.layout.online_act_multi_line_layout, null, false);
                TextView tvStar = (TextView) view.findViewById(R.id.tv_star);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final EditText etContent = (EditText) view.findViewById(R.id.et_content);

                if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                    tvStar.setVisibility(View.VISIBLE);
                } else {
                    tvStar.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(field.filedname)) {
                    tvTitle.setText(field.filedname);
                } else {
                    tvTitle.setText("");
                }

                if (!TextUtils.isEmpty(field.placeholder)) {
                    etContent.setHint(field.placeholder);
                } else {
                    etContent.setHint("请输入");
                }

                // The watcher is attached before setText below, so the prefill fires it and
                // field.value becomes the trimmed text, and a null value becomes "".
                etContent.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        field.value = etContent.getText().toString().trim();
                    }
                });

                if (!TextUtils.isEmpty(field.value)) {
                    etContent.setText(field.value);
                } else {
                    etContent.setText("");
                }
                if (!editable) {
                    etContent.setFocusable(false);
                    etContent.setFocusableInTouchMode(false);
                } else {
                    etContent.setFocusable(true);
                    etContent.setFocusableInTouchMode(true);
                }
            } else {
                // Only controltypes 1, 2, 3 and 5 get a view; any other type adds nothing,
                // although validateForm still checks it.
                switch (field.controltype) {
                    case 1:        //单行文本框
                        view = inflater.inflate(R.layout.online_act_single_line_layout, null, false);
                        TextView tvStar1 = (TextView) view.findViewById(R.id.tv_star);
                        TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title);
                        final EditText etContent1 = (EditText) view.findViewById(R.id.et_content);
                        final TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);

                        if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                            tvStar1.setVisibility(View.VISIBLE);
                        } else {
                            tvStar1.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(field.filedname)) {
                            tvTitle1.setText(field.filedname);
                        } else {
                            tvTitle1.setText("");
                        }

                        if (!TextUtils.isEmpty(field.placeholder)) {
                            etContent1.setHint(field.placeholder);
                        } else {
                            etContent1.setHint("请输入");
                        }

                        // Keys containing "_mobile" or "_idno" get the phone keypad, "_email" keys
                        // get the email variation, and "in_regmoney" gets a decimal number keypad
                        // with a visible unit label.
                        if (field.key.contains("_mobile") || field.key.contains("_idno")) {
                            etContent1.setInputType(InputType.TYPE_CLASS_PHONE);
                        } else if (field.key.contains("_email")) {
                            etContent1.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        } else if (field.key.contains("in_regmoney")) {
                            tvUnit.setText("万元");
                            tvUnit.setVisibility(View.VISIBLE);
                            etContent1.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else {
                            tvUnit.setVisibility(View.GONE);
                        }

                        etContent1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                field.value = etContent1.getText().toString().trim();
                            }
                        });

                        // As with the other text boxes, this setText runs after the watcher is
                        // attached and so writes the trimmed prefill back into field.value.
                        if (!TextUtils.isEmpty(field.value)) {
                            etContent1.setText(field.value);
                        } else {
                            etContent1.setText("");
                        }
                        if (!editable) {
                            etContent1.setFocusable(false);
                            etContent1.setFocusableInTouchMode(false);
                        } else {
                            etContent1.setFocusable(true);
                            etContent1.setFocusableInTouchMode(true);
                        }
                        break;
                    // Multi-line text box, built the same way as the ext_ box above.
                    case 2:        //多行文本框
                        view = inflater.inflate(R.layout.online_act_multi_line_layout, null, false);
                        TextView tvStar2 = (TextView) view.findViewById(R.id.tv_star);
                        TextView tvTitle2 = (TextView) view.findViewById(R.id.tv_title);
                        final EditText etContent2 = (EditText) view.findViewById(R.id.et_content);

                        if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                            tvStar2.setVisibility(View.VISIBLE);
                        } else {
                            tvStar2.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(field.filedname)) {
                            tvTitle2.setText(field.filedname);
                        } else {
                            tvTitle2.setText("");
                        }

                        if (!TextUtils.isEmpty(field.placeholder)) {
                            etContent2.setHint(field.placeholder);
                        } else {
                            etContent2.setHint("请输入");
                        }

                        etContent2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                field.value = etContent2.getText().toString().trim();
                            }
                        });

                        if (!TextUtils.isEmpty(field.value)) {
                            etContent2.setText(field.value);
                        } else {
                            etContent2.setText("");
                        }
                        if (!editable) {
                            etContent2.setFocusable(false);
                            etContent2.setFocusableInTouchMode(false);
                        } else {
                            etContent2.setFocusable(true);
                            etContent2.setFocusableInTouchMode(true);
                        }
                        break;
                    // Option field: exp holds the comma-separated choices, and the chosen text is
                    // shown in tvContent3 and stored in field.value.
                    case 3:        //单选框 单选下拉框
                        view = inflater.inflate(R.layout.online_act_single_box_layout, null, false);
                        TextView tvStar3 = (TextView) view.findViewById(R.id.tv_star);
                        TextView tvTitle3 = (TextView) view.findViewById(R.id.tv_title);
                        final TextView tvContent3 = (TextView) view.findViewById(R.id.tv_content);
                        final LinearLayout otherView = (LinearLayout) view.findViewById(R.id.other_view);
                        TextView tvOtherTitle = (TextView) view.findViewById(R.id.tv_other_title);
                        final EditText etOtherContent = (EditText) view.findViewById(R.id.et_other_content);

                        if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                            tvStar3.setVisibility(View.VISIBLE);
                        } else {
                            tvStar3.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(field.filedname)) {
                            tvTitle3.setText(field.filedname);
                        } else {
                            tvTitle3.setText("");
                        }

                        // With no exp the JSON stays empty, and the click handler below never
                        // opens a popup.
                        String selectorJson = "";
                        if (!TextUtils.isEmpty(field.exp)) {
                            selectorJson = buildCityJson(field.exp);
                        }

                        final String json = selectorJson;
                        // The keyboard is hidden first so it does not cover the popup, which opens
                        // only when the form is editable and there are choices.
                        view.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideSoftInput();
                                if (editable && !TextUtils.isEmpty(json)) {
                                    showSelector(tvContent3, json, index, field.key, otherView);
                                }
                            }
                        });

                        // The free-text box shares field.value with the selector, so typing here
                        // replaces the chosen option with the typed text.
                        etOtherContent.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                field.value = etOtherContent.getText().toString().trim();
                            }
                        });

                        // Decides the starting look of in_influence. For example, with exp
                        // "A,B,其他" and value "C", "C" is not in exp, so "其他" is shown and the box
                        // holds "C". An empty value counts as contained, so the selector is left
                        // blank and the box hidden.
                        if ("in_influence".equals(field.key)) {
                            tvOtherTitle.setText("作为业界影响力选择‘其他’的补充");
                            etOtherContent.setHint("请输入");

                            if (field.exp.contains(field.value) && !"其他".equals(field.value)) {
                                otherView.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(field.value)) {
                                    tvContent3.setText(field.value);
                                } else {
                                    tvContent3.setText("");
                                }
                                influenceChoice = "";
                            } else {
                                tvContent3.setText("其他");
                                otherView.setVisibility(View.VISIBLE);
                                etOtherContent.setText(field.value);
                                influenceChoice = "其他";
                            }
                        } else {
                            if (!TextUtils.isEmpty(field.value)) {
                                tvContent3.setText(field.value);
                            } else {
                                tvContent3.setText("");
                            }
                            otherView.setVisibility(View.GONE);
                        }
                        break;
                    // Image field: a value holding comma-separated URLs prefills the selector, and
                    // the value is replaced when uploads complete.
                    case 5:        //图片
                        view = inflater.inflate(R.layout.online_act_single_img_layout, null, false);
                        TextView tvStar5 = (TextView) view.findViewById(R.id.tv_star);
                        TextView tvTitle5 = (TextView) view.findViewById(R.id.tv_title);
                        final LinearLayout uploadLayout = (LinearLayout) view.findViewById(R.id.ll_upload_picture);

                        if (!TextUtils.isEmpty(field.required) && "1".equals(field.required)) {
                            tvStar5.setVisibility(View.VISIBLE);
                        } else {
                            tvStar5.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(field.filedname)) {
                            tvTitle5.setText(field.filedname);
                        } else {
                            tvTitle5.setText("");
                        }
                        // Added to imageSelectors in the same step that imageIndex is assigned
                        // further down, so its list position matches its request code.
                        final ImageUploadControl imageSelector = new ImageUploadControl(this, uploadLayout, false, 4, 10);
                        imageSelectors.add(imageSelector);
                        // The picker opens only when editable and checkPermission returns true for
                        // storage. The request code is the image index, so onActivityResult can
                        // route the result back to this selector.
                        imageSelector.setListener(() -> {
                            hideSoftInput();
                            if (editable && checkPermission(OnlineActApplyActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 103)) {
                                // Below API 23 no runtime camera check is made here; the picker
                                // opens only if the device reports any camera, and otherwise
                                // checkSetPermissions is called for the camera.
                                if (Build.VERSION.SDK_INT > 22) {
                                    if (checkPermission(OnlineActApplyActivity.this, Manifest.permission.CAMERA, 100)) {
                                        // Launching the picker is gated on the storage permission
                                        // and, on API 23 and later, the camera permission. The
                                        // number of images still allowed is 10 minus what the
                                        // selector already holds, matching the limit of 10 passed
                                        // to the ImageUploadControl constructor.
                                        PickerBuilder.from(OnlineActApplyActivity.this).showCamera(true).mode(PickerBuilder.MODE_MULTIPLE)
                                                .confirmText(R.string.common_confirm).maxCount(10 - imageSelector.getItemCount())
                                                .start(Integer.valueOf(fieldToImageIndex.get(index + "")));
                                    }
                                } else {
                                    if (hasCamera()) {
                                        PickerBuilder.from(OnlineActApplyActivity.this).showCamera(true).mode(PickerBuilder.MODE_MULTIPLE)
                                                .confirmText(R.string.common_confirm).maxCount(10 - imageSelector.getItemCount())
                                                .start(Integer.valueOf(fieldToImageIndex.get(index + "")));
                                    } else {
                                        checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                                    }
                                }
                            }
                        });
                        // An empty or null value gives an empty list, so the selector starts
                        // empty.
                        ArrayList<String> imgUrls = new ArrayList<String>();
                        if (!TextUtils.isEmpty(field.value)) {
                            imgUrls.clear();
                            String[] picUrls = field.value.split(",");
                            for (int i = 0; i < picUrls.length; i++) {
                                imgUrls.add(picUrls[i]);
                            }
                        }
                        imageSelector.setImages(imgUrls);
                        // Records the mapping both ways. For example, with fields [text, image,
                        // text, image], field 1 maps to image 0 and field 3 to image 1, and
                        // request code 1 later resolves back to field 3.
                        fieldToImageIndex.put(index + "", imageIndex + "");
                        indexToFieldIndex.put(imageIndex + "", index + "");
                        imageIndex += 1;
                        break;
                    default:
                        break;
                }
            }
            // View stays null for in_products_pcent and for unhandled controltypes, so nothing is
            // added for them.
            if (view != null) {
                contentLayout.addView(view);
            }
        }
    }

    /**
     * Turns "A,B" into [{"name":"A","city":[{"area":[]}]},{"name":"B","city":[{"area":[]}]}], the
     * nested shape DatePopup is given; only the first level carries names.
     */
    private String buildCityJson(String strArray) {
        String[] str = strArray.split(",");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < str.length; i++) {
            JSONArray cityArray = new JSONArray();
            JSONArray areaArray = new JSONArray();
            JSONObject areaJson = new JSONObject();
            try {
                areaJson.put("area", areaArray);
            } catch (JSONException e) {
                // put with a non-null key and an array value does not fail here; the catch only
                // satisfies the checked JSONException.
                e.printStackTrace();
            }
            cityArray.put(areaJson);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("name", str[i]);
                jsonObj.put("city", cityArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObj);
        }
        return jsonArray.toString();
    }

    /**
     * Adds a status block for the review: the status text from the server, or a default per
     * checkstatus. The log area is hidden for 0 and shown for 1 and 2; any other status leaves the
     * layout's defaults.
     */
    private void addCheckLog(int checkStatus, String statusStr, String log) {
        View view = LayoutInflater.from(this).inflate(R.layout.online_act_apply_check_log_layout, null, false);
        TextView tvState = (TextView) view.findViewById(R.id.tv_state);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (checkStatus == 0) {
            if (!TextUtils.isEmpty(statusStr)) {
                tvState.setText(statusStr);
            } else {
                tvState.setText("待审核");
            }
            view.findViewById(R.id.ll_content).setVisibility(View.GONE);
        } else if (checkStatus == 1) {
            if (!TextUtils.isEmpty(statusStr)) {
                tvState.setText(statusStr);
            } else {
                tvState.setText("审核通过");
            }
            view.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        } else if (checkStatus == 2) {
            if (!TextUtils.isEmpty(statusStr)) {
                tvState.setText(statusStr);
            } else {
                tvState.setText("审核不通过");
            }
            view.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(log)) {
            tvContent.setText(log);
        } else {
            // An empty or null log is shown as "无".
            tvContent.setText("无");
        }
        contentLayout.addView(view);
    }

    /**
     * Opens the option popup for one field, writing each choice into applyFields.get(index) and
     * the shown text.
     */
    private void showSelector(final TextView view, String exp, final int index, final String key,
                              final LinearLayout otherView) {
        // A tap while a popup is already open does nothing, because selectorPopup is still set
        // until dismiss.
        if (selectorPopup == null) {
            if (!TextUtils.isEmpty(exp)) {
                selectorPopup = new DatePopup(OnlineActApplyActivity.this, exp, 1);
                selectorPopup.setOnSelectListener((value, second, third, firstIndex, secondIndex, thirdIndex) -> {
                    view.setText(value);
                    // Choosing "其他" for in_influence clears the value and opens the free-text box,
                    // so the text typed there becomes the value; any other choice stores the
                    // option and closes the box.
                    if ("其他".equals(value) && "in_influence".equals(key)) {
                        applyFields.get(index).value = "";
                        otherView.setVisibility(View.VISIBLE);
                        influenceChoice = "其他";
                    } else {
                        applyFields.get(index).value = value;
                        otherView.setVisibility(View.GONE);
                        influenceChoice = "";
                    }
                });

                selectorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Clearing the reference on dismiss lets the next tap build a fresh popup.
                        selectorPopup = null;
                    }
                });

                // The popup starts on the field's current value.
                selectorPopup.setSelectedItems(applyFields.get(index).value, "", "");
                selectorPopup.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Prefills applyFields from the earlier answers and then builds every field view. If userfiled
     * is null or empty, no field views are added.
     */
    private void fillUserInfo(OnlineApplyInfo data) {
        if (data.userfiled != null && data.userfiled.size() > 0) {
            for (int i = 0; i < data.userfiled.size(); i++) {
                // When several entries share a filedname, the last one wins.
                userFieldMap.put(data.userfiled.get(i).filedname, data.userfiled.get(i).filedvalue);
            }

            for (int i = 0; i < applyFields.size(); i++) {
                if (i == 0) {
                    // paramKeys is set here because, on the reapply path, loadFormFields skips its
                    // own loop.
                    paramKeys = applyFields.get(i).paramkeys;
                }
                // Only non-empty stored answers replace a field's value; other fields keep the
                // value from the field list.
                if (!TextUtils.isEmpty(applyFields.get(i).key) && !TextUtils.isEmpty(userFieldMap.get(applyFields.get(i).key))) {
                    applyFields.get(i).value = userFieldMap.get(applyFields.get(i).key);
                }
                addFieldView(i, applyFields.get(i));
            }
        }
    }

    /**
     * Binds the container and submit button used by every later step; submit runs validateForm
     * and, only if it passes, submitForm.
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitView = (TextView) findViewById(R.id.tv_sumbit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateForm must run first: besides checking, it writes the "_"-joined product
                // lists into their fields, and submitForm sends those values.
                if (validateForm()) {
                    submitForm();
                }
            }
        });
    }

    /**
     * Walks applyFields in order and stops at the first problem with a toast, returning false.
     * Required fields are checked by controltype; optional ones only for the influence extra text,
     * product pairing and format. It also rebuilds both product field values from productEntries.
     */
    private boolean validateForm() {
        for (int i = 0; i < applyFields.size(); i++) {
            // Only a required value of exactly "1" counts as required.
            if (!TextUtils.isEmpty(applyFields.get(i).required) && "1".equals(applyFields.get(i).required)) {
                if (applyFields.get(i).controltype == 1 || applyFields.get(i).controltype == 2) {
                    // Required product fields are rebuilt from the rows, and each row needs both
                    // name and percent. For example, rows A/10 and B/20 give names "_A_B", trimmed
                    // below to "A_B". With no rows the value stays "" and no message is shown.
                    if ("in_products_name".equals(applyFields.get(i).key)
                            || "in_products_pcent".equals(applyFields.get(i).key)) {
                        applyFields.get(i).value = "";
                        for (int j = 0; j < productEntries.size(); j++) {
                            if (TextUtils.isEmpty(productEntries.get(j).productName) || TextUtils.isEmpty(productEntries.get(j).productPercent)) {
                                ToastUtils.showToast("请完善主要产品情况");
                                return false;
                            }
                            if ("in_products_name".equals(applyFields.get(i).key)) {
                                applyFields.get(i).value += "_" + productEntries.get(j).productName;
                            } else if ("in_products_pcent".equals(applyFields.get(i).key)) {
                                applyFields.get(i).value += "_" + productEntries.get(j).productPercent;
                            }
                        }
                        // Drops the leading "_" added before the first row.
                        if (!TextUtils.isEmpty(applyFields.get(i).value)) {
                            applyFields.get(i).value = applyFields.get(i).value.substring(1);
                        }
                    } else {
                        // A field carrying exp is checked by the rule its exp names. A failed
                        // check stops submission; the check itself shows the message.
                        if (!TextUtils.isEmpty(applyFields.get(i).exp) && !checkFormat(applyFields.get(i).exp, applyFields.get(i).value)) {
                            return false;
                        }
                        // Runs after any format check, so an invalid non-empty value fails on
                        // format and an empty value fails here.
                        if (TextUtils.isEmpty(applyFields.get(i).value)) {
                            ToastUtils.showToast("请输入" + applyFields.get(i).filedname);
                            return false;
                        }
                    }
                } else if (applyFields.get(i).controltype == 3 || applyFields.get(i).controltype == 4) {
                    // A required in_influence field has "请完善" in its message, while other option
                    // fields have "请选择".
                    if ("in_influence".equals(applyFields.get(i).key)) {
                        if (TextUtils.isEmpty(applyFields.get(i).value)) {
                            ToastUtils.showToast("请完善" + applyFields.get(i).filedname);
                            return false;
                        }
                    } else if (TextUtils.isEmpty(applyFields.get(i).value)) {
                        ToastUtils.showToast("请选择" + applyFields.get(i).filedname);
                        return false;
                    }
                } else if (applyFields.get(i).controltype == 5) {
                    // The value is filled only when an upload completes, so a selector holding
                    // prefilled images still passes because the prefilled value is kept.
                    if (TextUtils.isEmpty(applyFields.get(i).value)) {
                        ToastUtils.showToast("请上传" + applyFields.get(i).filedname + "图片");
                        return false;
                    }
                }
            } else {
                // An optional in_influence field whose selector shows "其他" must still have its
                // free text.
                if ("in_influence".equals(applyFields.get(i).key)
                        && !TextUtils.isEmpty(influenceChoice) && "其他".equals(influenceChoice) && TextUtils.isEmpty(applyFields.get(i).value)) {
                    ToastUtils.showToast("请完善" + applyFields.get(i).filedname);
                    return false;
                }
                // Optional product rows may be fully blank but not half filled. For example, rows
                // A/10 and an empty row give names "_A_", stored as "A_".
                if ("in_products_name".equals(applyFields.get(i).key)
                        || "in_products_pcent".equals(applyFields.get(i).key)) {
                    applyFields.get(i).value = "";
                    for (int j = 0; j < productEntries.size(); j++) {
                        if ((!TextUtils.isEmpty(productEntries.get(j).productName) && TextUtils.isEmpty(productEntries.get(j).productPercent))
                                || (TextUtils.isEmpty(productEntries.get(j).productName) && !TextUtils.isEmpty(productEntries.get(j).productPercent))) {
                            ToastUtils.showToast("请完善主要产品情况");
                            return false;
                        }
                        if ("in_products_name".equals(applyFields.get(i).key)) {
                            applyFields.get(i).value += "_" + productEntries.get(j).productName;
                        } else if ("in_products_pcent".equals(applyFields.get(i).key)) {
                            applyFields.get(i).value += "_" + productEntries.get(j).productPercent;
                        }
                    }
                    if (!TextUtils.isEmpty(applyFields.get(i).value)) {
                        applyFields.get(i).value = applyFields.get(i).value.substring(1);
                    }
                } else if ((applyFields.get(i).controltype == 1 || applyFields.get(i).controltype == 2)
                        && !TextUtils.isEmpty(applyFields.get(i).value)) {
                    // Optional text is format-checked only when something was entered.
                    if (!TextUtils.isEmpty(applyFields.get(i).exp)
                            && !checkFormat(applyFields.get(i).exp, applyFields.get(i).value)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * First request: gets the form definition for type and eid. In the reapply case the progress
     * bar is left open and closed by the load*Apply callback, so it stays up across both requests.
     */
    private void loadFormFields() {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol taskRequest = new JsonPostProtocol();
        params.put("type", applyType + "");
        params.put("eid", activityId + "");

        taskRequest.setUrl(ProtocolConfig.getInstance().applyFieldsUrl);
        taskRequest.setResponseClass(ApplyFiledResponse.class);
        taskRequest.setParams(params);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, (status, exception, data) -> {
            if (!isReapply) {
                closeProgressBar();
            }
            if (status == 1) {
                ApplyFiledResponse result = (ApplyFiledResponse) taskRequest.getResponse();
                // An empty or missing field list leaves the form with no fields.
                if (result != null && result.data != null && result.data.size() > 0) {
                    applyFields = result.data;
                    // A reapply first fetches the earlier answers, and the views are built later
                    // in fillUserInfo.
                    if (isReapply) {
                        if (applyType == 1) {
                            loadActivityApply();
                        } else if (applyType == 2) {
                            loadProjectApply();
                        } else if (applyType == 3) {
                            loadDemandApply();
                        }
                    } else {
                        // A new application builds the views at once, with editable still at its
                        // default of true.
                        for (int i = 0; i < applyFields.size(); i++) {
                            if (i == 0) {
                                paramKeys = applyFields.get(i).paramkeys;
                            }
                            addFieldView(i, applyFields.get(i));
                        }
                    }
                }
            } else {
                onException(status, exception);
            }
        });
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    /**
     * Posts every field's key and value, plus eid and paramkeys, to the URL for applyType. On
     * success it sets RESULT_OK and finishes.
     */
    private void submitForm() {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol taskRequest = new JsonPostProtocol();

        params.put("paramkeys", paramKeys);
        params.put("eid", activityId + "");
        // Fields are sent by key; a later field with the same key overwrites an earlier one in the
        // map.
        for (int i = 0; i < applyFields.size(); i++) {
            params.put(applyFields.get(i).key, applyFields.get(i).value);
        }

        // Type 1 sends no extra id; types 2 and 3 always send projectid or demandid, left empty
        // for a new entry so the server treats it as new.
        if (applyType == 1) {
            taskRequest.setUrl(ProtocolConfig.getInstance().activitySubmitUrl);
        } else if (applyType == 2) {
            if (isReapply) {
                params.put("projectid", projectId + "");
            } else {
                params.put("projectid", "");
            }
            taskRequest.setUrl(ProtocolConfig.getInstance().projectSubmitUrl);
        } else if (applyType == 3) {
            if (isReapply) {
                params.put("demandid", demandId + "");
            } else {
                params.put("demandid", "");
            }
            taskRequest.setUrl(ProtocolConfig.getInstance().demandSubmitUrl);
        }

        taskRequest.setResponseClass(BaseResponse.class);
        taskRequest.setParams(params);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(taskRequest, (status, exception, data) -> {
            closeProgressBar();
            if (status == 1) {
                if (applyType == 1) {
                    ToastUtils.showToast("报名成功！");
                } else if (applyType == 2 || applyType == 3) {
                    ToastUtils.showToast("提交成功！");
                }
                hideSoftInput();
                // The caller gets RESULT_OK only on a successful submit.
                setResult(RESULT_OK);
                finish();
            } else {
                onException(status, exception);
            }
        });
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

    /**
     * Checks a text field's value by the rule its exp names, "email" or "mobile"; a failed check
     * shows CommonUtils' message. Any other rule passes.
     */
    private boolean checkFormat(String exp, String value) {
        if ("email".equals(exp)) {
            return CommonUtils.isValidEmail(value);
        } else if ("mobile".equals(exp)) {
            return CommonUtils.isValidPhone(value);
        }
        return true;
    }

    /**
     * True when the device reports any camera, front or back.
     */
    private boolean hasCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Handles the picker result for an image field. The request code is the image index set in
     * addFieldView. Existing files are uploaded, and on completion the selector gains them and its
     * joined result becomes the field's value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code against image indexes from 0 up to imageIndex; each index is a
        // candidate selector.
        for (int i = 0; i <= imageIndex; i++) {
            if (requestCode == i && resultCode == RESULT_OK) {
                // Any result code other than RESULT_OK, such as a cancel, is skipped before data
                // is read.
                final ArrayList<String> selectedPaths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    ArrayList<File> files = new ArrayList<File>();
                    for (String path : selectedPaths) {
                        final File file = new File(path);
                        // Paths whose files no longer exist are left out of the upload, but all
                        // selected paths are still handed to the selector on completion.
                        if (file.exists()) {
                            files.add(file);
                        }
                    }
                    showUploadImageProBar();
                    // Copied to a final local so the upload callback, which runs later, can use
                    // it.
                    final int index = i;
                    ImageUploadTool.getInstance().uploadFiles(files, null, true, new UploadListener() {
                        @Override
                        public void fail() {
                            // On failure the selector and field are left unchanged.
                            closeUploadImageProBar();
                            ToastUtils.showToast(getString(R.string.qiniu_file_fail));
                        }

                        @Override
                        public void facePhotoComplete(String hash) {
                        }

                        @Override
                        public void completes(ArrayList<String> urls) {
                            // Local paths and their uploaded URLs are added before joinResults is
                            // read, so the field value includes the new images.
                            if (imageSelectors.get(index) != null) {
                                imageSelectors.get(index).addLocalPaths(selectedPaths);
                                imageSelectors.get(index).addUrlMappings(selectedPaths, urls);
                                // The field index comes back through indexToFieldIndex, written
                                // when this selector was created.
                                if (!TextUtils.isEmpty(indexToFieldIndex.get(index + ""))) {
                                    applyFields.get(Integer.valueOf(indexToFieldIndex.get(index + ""))).value =
                                            imageSelectors.get(index).joinResults();
                                }
                            }
                            closeUploadImageProBar();
                        }
                    });
                }
            }
        }
    }
}
