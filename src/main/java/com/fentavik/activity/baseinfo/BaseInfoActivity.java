/*
 * Lets the signed-in user view and edit a profile, then posts it back to the server. onCreate
 * builds the views, shows the rows that match the login's useras value and loads the current
 * profile, whose fields fill the text views and the province, city, area and userasUnit fields.
 * Taps open input, select or region dialogs that write straight into those views and fields, and
 * saveUserInfo later reads them all back into the request. A new face photo starts uploading as
 * soon as it is picked. Four flags then let the save button save at once, refuse, or wait for the
 * upload and save from its callback.
 */
package com.fentavik.activity.baseinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotia.imagepicker.PickerBuilder;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.CityPickerPopup;
import com.fentavik.dialog.InputDialog;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.imageupload.ImageUploadControl;
import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadCallback;
import com.fentavik.imageupload.UploadListener;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetUserInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人信息
 */
public class BaseInfoActivity extends SideTransitionBaseActivity implements
        View.OnClickListener {
    /**
     * Log tag for the mobile and upload messages below.
     */
    private String tag = BaseInfoActivity.class.getSimpleName();
    /**
     * 头像
     */
    private LinearLayout photoLayout;
    /**
     * Shows the face photo and holds the payload string that saveUserInfo sends as facePhoto; a
     * finished upload replaces that payload with the returned URL.
     */
    private ImageUploadControl facePhotoUploader;

    private LinearLayout showNameLayout;
    private TextView nameText;

    private LinearLayout sexLayout;
    private TextView sexText;

    private LinearLayout addressLayout;
    private TextView addressText;

    private LinearLayout phoneLayout;
    private TextView phoneText;

    private LinearLayout identityLayout;
    private TextView identityText;

    private LinearLayout companyLayout;
    private TextView companyText;

    private LinearLayout contactLayout;
    private TextView contactText;

    private LinearLayout abilityLayout;
    private GetUserInfoResponse.BaseInfo baseInfo;

    private InputDialog inputDialog;

    private SelectDialog selectDialog;
    /**
     * These placeholder arrays are replaced from resources in initViews; the order of
     * identityOptions must match the userasUnit codes used in showSelectDialog and fillUserInfo.
     */
    private String[] sexOptions = new String[2];
    private String[] identityOptions = new String[5];
    private CityPickerPopup addressDialog;
    /**
     * Region chosen in the picker or loaded from the server; checkInput needs at least one of the
     * three to be non-empty, and saveUserInfo sends all three.
     */
    private String province;
    private String city;
    private String area;

    /**
     * Unit identity code; it stays -1 until the profile loads or an identity is picked, and
     * saveUserInfo sends it as "-1" if neither happens for a useras "2" account.
     */
    private int userasUnit = -1;

    /**
     * Set only when save is pressed while an upload is running, so the upload callbacks know to
     * finish the save; picking a new image clears it.
     */
    private boolean uploadPending = false;
    /**
     * These three flags track the latest upload begun in onActivityResult; all false means no new
     * photo was picked, and a save then sends the session photo.
     */
    private boolean photoUploaded = false;
    private boolean photoUploadFailed = false;
    private boolean photoUploading = false;

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // Loaded before any dialog or fillUserInfo can index into them.
        sexOptions = getResources().getStringArray(R.array.sex_array);
        identityOptions = getResources().getStringArray(R.array.identity_array);
        photoLayout = (LinearLayout) findViewById(R.id.ll_base_info_facephoto);
        facePhotoUploader = new ImageUploadControl(this, photoLayout, true, 1, 1);
        facePhotoUploader.setListener(new UploadCallback() {

            @Override
            public void onPickImage() {
                // Starting a new pick drops any save still waiting on an earlier upload.
                uploadPending = false;
                // Single-image picker with camera; request code 0 routes the result to the upload
                // branch of onActivityResult.
                PickerBuilder.from(BaseInfoActivity.this)
                        .confirmText(R.string.common_confirm)
                        .mode(PickerBuilder.MODE_SINGLE)
                        .showCamera(true)
                        .captureDir(CachePaths.getFacePhotoPath())
                        .start(0);
            }
        });
        // Shows the photo already stored in the session until a new one is picked.
        facePhotoUploader.setFacePhotoUrl(LoginSession.getFacePhoto());
        // A save without a new photo sends the current one back.
        facePhotoUploader.setPayload(LoginSession.getFacePhoto());

        showNameLayout = (LinearLayout) findViewById(R.id.ll_base_info_showname);
        nameText = (TextView) findViewById(R.id.tv_base_info_name);

        sexLayout = (LinearLayout) findViewById(R.id.ll_base_info_sex);
        sexText = (TextView) findViewById(R.id.tv_base_info_sex);

        addressLayout = (LinearLayout) findViewById(R.id.ll_base_info_address);
        addressText = (TextView) findViewById(R.id.tv_base_info_address);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_base_info_phone);
        phoneText = (TextView) findViewById(R.id.tv_base_info_phone);
        contactLayout = (LinearLayout) findViewById(R.id.ll_base_info_contact);
        contactText = (TextView) findViewById(R.id.tv_base_info_contact);
        abilityLayout = (LinearLayout) findViewById(R.id.ll_base_info_vocational_ability);

        // Every row uses onClick, which switches on the view id.
        showNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        abilityLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);

        identityLayout = (LinearLayout) findViewById(R.id.ll_base_info_identity);
        identityText = (TextView) findViewById(R.id.tv_base_info_identity);
        companyLayout = (LinearLayout) findViewById(R.id.ll_base_info_company_name);
        companyText = (TextView) findViewById(R.id.tv_base_info_company_name);

        identityLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);

        // The account type decides which rows show: "1" shows name and sex, "2" shows identity,
        // company and contact, and both show phone; any other value keeps the layout's own
        // visibility. The same check picks the required fields in checkInput and the request keys
        // in saveUserInfo.
        if ("1".equals(LoginSession.getLoginInfo().useras)) {
            showNameLayout.setVisibility(View.VISIBLE);
            sexLayout.setVisibility(View.VISIBLE);
            identityLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
        } else if ("2".equals(LoginSession.getLoginInfo().useras)) {
            showNameLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
            identityLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showInputDialog(final int type, String title, String content) {
        // The dialog is built only when none is open, and its callback keeps the type passed to
        // the call that built it.
        if (inputDialog == null) {
            inputDialog = new InputDialog(this);
            inputDialog.setTitleText(title);
            inputDialog.setInputText(content);
            inputDialog.setCallback(new ConfirmCallback() {

                @Override
                public void cancel() {
                    inputDialog.dismiss();
                }

                @Override
                public void confirm(Bundle bundle) {
                    // Key under which InputDialog returns the typed text.
                    String string = bundle
                            .getString("com.fentavik.string");
                    inputDialog.dismiss();
                    // Empty input leaves the current text as it was; type 1 writes the name, 2 the
                    // company and 3 the contact.
                    if (!TextUtils.isEmpty(string)) {
                        switch (type) {
                            case 1:
                                nameText.setText(string);
                                break;
                            case 2:
                                companyText.setText(string);
                                break;
                            case 3:
                                contactText.setText(string);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }

        // Clearing the field on dismiss makes the next call build a fresh dialog with its own
        // type, title and text.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                inputDialog = null;
            }
        });

        inputDialog.show();
    }

    /**
     * Built the same way as the input dialog: one instance per showing, with the type fixed when
     * it is built.
     */
    private void showSelectDialog(final int type, String title, String[] options) {
        if (selectDialog == null) {
            selectDialog = new SelectDialog(this);
            selectDialog.setTitleText(title);
            selectDialog.setItems(options);
            selectDialog
                    .setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

                        @Override
                        public void onItemSelected(int which, String item) {
                            // Type 1 writes the sex label. Type 2 writes the identity label and
                            // its code: positions 0 to 3 give codes 1 to 4 and position 4 gives 7,
                            // so which = 2 stores 3.
                            switch (type) {
                                case 1:
                                    sexText.setText(item);
                                    break;
                                case 2:
                                    identityText.setText(item);
                                    if (4 == which) {
                                        userasUnit = 7;
                                    } else {
                                        userasUnit = which + 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        // Nulling on dismiss lets the sex and identity rows each get a dialog with their own
        // options.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectDialog = null;
            }
        });
        selectDialog.show();
    }

    /**
     * Opens the target screen with no extras and no result expected.
     */
    private void navigateTo(Class<?> targetClass) {
        Intent intent = new Intent();
        intent.setClass(BaseInfoActivity.this, targetClass);
        startActivity(intent);
    }

    /**
     * 加载个人信息
     */
    private void loadUserInfo() {
        // The server looks the profile up by userName, filled with the session user id.
        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        params.put("userName", LoginSession.getUserId());
        protocol.setParams(params);
        protocol.setResponseClass(GetUserInfoResponse.class);
        protocol.setUrl(ApiUrls.getUserInfoUrl);

        final TaskUtil.TaskThread thread = TaskUtil.execute(protocol,
                new TaskUtil.Callback() {

                    @Override
                    public void onComplete(int result, KyException ex,
                                           Bundle param) {
                        // The progress bar closes on both success and failure.
                        closeProgressBar();
                        // Result 1 means success; a null response or null data leaves baseInfo and
                        // the views unchanged.
                        if (result == 1) {
                            GetUserInfoResponse response = (GetUserInfoResponse) protocol
                                    .getResponse();
                            if (response != null && response.data != null) {
                                baseInfo = response.data;
                                fillUserInfo();
                            }
                        } else {
                            onException(result, ex);
                        }
                    }
                });
        // Registers the request with the base activity and shows a progress bar tied to it.
        registerThread(thread);
        startProgressBarThread(thread);
    }

    private void fillUserInfo() {
        // Each view is written only from a non-empty or known value, so the layout text stays
        // otherwise.
        if (baseInfo != null) {
            // Falls back to userId when no display name is set.
            if (!TextUtils.isEmpty(baseInfo.showName)) {
                nameText.setText(baseInfo.showName);
            } else {
                if (!TextUtils.isEmpty(baseInfo.userId)) {
                    nameText.setText(baseInfo.userId);
                }
            }
            // Code 0 shows "女" and 1 shows "男"; any other code leaves the text. saveUserInfo maps
            // these labels back to "0" and "1".
            if (baseInfo.sex == 0) {
                sexText.setText("女");
            } else if (1 == baseInfo.sex) {
                sexText.setText("男");
            }
            // If any part is non-empty, all three are copied into the fields, empty ones included,
            // and joined with single spaces.
            if (!TextUtils.isEmpty(baseInfo.province)
                    || !TextUtils.isEmpty(baseInfo.city)
                    || !TextUtils.isEmpty(baseInfo.area)) {
                province = baseInfo.province;
                city = baseInfo.city;
                area = baseInfo.area;
                addressText.setText(baseInfo.province + " " + baseInfo.city
                        + " " + baseInfo.area);
            }

            if (!TextUtils.isEmpty(baseInfo.mobile)) {
                phoneText.setText(baseInfo.mobile);
            }
            // Inverse of the select mapping: codes 1 to 4 show options 0 to 3 and code 7 shows
            // option 4; any other code is still stored but shows no label.
            userasUnit = baseInfo.userasUnit;
            if (1 == userasUnit) {
                identityText.setText(identityOptions[0]);
            } else if (2 == userasUnit) {
                identityText.setText(identityOptions[1]);
            } else if (3 == userasUnit) {
                identityText.setText(identityOptions[2]);
            } else if (4 == userasUnit) {
                identityText.setText(identityOptions[3]);
            } else if (7 == userasUnit) {
                identityText.setText(identityOptions[4]);
            }
            if (!TextUtils.isEmpty(baseInfo.unit)) {
                companyText.setText(baseInfo.unit);
            }
            if (!TextUtils.isEmpty(baseInfo.contactName)) {
                contactText.setText(baseInfo.contactName);
            }
        }
    }

    /**
     * 弹出选择所在地区的dialog
     */
    private void showAddressDialog() {
        // Unlike the other dialogs this popup is built once and kept; its listener stores all
        // three values before deciding what to display.
        if (addressDialog == null) {
            addressDialog = new CityPickerPopup(this);
            addressDialog
                    .setAddressListener(new CityPickerPopup.OnAddressSelectedListener() {

                        @Override
                        public void onAddressSelected(String province,
                                                      String city, String area) {
                            BaseInfoActivity.this.province = province;
                            BaseInfoActivity.this.city = city;
                            BaseInfoActivity.this.area = area;
                            // With no city but a province and an area, shows "province area"; with
                            // all three present, shows all three. If province or area is empty,
                            // the fields still change but the text keeps its old value.
                            if (TextUtils.isEmpty(BaseInfoActivity.this.city)
                                    && !TextUtils
                                    .isEmpty(BaseInfoActivity.this.province)
                                    && !TextUtils
                                    .isEmpty(BaseInfoActivity.this.area)) {
                                addressText
                                        .setText(BaseInfoActivity.this.province
                                                + " " + BaseInfoActivity.this.area);
                            } else if (!TextUtils
                                    .isEmpty(BaseInfoActivity.this.province)
                                    && !TextUtils
                                    .isEmpty(BaseInfoActivity.this.area)) {
                                addressText
                                        .setText(BaseInfoActivity.this.province
                                                + " "
                                                + BaseInfoActivity.this.city
                                                + " "
                                                + BaseInfoActivity.this.area);
                            }
                        }
                    });
        }
        // Preselects the current region each time the popup opens.
        addressDialog.setAddress(province, city, area);
        addressDialog.showAtLocation(addressText, Gravity.BOTTOM
                | Gravity.LEFT, 0, 0);
    }

    /**
     * Returns true only when input passes: a region is needed for every account, and for useras
     * "1" the name and sex text must also be non-empty. Each failure shows one toast, with the
     * region checked first.
     */
    private boolean checkInput() {
        boolean required = false;
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)
                && TextUtils.isEmpty(area)) {
            // Leaves required false, so this path returns false.
            ToastUtils.showToast(getString(R.string.please_select_address_tip));
        } else if ("1".equals(LoginSession.getLoginInfo().useras)) {
            if (TextUtils.isEmpty(nameText.getText().toString())) {
                ToastUtils.showToast(getString(R.string.please_input_name_tip));
                return required;
            } else if (TextUtils.isEmpty(sexText.getText().toString())) {
                ToastUtils
                        .showToast(getString(R.string.please_select_sex_tip));
                return required;
            } else {
                required = true;
            }
        } else {
            required = true;
        }
        return required;
    }

    /**
     * 保存个人信息
     */
    private void saveUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The region is sent for every account type.
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        if ("1".equals(LoginSession.getLoginInfo().useras)) {
            params.put("trueName", nameText.getText().toString());
            // The sex key is left out when the label is neither of the two.
            if ("女".equals(sexText.getText().toString())) {
                params.put("sex", "0");
            } else if ("男".equals(sexText.getText().toString())) {
                params.put("sex", "1");
            }
        } else if ("2".equals(LoginSession.getLoginInfo().useras)) {
            params.put("userasUnit", userasUnit + "");
            params.put("unit", companyText.getText().toString());
            params.put("contactName", contactText.getText().toString());
        }
        // The phone text comes from the loaded profile or from a completed bind.
        Logger.log(tag, "mobile = " + phoneText.getText().toString());
        params.put("mobile", phoneText.getText().toString());
        // Either the session photo set in initViews or the URL from a finished upload.
        params.put("facePhoto", facePhotoUploader.getPayload());
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.saveUserInfoUrl);
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);

        final TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int result, KyException ex, Bundle param) {
                closeProgressBar();
                if (result == 1) {
                    // After success the session takes the saved photo and display name: the name
                    // for "1" and the company for "2".
                    LoginSession.setFacePhoto(facePhotoUploader.getPayload());
                    if ("1".equals(LoginSession.getLoginInfo().useras)) {
                        LoginSession.setShowName(nameText.getText().toString());
                    } else if ("2".equals(LoginSession.getLoginInfo().useras)) {
                        LoginSession.setShowName(companyText.getText().toString());
                    }
                    ToastUtils.showToast(getString(R.string.save_successfully));
                } else {
                    onException(result, ex);
                }
            }
        });
        // Shows a progress bar tied to the save request, then registers the request with the base
        // activity.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the image picker and 1 from BindMobileActivity.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> mSelectPath = data
                    .getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            // Only the first selected path is used; a missing or empty selection leaves the flags
            // and payload untouched.
            if (mSelectPath != null && mSelectPath.size() > 0) {
                facePhotoUploader.setFacePhotoUrl(mSelectPath.get(0));
                // Reset so that onRightTextPressed waits for this upload and ignores the last
                // one's result.
                photoUploadFailed = false;
                photoUploaded = false;
                photoUploading = true;
                File photo = new File(mSelectPath.get(0));
                // The three callbacks below settle the flags; only facePhotoComplete changes the
                // payload.
                ImageUploadTool.getInstance().uploadFile(photo, null, true, new UploadListener() {
                    @Override
                    public void completes(ArrayList<String> urls) {
                        Logger.log(tag, "MyImageUploadTool = completes");
                        photoUploaded = true;
                        photoUploading = false;
                    }

                    @Override
                    public void facePhotoComplete(String urls) {
                        Logger.log(tag, "MyImageUploadTool = url = " + urls);
                        facePhotoUploader.setPayload(urls);
                        photoUploaded = true;
                        photoUploading = false;
                        if (uploadPending) {// 此请求已等待上传结束
                            //关闭上传图片进度条
                            closeUploadImageProBar();
                            saveUserInfo();
                        }
                    }

                    @Override
                    public void fail() {
                        Logger.log(tag, "MyImageUploadTool = fail");
                        photoUploadFailed = true;
                        if (uploadPending) {
                            closeUploadImageProBar();
                            ToastUtils.showToast(getString(R.string.upload_image_fail));
                        }
                        uploadPending = false;
                        photoUploading = false;
                    }
                });
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {// 绑定手机号成功后返回
            // Binding updates the session, so the phone row is refreshed from there.
            if (!TextUtils.isEmpty(LoginSession.getMobile())) {
                phoneText.setText(LoginSession.getMobile());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until loadUserInfo has filled baseInfo.
        if (baseInfo != null) {
            switch (view.getId()) {
                case R.id.ll_base_info_showname:
                    showInputDialog(1, getString(R.string.name),
                            nameText.getText().toString());
                    break;
                case R.id.ll_base_info_identity:
                    showSelectDialog(2, getString(R.string.identity_type),
                            identityOptions);
                    break;
                case R.id.ll_base_info_sex:
                    showSelectDialog(1, getString(R.string.sex_select),
                            sexOptions);
                    break;
                case R.id.ll_base_info_company_name:
                    showInputDialog(2, getString(R.string.company_name),
                            companyText.getText().toString());
                    break;
                case R.id.ll_base_info_address:
                    showAddressDialog();
                    break;
                case R.id.ll_base_info_phone:
                    Intent intent = new Intent();
                    // BindMobileActivity gets type 3 when the session has no mobile and 4
                    // otherwise. Its result returns under request code 1.
                    if (TextUtils.isEmpty(LoginSession.getMobile())) {
                        intent.putExtra("type", 3);
                    } else {
                        intent.putExtra("type", 4);
                    }
                    intent.setClass(this, BindMobileActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.ll_base_info_contact:
                    showInputDialog(3, getString(R.string.contact_name),
                            contactText.getText().toString());
                    break;
                case R.id.ll_base_info_vocational_ability:
                    navigateTo(ProfessionActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBackAndRightText(
                getString(R.string.perfect_info), R.layout.base_info_activity,
                getString(R.string.common_save), false, 0);
        // initViews must run first, because fillUserInfo writes into its views and reads
        // identityOptions.
        initViews();
        loadUserInfo();
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();
        // Save order: a finished upload saves. A failed one shows a toast and does not save. A
        // running one marks the save pending and shows a bar, and facePhotoComplete saves later.
        // No new photo saves with the existing payload.
        if (checkInput()) {
            if (photoUploaded) {
                saveUserInfo();
            } else if (photoUploadFailed) {
                ToastUtils.showToast(getString(R.string.upload_image_fail));
            } else if (photoUploading) {
                uploadPending = true;
                showUploadImageProBar();
            } else {
                saveUserInfo();
            }
        }
    }
}
