/*
 * Shows a form for creating a video docking entry, or editing one when a MultiVideoInfo arrives in
 * the launching intent, and submits it to the server. The form has a cover image, a title, a start
 * and end time, a type and an introduction. onCreate builds the views and then fetches the type
 * list; in edit mode that fetch also fills the form. validateInput copies the form into fields
 * that openPreview and submitVideoDock then read, so both must run only after it returns true. A
 * successful edit returns the updated record to the caller, and a successful create shows a
 * confirmation that leads to the detail screen.
 */
package com.velmetia.multivideo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotia.imagepicker.PickerBuilder;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.dialog.SelectDialog;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.ToastUtils;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.entity.MultiVideo;
import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadListener;
import com.velmetia.multivideo.task.data.SaveVideoDockResponse;
import com.velmetia.multivideo.task.data.VideoTypeResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;
import com.velmetia.multivideo.util.DateUtil;
import com.fentavik.utils.ScreenUtils;
import com.velmetia.multivideo.view.CustomDatePicker;
import com.fentavik.task.exception.KyException;
import com.fentavik.utils.FacePhotoLoader;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CreateMultiVideoActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private String tag = CreateMultiVideoActivity.class.getSimpleName();
    private ImageView coverView;
    private EditText themeEdit;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView typeView;
    private EditText introEdit;
    private TextView createButton;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches this activity.
     */
    private CreateMultiVideoActivity.ConnectivityReceiver connectivityReceiver;

    private CustomDatePicker startPicker;
    private CustomDatePicker endPicker;
    private SelectDialog typeDialog;
    /**
     * Kept in the same order as typeNames, so an index chosen in the type dialog maps straight to
     * an entry here.
     */
    private ArrayList<VideoTypeInfo> videoTypes = new ArrayList<>();
    private String[] typeNames;

    /**
     * -1 means no type chosen yet, and validateInput rejects the form in that state.
     */
    private int typeId = -1;
    private String typeDesc = "";
    private String title;
    private String imageUrl;
    private String startTime;
    private String endTime;
    private String intro;
    /**
     * Set by the upload callbacks; validateInput rejects the form while it is true, even if
     * imageUrl still holds a value.
     */
    private boolean uploadFailed = false;

    /**
     * Non-null only when the activity was opened to edit an existing entry; submitVideoDock and
     * the type-load callback use this to pick edit behaviour over create behaviour.
     */
    private MultiVideoInfo videoInfo;

    private void showTypeDialog() {
        // Returns silently until loadVideoTypes has filled typeNames, so taps before the list
        // arrives do nothing.
        if (typeNames == null || typeNames.length <= 0) {
            return;
        }
        if (typeDialog == null) {
            typeDialog = new SelectDialog(CreateMultiVideoActivity.this);
            typeDialog.setTitle(getString(R.string.contact_type));
            typeDialog.setItems(typeNames);
            typeDialog.setOnItemSelectListener((i, name) -> {
                // The index i reaches videoTypes directly because setVideoTypes builds typeNames
                // in the same order.
                typeId = videoTypes.get(i).id;
                typeDesc = name;
                typeView.setText(name);
            });
        }
        // Clearing the reference on dismiss means the dialog is built again on the next tap, with
        // the current typeNames.
        typeDialog.setOnDismissListener(dialog -> typeDialog = null);
        typeDialog.show();
    }

    /**
     * Listens for the connectivity and Wi-Fi actions set up in onCreate; it reads the active
     * network only for CONNECTIVITY_ACTION and returns early when a connected network exists and
     * types are already loaded.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (videoTypes.size() > 0) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onRightTextPressed() {
        // openPreview reads fields that only validateInput fills, so the preview opens only after
        // the whole form passes.
        if (!validateInput()) {
            return;
        }
        openPreview();
    }

    /**
     * Passes the current form values to the detail screen as a MultiVideo under the object extra;
     * nothing is sent to the server.
     */
    private void openPreview() {
        MultiVideo multiVideo = new MultiVideo();
        multiVideo.dockIntro = intro;
        multiVideo.dockTypeDesc = typeDesc;
        multiVideo.endTime = endTime;
        multiVideo.startTime = startTime;
        multiVideo.img = imageUrl;
        multiVideo.title = title;

        Intent intent = new Intent();
        intent.setClass(this, MultiVideoDetailActivity.class);
        intent.putExtra("com.fentavik.object", multiVideo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the start(0) call in openCameraOrGallery; other results are left
        // to the base class.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> resultList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            //是否是选中原图
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            if (null != resultList && resultList.size() > 0) {
                // The picker runs in single mode with a max count of 1, so only the first path is
                // used.
                File file = new File(resultList.get(0));
                uploadFailed = false;
                // Clearing the URL before the upload starts makes validateInput reject the form
                // until a callback stores a new address.
                imageUrl = "";

                showUploadImageProBar();

                ImageUploadTool.getInstance().uploadFile(file, null, true, new UploadListener() {
                    @Override
                    public void completes(ArrayList<String> imgs) {
                        closeUploadImageProBar();
                        // This path stores the first returned URL but does not show the cover
                        // view; only facePhotoComplete reveals and loads the image.
                        imageUrl = imgs.get(0);
                        uploadFailed = false;
                    }

                    @Override
                    public void fail() {
                        closeUploadImageProBar();
                        uploadFailed = true;
                    }

                    @Override
                    public void facePhotoComplete(String url) {
                        closeUploadImageProBar();
                        // Swaps the placeholder tip for the real cover and loads the uploaded
                        // image into it.
                        coverView.setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.GONE);
                        FacePhotoLoader.getInstance().loadImage(url, coverView);
                        imageUrl = url;
                        uploadFailed = false;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_time) {
            // The picker is seeded with the field's current text, or with the present moment in
            // the same yyyy-MM-dd HH:mm format when the field is empty.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            String currentTime = startTimeView.getText().toString();
            if (TextUtils.isEmpty(currentTime)) {
                startPicker.show(now);
            } else {
                startPicker.show(currentTime);
            }
        } else if (v.getId() == R.id.tv_end_time) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            String currentTime = endTimeView.getText().toString();
            if (TextUtils.isEmpty(currentTime)) {
                endPicker.show(now);
            } else {
                endPicker.show(currentTime);
            }
        } else if (v.getId() == R.id.tv_contact_type) {
            showTypeDialog();
        } else if (v.getId() == R.id.tv_create) {
            // Submission uses the same validation as the preview button, so the server gets only
            // values that passed every check.
            if (validateInput()) {
                submitVideoDock();
            }
        } else if (v.getId() == R.id.ll_pic_pick) {
            // Storage permission is checked first with request code 103, and camera access is
            // handled only when that check returns true.
            boolean result = checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
            if (result) {
                // Above API 22 the camera needs a runtime permission (request code 100); on older
                // releases the code probes availability and otherwise points the user to the
                // permission settings.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (checkPermission(this, Manifest.permission.CAMERA, 100)) {
                        openCameraOrGallery();
                    }
                } else {
                    if (isCameraAvailable()) {
                        openCameraOrGallery();
                    } else {
                        // prompt open camera permission.
                        checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                    }
                }
            }
        }
    }

    private void openCameraOrGallery() {
        // Opens a single-selection picker with the camera enabled; captured photos go to the cache
        // face-photo folder, and the result comes back to onActivityResult with request code 0.
        PickerBuilder.from(this)
                .confirmText(R.string.common_confirm)
                .mode(PickerBuilder.MODE_SINGLE)
                .columnCount(1)
                .showCamera(true)
                .captureDir(CachePaths.getFacePhotoPath())
                .maxCount(1)
                .start(0);
    }

    /**
     * Checks run in form order and stop at the first failure, each showing its own toast. On
     * success, title, startTime, endTime and intro hold the trimmed values that later steps read.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showToast(getString(R.string.please_upload_pic));
            return false;
        }
        if (uploadFailed) {
            ToastUtils.showToast(getString(R.string.upload_pic_fail));
            return false;
        }
        title = themeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(getString(R.string.please_input_theme));
            return false;
        } else if (title.length() > 30) {
            ToastUtils.showToast(getString(R.string.theme_lenght_limit));
            return false;
        }

        startTime = startTimeView.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showToast(getString(R.string.please_select_start_time));
            return false;
        }

        endTime = endTimeView.getText().toString().trim();
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showToast(getString(R.string.please_select_end_time));
            return false;
        }
        // The form passes only when DateUtil.getTimeDiff returns a positive value for the start
        // and end strings; zero or a negative result shows the time-order tip.
        long result = DateUtil.getTimeDiff(startTime, endTime);
        if (result <= 0) {
            ToastUtils.showToast(getString(R.string.time_compares_tip));
            return false;
        }

        if (typeId == -1) {
            ToastUtils.showToast(getString(R.string.please_select_contact_type));
            return false;
        }

        intro = introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUtils.showToast(getString(R.string.please_input_contact_intro));
            return false;
        } else if (intro.length() < 30) {
            ToastUtils.showToast(getString(R.string.contact_intro_limit));
            return false;
        }

        return true;
    }

    /**
     * Sends the validated form as string parameters. dockId is included only in edit mode, so the
     * same request either updates an existing entry or creates a new one.
     */
    private void submitVideoDock() {
        HashMap<String, String> params = new HashMap<String, String>();

        if (videoInfo != null) {
            params.put("dockId", String.valueOf(videoInfo.dockId));
        }

        params.put("dockImg", imageUrl);
        params.put("dockTitle", title);
        params.put("dockBeginTime", startTime);
        params.put("dockEndTime", endTime);
        params.put("dockType", String.valueOf(typeId));
        params.put("dockContent", intro);
        params.put("createType", "1");

        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().saveVideoDockUrl);
        request.setParams(params);
        request.setResponseClass(SaveVideoDockResponse.class);

        final TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int cmdId, KyException exception, Bundle param) {
                closeProgressBar();
                // cmdId 1 is the success value; anything else goes to onException.
                if (cmdId == 1) {
                    // In edit mode, server fields not on the form are copied from videoInfo, form
                    // fields come from the validated values, and auditState is set to 1 before the
                    // record is handed back through setResult.
                    if (videoInfo != null) {
                        ToastUtils.showToast(getString(R.string.modify_success));

                        MultiVideoInfo multiVideoInfo = new MultiVideoInfo();

                        multiVideoInfo.dockId = videoInfo.dockId;
                        multiVideoInfo.createTime = videoInfo.createTime;
                        multiVideoInfo.dockBeginTime = startTime;
                        multiVideoInfo.dockContent = intro;
                        multiVideoInfo.dockEndTime = endTime;
                        multiVideoInfo.dockImg = imageUrl;
                        multiVideoInfo.dockState = videoInfo.dockState;
                        multiVideoInfo.dockStateDesc = videoInfo.dockStateDesc;
                        multiVideoInfo.dockStateOrder = videoInfo.dockStateOrder;
                        multiVideoInfo.facePhoto = videoInfo.facePhoto;
                        multiVideoInfo.dockType = typeId;
                        multiVideoInfo.dockTypeDesc = typeView.getText().toString();
                        multiVideoInfo.showName = videoInfo.showName;
                        multiVideoInfo.userId = videoInfo.userId;
                        multiVideoInfo.dockTitle = title;
                        multiVideoInfo.dockState = videoInfo.dockState;
                        multiVideoInfo.isValid = videoInfo.isValid;
                        multiVideoInfo.top = videoInfo.top;
                        multiVideoInfo.auditState = 1;

                        Intent intent = new Intent();
                        intent.putExtra("com.fentavik.object", multiVideoInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // In create mode, the new entry's id comes from the response body; if the
                        // response or its data is null, no dialog appears and the screen stays
                        // open.
                        Object object = request.getResponse();
                        if (object != null) {
                            SaveVideoDockResponse response = (SaveVideoDockResponse) object;
                            if (response.data != null) {
                                showConfirmDialog(response.data.dockId);
                            }
                        }
                    }
                } else {
                    onException(cmdId, exception);
                }
            }
        });
        // The thread is handed to the base activity for the progress bar and registration; the
        // callbacks close the bar when they finish.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void showConfirmDialog(int dockId) {
        ConfirmDialog dialog = new ConfirmDialog(this, "", "您发起的视频对接后台审核通过后将会在列表页展示，让更多人看到，群策群力！");
        // Not cancelable, so the dialog closes only through confirm, which opens the new entry and
        // broadcasts the list-refresh action.
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(() -> {
            openDetail(dockId);
            sendBroadcastAction("action.key.refresh.video.list");
        });
        dialog.show();
    }

    private void sendBroadcastAction(String action) {
        Intent broadcast = new Intent();
        broadcast.setAction(action);
        sendBroadcast(broadcast);
    }

    /**
     * With no network it only shows a toast and keeps this screen; otherwise it opens the detail
     * screen by id and finishes this activity.
     */
    private void openDetail(int id) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.net_no_work);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MultiVideoDetailActivity.class);
            intent.putExtra("com.fentavik.int", id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null extra leaves videoInfo null, which puts the screen in create mode.
        videoInfo = (MultiVideoInfo) intent.getSerializableExtra("com.fentavik.object");
        setContentViewWithTitleAndBackAndRightText(R.string.create_multi_video, R.layout.create_multi_video_layout, R.string.pre_scan, false, 0);
        // initViews must run before loadVideoTypes, because that request's callback may call
        // populateForm, which writes into these views.
        initViews();
        loadVideoTypes();

        connectivityReceiver = new CreateMultiVideoActivity.ConnectivityReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(connectivityReceiver, networkFilter);
    }

    /**
     * Posts an empty parameter map to the type-list URL. On success it stores the types and, in
     * edit mode, fills the form, so the saved type description is shown only after the list has
     * arrived.
     */
    private void loadVideoTypes() {
        HashMap<String, String> params = new HashMap<>();
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().videoTypeListUrl);
        request.setParams(params);
        request.setResponseClass(VideoTypeResponse.class);
        final TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int cmdId, KyException exception, Bundle param) {
                closeProgressBar();
                if (cmdId == 1) {
                    Object obj = request.getResponse();
                    if (obj != null) {
                        VideoTypeResponse response = (VideoTypeResponse) obj;
                        if (response.data != null) {
                            setVideoTypes(response.data);

                            if (videoInfo != null) {
                                populateForm();
                            }
                        }
                    }

                } else {
                    CreateMultiVideoActivity.this.onException(cmdId, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Copies the stored record into both the fields and the widgets, so the entry can be submitted
     * again without a new upload or a new type choice.
     */
    private void populateForm() {
        imageUrl = videoInfo.dockImg;
        typeId = videoInfo.dockType;
        typeDesc = videoInfo.dockTypeDesc;
        coverView.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.GONE);
        FacePhotoLoader.getInstance().loadImage(videoInfo.dockImg, coverView);
        themeEdit.setText(videoInfo.dockTitle);
        startTimeView.setText(videoInfo.dockBeginTime);
        endTimeView.setText(videoInfo.dockEndTime);
        typeView.setText(videoInfo.dockTypeDesc);
        introEdit.setText(videoInfo.dockContent);

        if (videoInfo != null) {
            createButton.setText(R.string.common_save);
        } else {
            createButton.setText(R.string.create_multi_video);
        }
    }

    private void setVideoTypes(ArrayList<VideoTypeInfo> types) {
        // A null list keeps the previous entries, but typeNames is still rebuilt from whatever
        // videoTypes holds.
        if (types != null) {
            videoTypes.clear();
            videoTypes.addAll(types);
        }
        int typeCount = videoTypes.size();
        typeNames = new String[typeCount];
        VideoTypeInfo typeInfo;
        for (int i = 0; i < typeCount; i++) {
            typeInfo = videoTypes.get(i);
            typeNames[i] = typeInfo.name;
        }
    }

    private void initViews() {
        coverView = (ImageView) findViewById(R.id.iv_multi_video_img);
        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
        // The cover spans the screen width less 20dp and keeps a 16:9 shape; for example, on a
        // 1080px screen at density 3 the width is 1080 - 60 = 1020 and the height is 1020 * 9 / 16
        // = 573 after integer division.
        lp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 20.0F);
        lp.height = lp.width * 9 / 16;
        coverView.setLayoutParams(lp);
        // The placeholder tip shows and the cover stays hidden until an upload completes or
        // populateForm loads an existing image.
        findViewById(R.id.iv_multi_video_img_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_multi_video_img).setVisibility(View.GONE);

        themeEdit = (EditText) findViewById(R.id.et_multi_video_theme);
        introEdit = (EditText) findViewById(R.id.tv_contact_intro);

        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        typeView = (TextView) findViewById(R.id.tv_contact_type);
        createButton = (TextView) findViewById(R.id.tv_create);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        findViewById(R.id.tv_create).setOnClickListener(this);
        findViewById(R.id.ll_pic_pick).setOnClickListener(this);

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // Both pickers range from the moment the screen opens up to a fixed upper bound, show
        // hours and minutes, and loop their wheels; a chosen value is written straight into the
        // matching text view.
        startPicker = new CustomDatePicker(this, new CustomDatePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                startTimeView.setText(time);
            }
        }, now, "2027-12-31 23:59");
        startPicker.setShowTime(true);
        startPicker.setLoop(true);

        endPicker = new CustomDatePicker(this, new CustomDatePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                endTimeView.setText(time);
            }
        }, now, "2027-12-31 23:59");
        endPicker.setShowTime(true);
        endPicker.setLoop(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open type dialog from outliving the activity window.
        if (typeDialog != null) {
            typeDialog.dismiss();
            typeDialog = null;
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
    }
}
