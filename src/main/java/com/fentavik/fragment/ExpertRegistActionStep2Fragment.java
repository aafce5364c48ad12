/*
 * Second step of the expert registration form: the user supplies a face photo, a work field and an
 * introduction, and the fragment posts them with the expert id to the sign-submit URL. The host
 * activity must implement ActionCallback, and setExpertInfo should be called before the view is
 * created so fillForm can prefill saved values. The photo uploads as soon as it is picked;
 * facePhotoUploaded, uploadFailed and submitPending track that upload so that a save pressed
 * mid-upload waits and submits from the upload callback. Text watchers keep subject and
 * introduction in step with the two edit fields, and submit sends whatever they hold.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrotia.imagepicker.PickerBuilder;
import com.fentavik.R;
import com.fentavik.callback.ActionCallback;
import com.fentavik.imageupload.ImageUploadControl;
import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadCallback;
import com.fentavik.imageupload.UploadListener;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpertRegistActionStep2Fragment extends BaseFragment {

    private EditText introductionEditText;
    private EditText workEditText;
    private String facePhotoUrl; // 头像
    private String subject;  // 工作领域
    private String introduction; // 专家简介
    private UserSignInfoResponse.UserSignInfo userSignInfo; // 个人信息
    private String expertId; //用户id
    private LinearLayout uploadFaceLayout; //上传头像控件
    private ImageUploadControl imageUploader; // 图片上传控件
    /**
     * These three flags form the upload state: facePhotoUploaded means the uploader's payload
     * holds a usable photo name, uploadFailed that the last upload failed, and submitPending that
     * save was pressed while the upload was still running.
     */
    private boolean facePhotoUploaded = false; // 头像是否上传成功
    private boolean uploadFailed = false;
    private boolean submitPending = false; //保存按钮是否被点击
    private ActionCallback callback;

    /**
     * 根据个人信息填充各项参数
     */
    private void fillForm() {
        // Runs after initViews, so the setText calls below fire the text watchers, which store
        // trimmed copies of the saved values in subject and introduction.
        if (userSignInfo != null) {
            if (!TextUtils.isEmpty(userSignInfo.facePhoto)) {
                facePhotoUrl = userSignInfo.facePhoto;
                // A saved photo counts as uploaded and is sent as it was saved.
                facePhotoUploaded = true;
                imageUploader.setPayload(facePhotoUrl);
                // 显示头像
                imageUploader.setFacePhotoUrl(facePhotoUrl);
            }
            if (!TextUtils.isEmpty(userSignInfo.subject)) {
                subject = userSignInfo.subject;
                workEditText.setText(subject);
            }
            if (!TextUtils.isEmpty(userSignInfo.introduction)) {
                introduction = userSignInfo.introduction;
                introductionEditText.setText(introduction);
            }

        }
    }
   
    /**
     * 控件初始化
     */
    private void initViews() {
        workEditText = (EditText) layout.findViewById(R.id.et_regist_action_work);
        introductionEditText = (EditText) layout.findViewById(R.id.et_regist_action_expert_introduction);
        uploadFaceLayout = (LinearLayout) layout.findViewById(R.id.ll_upload_face_photo);
        View saveBtn = layout.findViewById(R.id.tv_expert_action_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save has three outcomes: submit at once when the photo is uploaded; wait for the
                // running upload by setting submitPending and showing its progress bar; or, after
                // a failed upload, do nothing until a new image is picked, since only
                // onActivityResult clears uploadFailed.
                if (!validateInput()) {
                    return;
                }
                if (facePhotoUploaded) {
                    submit();
                }
                else {
                    if (!uploadFailed) {
                        submitPending = true;
                        showUploadImageProBar();
                    }
                }
            }
        });
        imageUploader = new ImageUploadControl(getActivity(), uploadFaceLayout, true, 1, 1);
        // Tapping the upload area calls onPickImage, which starts a single-image picker with
        // request code 0; onActivityResult matches that code.
        imageUploader.setListener(new UploadCallback() {
            @Override
            public void onPickImage() {
                //头像选择
                PickerBuilder.from(ExpertRegistActionStep2Fragment.this).confirmText(R.string.common_confirm).mode(PickerBuilder.MODE_SINGLE)
                        .showCamera(true).captureDir(CachePaths.getFacePhotoPath()).start(0);
            }
        });
        imageUploader.setFacePhotoUrl("");
        workEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 工作领域
                subject = workEditText.getText().toString().trim();
            }
        });
        introductionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //个人简介
                introduction = introductionEditText.getText().toString().trim();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submit() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenation turns a null expertId into the string "null" rather than failing.
        params.put("eId", "" + expertId);
        params.put("introduction", introduction);
        params.put("subject", subject);
        // The payload is either the saved photo set in fillForm or the name returned by the last
        // successful upload.
        params.put("facePhoto", imageUploader.getPayload());
        JsonPostProtocol jp = new JsonPostProtocol();
        jp.setUrl(ApiUrls.userExpertSigeSubmitUrl);
        jp.setParams(params);
        jp.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(jp, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException ex, Bundle bundle) {
                closeProgressBar();
                // A result of 1 counts as success; the progress bar is closed first on both paths,
                // and on success the host activity is told to reset through onReset.
                if (result == 1) {
                    ToastUtils.showToast(R.string.submit_success);
                    if (callback != null) {
                        callback.onReset();
                    }
                }
                else {
                    onException(result, ex);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Checks photo, then work field, then introduction, and toasts only the first failure, so the
     * user fixes one item per press.
     */
    private boolean validateInput() {
        if (imageUploader.getItemCount() <= 0) {
            ToastUtils.showToast(R.string.qiniu_is_empty);
            return false;
        }
        if (TextUtils.isEmpty(subject)) {
            ToastUtils.showToast(R.string.work_field_hint);
            return false;
        }
        if (TextUtils.isEmpty(introduction)) {
            ToastUtils.showToast(R.string.expert_introduction_hint);
            return false;
        }
        return true;
    }

    /**
     * Only stores the values; they take effect in fillForm when the view is created, so calling
     * this afterwards does not refill the form.
     */
    public void setExpertInfo(UserSignInfoResponse.UserSignInfo userSignInfo, final String id) {
        this.userSignInfo = userSignInfo;
        this.expertId = id;
    }

    /**
     * 图片选择后事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one passed to the picker in onPickImage; a cancelled pick leaves
        // the current photo and flags untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            final ArrayList<String> paths = data
                    .getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            if (paths != null && paths.size() > 0) {
                // A new pick replaces the preview and discards the earlier upload: both flags are
                // cleared until this upload reports back, so a save pressed now waits.
                imageUploader.setFacePhotoUrl(paths.get(0));
                uploadFailed = false;
                facePhotoUploaded = false;
                final File file = new File(paths.get(0));
                ImageUploadTool.getInstance().uploadFile(file, null, true, new UploadListener() {
                    @Override
                    public void completes(ArrayList<String> fileNames) {

                    }

                    @Override
                    public void facePhotoComplete(String fileName) {
                        // If save was pressed during the upload, submission happens here with the
                        // new file name.
                        facePhotoUploaded = true;
                        imageUploader.setPayload(fileName);
                        if (submitPending) {
                            submit();
                        }
                    }

                    @Override
                    public void fail() {
                        // The progress bar is closed and the toast shown only when save was
                        // waiting; otherwise the failure is silent and the next save is ignored
                        // until another image is picked.
                        if (submitPending) {
                            closeUploadImageProBar();
                            ToastUtils.showToast(getString(R.string.upload_image_fail));
                        }
                        uploadFailed = true;
                        submitPending = false;
                    }
                });
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // ActionCallback.
        callback = (ActionCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.expert_regist_action_step2_fragment, container, false);
        // initViews must run before fillForm, which writes to the views and to the uploader that
        // initViews creates.
        initViews();
        fillForm();
        return layout;
    }

}
