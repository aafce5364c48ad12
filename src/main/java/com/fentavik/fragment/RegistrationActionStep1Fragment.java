/*
 * Collects the first page of an event registration form: the sign type (one of three tabs), the
 * unit name, the contact, an address from a city picker, an email and, for sign type 1, a project
 * source. setSignInfo supplies a saved record and enterprise id, and initViews prefills the views
 * and the mirror fields from that record. Text watchers and click handlers then keep fields such
 * as companyName, contact, email, province, city, area, signType and source in sync with the form.
 * The next button runs validateForm and then submitRegistration. After a successful save the
 * values are copied back into the shared signInfo object and the host activity, cast to
 * ActionCallback in onAttach, is told the chosen sign type.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.callback.ActionCallback;
import com.fentavik.dialog.CityPickerPopup;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

/**
 * 活动报名表单步骤1：基本信息
 */
public class RegistrationActionStep1Fragment extends LazyBaseFragment implements
        View.OnClickListener {
    private TextView requireTab;// 项目对接tab
    private TextView projectTab;// 项目申报tab
    private TextView expertTab;// 专家诊断tab
    private TextView addressView;// 地址信息

    private EditText unitNameEdit;// 单位名称
    private EditText contactEdit;// 联系人
    private EditText emailEdit;// 联系人邮箱

    private RelativeLayout fromCollegeLayout;// 项目来源：高校
    private RelativeLayout fromResearchLayout;// 项目来源：科研单位
    private RelativeLayout fromCompanyLayout;// 项目来源：企业
    private RelativeLayout fromNonJobLayout;// 项目来源：非政府职能来源
    private LinearLayout projectFromLayout; // 项目来源layout

    private ActionCallback callback;


    private UserSignInfoResponse.UserSignInfo signInfo;
    private int signType = 1;// 1-项目申报；2-项目对接；3-专家辅导
    /**
     * Indexes 0..3 hold the college, research, company and non-governmental rows, filled in
     * initViews. highlightFromLayout maps source values 2..5 onto these indexes.
     */
    private RelativeLayout[] fromLayouts = new RelativeLayout[4];// 项目来源layout
    private String enterpriseId;

    private String companyName;// 单位名称
    private String contact;// 联系人名称
    /**
     * Province, city and area start as empty strings, so validateForm rejects the form until an
     * address is picked or restored from signInfo.
     */
    private String province = "";// 所在省
    private String city = "";// 所在市
    private String area = "";// 所在区、县
    private String email;
    /**
     * 0 means no source has been chosen. The values 2..5 match the four source rows in fromLayouts
     * order.
     */
    private int source = 0;// 来源
    /**
     * post and mobile come only from signInfo. No view on this screen edits them, and they are
     * sent back unchanged on submit.
     */
    private String post = "";
    private String mobile = "";

    /**
     * Built on first use in showAddressPicker and set back to null whenever it is dismissed
     * through the helper methods.
     */
    private CityPickerPopup addressPicker;

    /**
     * @param position 0不选中，来源对应的是2,3,4,5
     */
    private void highlightFromLayout(int position) {
        // Source value v lights the row at index v-2. For example, position 4 selects index 2 (the
        // company row) and greys the other three. A position of 0, or anything outside 2..5, greys
        // all four rows.
        for (int i = 0; i < fromLayouts.length; i++) {
            RelativeLayout layout = fromLayouts[i];
            if (position == i + 2) {
                // Child 1 of each row is cast to ImageView. It is the tick mark, shown only on the
                // selected row.
                layout.setBackgroundResource(R.drawable.pink_round_5_bg);
                ((ImageView) layout.getChildAt(1)).setVisibility(View.VISIBLE);
            } else {
                layout.setBackgroundResource(R.drawable.gray_round_5_bg);
                ((ImageView) layout.getChildAt(1)).setVisibility(View.GONE);
            }
        }
    }


    // 检查表单是否合法
    private boolean validateForm() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // The order is unit name, contact, address, email, and then source for project signups.
        boolean result = false;
        // The unit name is optional. Its length is checked only when the trimmed text is not
        // blank.
        if (!TextUtils.isEmpty(unitNameEdit.getText().toString().trim())) {
            // The 4..20 bounds are measured on the untrimmed text. For example, "ABC" (3 chars)
            // fails with unit_name_length_tip.
            if (unitNameEdit.getText().toString().length() < 4
                    || unitNameEdit.getText().toString().length() > 20) {
                ToastUtils.showToast(R.string.unit_name_length_tip);
                return result;
            }
        }
        // The contact is required. Blank or whitespace-only text fails here, before the length
        // check runs.
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            ToastUtils.showToast(R.string.contact_null_tip);
            return result;
        }
        // Contact length must be 2..8 characters on the raw text. A 9-character name is rejected.
        if (contactEdit.getText().toString().length() < 2
                || contactEdit.getText().toString().length() > 8) {
            ToastUtils.showToast(R.string.contact_length_tip);
            return result;
        }
        // All three address parts must be non-empty, so a picker result with an empty city fails
        // here.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(area)) {
            ToastUtils.showToast(R.string.address_all_tip);
            return result;
        }
        // The email is optional. It is validated only when the mirrored field is non-empty, and
        // the format check is delegated to CommonUtils.isValidEmail.
        if (!TextUtils.isEmpty(email)) {
            if (!CommonUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                return result;
            }
        }
        // Only project-application signups (type 1) must pick a source. Types 2 and 3 skip this
        // check.
        if (signType == 1) {// 项目申报报名
            if (source == 0) {
                ToastUtils.showToast(R.string.please_select_project_from);
                return result;
            }
        }
        result = true;
        return result;
    }

    // 提交基本信息表单
    private void submitRegistration() {
        // The values are read from the mirror fields kept by the watchers and the picker, not from
        // the views.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", enterpriseId);
        params.put("signType", "" + signType);
        // The source key is added only for type 1, so docking and expert signups send no source at
        // all.
        if (signType == 1) {
            params.put("source", "" + source);// 来源（0：没选择，2～高校，3～科研院所，4～企事业单位，5～非政府职能机构）
        }
        params.put("companyName", companyName);// 单位名称
        params.put("contact", contact);// 联系人
        params.put("province", province);// 所在省
        params.put("city", city);// 所在市
        params.put("area", area);// 所在区（县）

        params.put("email", email);

        params.put("post", post);
        params.put("mobile", mobile);

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.userSigeInfoSaveUrl);
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread task = TaskUtil.execute(protocol,
                new TaskUtil.Callback() {

                    @Override
                    public void onComplete(int code, KyException ex, Bundle result) {
                        // The loading state is cancelled first, on both success and failure.
                        cancelLoading();
                        if (code == 1) {// 成功
                            ToastUtils.showToast(R.string.save_successfully);
                            // The copy runs before onSelect, so signInfo already holds the
                            // submitted values when the host is notified.
                            copyToSignInfo();
                            if (callback != null) {
                                callback.onSelect(signType);
                            }
                        } else {
                            // Any result code other than 1 goes to the inherited error handler
                            // together with the exception.
                            handleRequestError(code, ex);
                        }
                    }
                });
        startTask(task);
        trackThread(task);
    }


    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_ attributes are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.registration_action_step1, null, false);
    }

    /**
     * Nothing is fetched lazily. The form is filled from signInfo in initViews.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Must be called before initViews to prefill the form; with null signInfo the form starts
     * empty and the project tab's click handler resets source to 0.
     */
    public void setSignInfo(UserSignInfoResponse.UserSignInfo signInfo, String enterpriseId) {
        this.signInfo = signInfo;
        this.enterpriseId = enterpriseId;
    }

    private void copyToSignInfo() {
        // Without a saved record there is nothing to update. post and mobile are not written back
        // because this screen never changes them.
        if (this.signInfo == null) {
            return;
        }
        this.signInfo.companyName = companyName;
        this.signInfo.contact = contact;
        this.signInfo.province = province;
        this.signInfo.city = city;
        this.signInfo.area = area;
        this.signInfo.email = email;
        this.signInfo.signType = signType;
        this.signInfo.source = source;
    }

    @Override
    public void initViews() {
        projectTab = (TextView) rootView
                .findViewById(R.id.tv_registration_action_project);
        requireTab = (TextView) rootView
                .findViewById(R.id.tv_registration_action_require);
        expertTab = (TextView) rootView
                .findViewById(R.id.tv_registration_action_expert);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);

        unitNameEdit = (EditText) rootView.findViewById(R.id.et_unit_name);
        contactEdit = (EditText) rootView.findViewById(R.id.et_contact);

        emailEdit = (EditText) rootView.findViewById(R.id.et_email);


        // 项目来源初始化
        fromCollegeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_from_college);
        fromResearchLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_from_research_institutions);
        fromCompanyLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_from_company);
        fromNonJobLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_from_non_job_development);
        projectFromLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_project_from);

        // Every tab, source row, the address label and the next button share this fragment's
        // onClick, which switches on the view id.
        projectTab.setOnClickListener(this);
        requireTab.setOnClickListener(this);
        expertTab.setOnClickListener(this);
        fromCollegeLayout.setOnClickListener(this);
        fromResearchLayout.setOnClickListener(this);
        fromCompanyLayout.setOnClickListener(this);
        fromNonJobLayout.setOnClickListener(this);
        addressView.setOnClickListener(this);
        rootView.findViewById(R.id.tv_next)
                .setOnClickListener(this);
        // fromLayouts must be filled before the prefill below calls highlightFromLayout, which
        // dereferences every entry.
        fromLayouts[0] = fromCollegeLayout;
        fromLayouts[1] = fromResearchLayout;
        fromLayouts[2] = fromCompanyLayout;
        fromLayouts[3] = fromNonJobLayout;


        if (signInfo != null) {
            unitNameEdit.setText(signInfo.companyName);
            // The label joins the three saved parts with single spaces, for example "P C A".
            addressView.setText(signInfo.province + " " + signInfo.city + " " + signInfo.area);

            emailEdit.setText(signInfo.email);

            // A saved sign type of 0 is treated as 1, so the project tab is the default.
            signType = signInfo.signType == 0 ? 1 : signInfo.signType;
            if (signType == 1) {
                projectTab.setBackgroundColor(getResources().getColor(R.color.white));
                requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                projectFromLayout.setVisibility(View.VISIBLE);
                // The saved source is restored and highlighted only for project signups. Other
                // types leave source at its default of 0.
                source = signInfo.source;

                highlightFromLayout(source);

            } else if (signType == 2) {
                projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                requireTab.setBackgroundColor(getResources().getColor(R.color.white));
                expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                projectFromLayout.setVisibility(View.GONE);

            } else {
                projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                expertTab.setBackgroundColor(getResources().getColor(R.color.white));
                projectFromLayout.setVisibility(View.GONE);

            }
            // The mirror fields are copied explicitly because the text watchers are attached only
            // further down, so the setText calls above do not fire them.
            companyName = signInfo.companyName;
            contact = signInfo.contact;
            province = signInfo.province;
            city = signInfo.city;
            area = signInfo.area;
            email = signInfo.email;

            post = signInfo.post;
            mobile = signInfo.mobile;
        }


        // A logged-in real name takes priority over the saved contact, and the field is locked so
        // it cannot be edited.
        if (!TextUtils.isEmpty(LoginSession.getTrueName())) {
            contact = LoginSession.getTrueName();
            contactEdit.setText(LoginSession.getTrueName());
            contactEdit.setEnabled(false);
        } else {
            if (signInfo != null) {
                contact = signInfo.contact;
                contactEdit.setText(signInfo.contact);
            }
        }


        // Each watcher stores the trimmed text after every change. This is how user edits reach
        // the fields used by validateForm and submitRegistration.
        unitNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                companyName = unitNameEdit.getText().toString().trim();
            }
        });
        contactEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                contact = contactEdit.getText().toString().trim();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = emailEdit.getText().toString().trim();
            }
        });


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionCallback, or this cast throws ClassCastException
        // when the fragment attaches.
        callback = (ActionCallback) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registration_action_project:
                projectTab.setBackgroundColor(getResources().getColor(R.color.white));
                requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                // Switching tabs only changes signType and the source panel's visibility. The text
                // fields keep their values.
                signType = 1;
                projectFromLayout.setVisibility(View.VISIBLE);
                // Switching back to the project tab resets source to the saved value, dropping any
                // choice made earlier on this screen (0 when there is no saved value).
                source = signInfo != null ? signInfo.source : 0;
                highlightFromLayout(source);
                break;
            case R.id.tv_registration_action_require:
                projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                expertTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                requireTab.setBackgroundColor(getResources().getColor(R.color.white));
                signType = 2;
                projectFromLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_registration_action_expert:
                projectTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                expertTab.setBackgroundColor(getResources().getColor(R.color.white));
                requireTab.setBackgroundColor(getResources().getColor(R.color.border_gray));
                signType = 3;
                projectFromLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_next:
                // Nothing is sent unless every validation rule passes.
                if (validateForm()) {
                    submitRegistration();
                }
                break;
            case R.id.tv_address:
                // The keyboard is hidden first so it does not cover the picker popup.
                hideSoftInput();
                showAddressPicker();
                break;
            case R.id.rl_from_college:
                // Each source row both stores its code and repaints all four rows, so exactly one
                // row shows as selected.
                source = 2;
                highlightFromLayout(2);
                break;
            case R.id.rl_from_research_institutions:
                source = 3;
                highlightFromLayout(3);
                break;
            case R.id.rl_from_company:
                source = 4;
                highlightFromLayout(4);
                break;
            case R.id.rl_from_non_job_development:
                source = 5;
                highlightFromLayout(5);
                break;
        }
    }

    /**
     * 显示地址选择器
     */
    private void showAddressPicker(){
        // The picker and its listener are created once and reused until a dismiss helper clears
        // the reference.
        if(addressPicker==null){
            addressPicker=new CityPickerPopup(getActivity()) ;
            addressPicker.setAddressListener(new CityPickerPopup.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(String province, String city, String county) {
                    RegistrationActionStep1Fragment.this.province=province;
                    RegistrationActionStep1Fragment.this.city=city;
                    RegistrationActionStep1Fragment.this.area=county;
                    // The label is updated only when province and county are present. An empty
                    // city gives "province county", for example "P X". Otherwise all three are
                    // shown. Other combinations update the fields but leave the label unchanged.
                    if(TextUtils.isEmpty(city)&&!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(county)){
                        addressView.setText(province + " " + county);
                    }else {
                        if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(county))
                            addressView.setText(province + " " + city + " " + county);
                    }
                }
            });
        }
        // The popup is preselected with the current values each time it opens.
        addressPicker.setAddress(province, city, area);
        // The popup appears at the bottom-left of the window that holds addressView.
        addressPicker.showAtLocation(addressView, Gravity.BOTTOM | Gravity.LEFT,0,0);
    }
    private void dismissAddressPicker(){
        // Clearing the reference makes the next showAddressPicker build a new popup.
        if(addressPicker!=null) {
            addressPicker.dismiss();
            addressPicker = null;
        }
    }
    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {

        // The keyboard is skipped when the window's soft input mode equals the hidden state.
        // Hiding also requires a focused view with a window token.
        if (getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open picker so it does not outlive the fragment.
        dismissAddressPicker();
        if(addressPicker!=null){
            addressPicker.dismiss();
            addressPicker=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean dismissAddressPickerIfShowing(){
        // Returns true only when a visible picker was closed, letting the caller tell whether the
        // call did anything.
        boolean res=false;
        if(addressPicker!=null&&addressPicker.isShowing()){
            addressPicker.dismiss();
            addressPicker=null;
            res=true;
        }
        return res;
    }
}
