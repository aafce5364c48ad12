/*
 * Base activity for screens that share one title bar, a status bar tint chosen by build channel, a
 * loading dialog tied to a background task, and runtime permission handling. A subclass calls
 * setTitleBar or setTitleContent, which goes through setupTitleBar, then through the overridden
 * setContentView that tints the status bar, and then places the subclass layout inside the common
 * title bar layout. Clicks on the title bar are routed to empty hooks that subclasses override.
 * Permission results are matched by request code to a permission and passed on to a granted hook
 * or a settings dialog. The loading dialog, the task it guards and any threads added with
 * addThread are all stopped in onPause.
 */
package com.velmetia.middleplugin.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.LoadingDialog;
import com.velmetia.middleplugin.utils.ChannelUtil;
import com.velmetia.middleplugin.utils.ScreenUtil;
import com.velmetia.middleplugin.utils.ToastHelper;
import com.velmetia.middleplugin.view.TitleBarConfig;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses override the empty on...() hooks to react to title bar clicks and permission grants;
 * the title bar setters further down only work after a title bar setup has run.
 */
public class BaseActivity extends AppCompatActivity {

    public static String eventIdKey = "event_id";

    /**
     * Title bar views are looked up in setupTitleBar or setTitleBar(TitleBarConfig) and stay null
     * until one of them has run, so setRightText and setRightImage need a title bar to exist
     * first.
     */
    private LinearLayout titleBackLayout;

    private TextView titleTextView;
    private TextView rightTextView;
    private ImageView rightImageButton1;
    private ImageView rightImageButton2;
    private ImageView backImage;
    private String logTag = BaseActivity.class.getSimpleName();
    /**
     * Built by createLoadingDialog when showDialog(2) runs, and set back to null when
     * dismissLoadingDialog removes it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created lazily by showWaitDialog and then reused; dismissing it does not drop the instance.
     */
    public LoadingDialog waitDialog;
    /**
     * Id handed to removeDialog: showWorkDialog sets it to 2, and it becomes -1 if removeDialog
     * throws, after which dismissLoadingDialog skips removeDialog until another showWorkDialog
     * call.
     */
    private int dialogId;
    private int pendingRequestCode;
    protected NotificationManager notificationManager;
    private View innerView;
    private FrameLayout contentFrame;
    /**
     * Task guarded by the loading dialog; it is interrupted when the dialog is closed with the
     * back key or through dismissLoadingDialog, and is then cleared there.
     */
    private XThread workThread;
    /**
     * Together with titleText, this holds the title; a resource id above 0 wins over the text when
     * the title view is filled.
     */
    private int titleResId;
    private String titleText;
    /**
     * Threads registered through addThread; onPause interrupts those still alive and empties the
     * list, so each thread is interrupted at most once.
     */
    private final List<Thread> threads = new ArrayList<>();
    private int counter = 0;


    /**
     * The default calls onBackPressed, which this class overrides to finish the activity.
     */
    protected void onTitleBackClick() {
        onBackPressed();
    }

    protected void onTitleRightClick() {
    }

    protected void onRightButton1Click() {
    }

    protected void onRightButton2Click() {
    }

    /**
     * Returns null before a title bar has been set up.
     */
    public ImageView getRightImageButton1() {
        return rightImageButton1;
    }


    protected void onSetupViews() {

    }

    protected void onLoadData() {

    }

    /**
     * Called when request code 107 comes back with CAMERA granted.
     */
    protected void onVideoPermissionGranted() {

    }

    /**
     * Called when request code 106 comes back with RECORD_AUDIO granted.
     */
    protected void onRecordPermissionGranted() {

    }

    /**
     * Called when request code 100 comes back with CAMERA granted.
     */
    protected void onCameraPermissionGranted() {

    }

    protected void onRefresh() {
    }

    protected void onClearData() {

    }

    /**
     * Finishes directly, so the default back arrow in the title bar closes the screen as well.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 and only when the theme is translucent or floating, the orientation
        // stored in the activity info is cleared before super.onCreate runs;
        // setRequestedOrientation below refuses changes under the same test.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            boolean result = resetScreenOrientation();
            Log.e(logTag, "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cached so subclasses can post notifications without looking up the service themselves.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A value of 0 or below hides the right text; any other value is used as a string resource,
     * e.g. setRightText(0) hides the view and setRightText(R.string.x) shows that text.
     */
    protected void setRightText(int stringRes) {
        if (stringRes <= 0) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(stringRes);
        }
    }

    /**
     * Null or empty text hides the view instead of showing a blank area.
     */
    protected void setRightText(String string) {
        if (TextUtils.isEmpty(string)) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(string);
        }
    }

    /**
     * Only the first right image button is affected; 0 or below hides it.
     */
    protected void setRightImage(int imageRes) {
        if (imageRes <= 0) {
            rightImageButton1.setVisibility(View.GONE);
        } else {
            rightImageButton1.setVisibility(View.VISIBLE);
            rightImageButton1.setImageResource(imageRes);
        }
    }

    /**
     * Title bar with a back button and no right items; a null title becomes "" so the title view
     * shows nothing, because titleRes is passed as 0.
     */
    protected void setTitleBar(CharSequence title,
                               @LayoutRes int contentRes, boolean disableNet, int statusColor) {
        if (title == null) {
            title = "";
        }
        setupTitleBar(true, 0, title, contentRes, null, 0, null, 0, null, 0, disableNet, statusColor);
    }

    /**
     * 显示标题栏
     *
     * @param title      标题
     * @param contentRes 中间内容的布局id
     * @param rightText  右端按钮字符串
     */
    protected void setTitleBar(CharSequence title,
                               @LayoutRes int contentRes, CharSequence rightText, boolean disableNet, int statusColor) {
        if (title == null) {
            title = "";
        }
        if (rightText == null) {
            rightText = "";
        }
        // A null rightText was turned into "", and with rightTextRes 0 setupTitleBar hides the
        // right text, so passing null here gives the same bar as the overload without it.
        setupTitleBar(true, 0, title, contentRes, null, 0, null, 0, rightText, 0, disableNet, statusColor);
    }

    /**
     * The drawable is shown on the first right image button; a null drawable with resource 0
     * leaves that button hidden.
     */
    protected void setTitleBar(CharSequence title,
                               @LayoutRes int contentRes, Drawable rightImageDrawable, boolean disableNet, int statusColor) {
        if (title == null) {
            title = "";
        }
        setupTitleBar(true, 0, title, contentRes, rightImageDrawable, 0, null, 0, null, 0, disableNet, statusColor);
    }

    /**
     * 无返回按钮的标题栏
     */
    protected void setTitleBarWithoutBack(CharSequence title,
                                          @LayoutRes int contentRes, boolean disableNet, int statusColor) {
        if (title == null) {
            title = "";
        }
        // The only difference from setTitleBar is showBack = false, which hides the back area.
        setupTitleBar(false, 0, title, contentRes, null, 0, null, 0, null, 0, disableNet, statusColor);
    }

    /**
     * Looks up the bar by id on each call, so it only works while the common title bar layout is
     * the content view.
     */
    protected void setTitleBarVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.ll_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the right-side setters, this checks for a missing title view and does nothing before
     * setup.
     */
    protected void setTitleText(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    protected void setTitleContent(int titleRes, @LayoutRes int contentRes, boolean disableNet, int statusColor) {
        setTitleContent(titleRes, contentRes, 0, disableNet, statusColor);
    }

    /**
     * With both ids at 0 the layout is set through AppCompatActivity's setContentView, which skips
     * this class's override, so no status bar tint or cutout handling is applied. With only
     * titleRes at 0 there is no back button and the title comes from a null titleText, so it shows
     * empty; e.g. (0, layout, R.string.x) gives a bar with only the right text.
     */
    protected void setTitleContent(int titleRes, @LayoutRes int contentRes, int rightRes, boolean disableNet, int statusColor) {
        if (titleRes == 0 && rightRes == 0) {
            super.setContentView(contentRes);
            return;
        }

        if (titleRes == 0) {
            setupTitleBar(false, 0, null, contentRes, null, 0, null, 0, null, rightRes, disableNet, statusColor);
        } else {
            setupTitleBar(true, titleRes, null, contentRes, null, 0, null, 0, null, rightRes, disableNet, statusColor);
        }
    }

    /**
     * Each error is broadcast with its code and the exception message, so e must be non-null; a
     * toast appears only for code -99.
     */
    public void onNetError(int code, KyException e) {
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", e.getMessage());
        sendBroadcast(intent);
        if (code == -99) {
            ToastHelper.show(this, e.getMessage());
        }
    }

    /**
     * Shows the loading dialog and remembers t so that the back key or dismissLoadingDialog can
     * interrupt it; t is not started here.
     */
    public synchronized void runWithDialog(XThread t) {
        showWorkDialog(0, t);
    }

    /**
     * Does nothing while the activity is finishing; dialogId is always 2 here, matching the id
     * that onCreateDialog builds the loading dialog for.
     */
    private synchronized void showWorkDialog(int id, XThread t) {
        if (this == null || isFinishing()) return;
        pendingRequestCode = id;
        workThread = t;
        dialogId = 2;
        showDialog(2);
    }

    /**
     * The framework calls this on the first showDialog(2); because dismissLoadingDialog uses
     * removeDialog, every later showDialog(2) builds a fresh dialog.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == 2) {    // Load Data
            return createLoadingDialog(id);
        }
        return super.onCreateDialog(id);
    }

    /**
     * The dialog ignores outside touches and plain cancel, so the back key is the only way a user
     * can close it. That key also interrupts the guarded task if it is still running, and returns
     * true so the key is consumed.
     */
    private Dialog createLoadingDialog(int id) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoadingDialog();
                    if (workThread != null && !workThread.isFinished()) {
                        workThread.interrupt();
                    }
                    return true;
                }
                return false;
            }
        });
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog is shown only when shouldShowRequestPermissionRationale returns false. It then
     * sends the user to this app's settings page instead of asking again in-app. When the call
     * returns true, nothing is shown.
     */
    public void showPermissionRationale(final int resId, final String permission) {
        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (!b) {
            new AlertDialog.Builder(this)
                    .setMessage(resId)
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package: URI built from this app's name opens the details page
                            // of this app rather than a general settings list.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);

                            // For location, the positive button reports a grant only when the
                            // permission is in fact granted. The storage and phone state branches
                            // do nothing.
                            if (WRITE_EXTERNAL_STORAGE.equals(permission)
                                    || READ_EXTERNAL_STORAGE.equals(permission)) {
                            } else if (ACCESS_FINE_LOCATION.equals(permission)) {
                                if (ContextCompat.checkSelfPermission(BaseActivity.this, permission)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    onLocationPermissionGranted();
                                }
                            } else if (READ_PHONE_STATE.equals(permission)) {
                            }

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling reports a denial only for location; other permissions
                            // close the dialog without a callback.
                            if (WRITE_EXTERNAL_STORAGE.equals(permission)
                                    || READ_EXTERNAL_STORAGE.equals(permission)) {
                            } else if (ACCESS_FINE_LOCATION.equals(permission)) {
                                onLocationPermissionDenied();
                            } else if (READ_PHONE_STATE.equals(permission)) {
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Called when the user cancels the settings dialog shown for ACCESS_FINE_LOCATION.
     */
    protected void onLocationPermissionDenied() {

    }

    /**
     * Called when request code 103 comes back with WRITE_EXTERNAL_STORAGE granted.
     */
    protected void onStoragePermissionGranted() {
    }

    /**
     * Called from the settings dialog's positive button when a check finds location already
     * granted.
     */
    protected void onLocationPermissionGranted() {
    }


    protected void onPause() {
        super.onPause();
        // Dismissing the loading dialog also interrupts its guarded task, so no dialog-driven work
        // continues once the screen is paused.
        this.dismissLoadingDialog();
        for (Thread t : threads) {
            if (t != null) {
                if (t.isAlive()) {
                    t.interrupt();
                }
            }
        }
        threads.clear();
        // Paired with the analytics resume call in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * The thread is owned by this activity until the next onPause; null entries are allowed
     * because the pause loop skips them.
     */
    public void addThread(Thread thread) {
        threads.add(thread);
    }

    /**
     * Returns true when no request is needed: below API 23, when the permission is already
     * granted, or for READ_EXTERNAL_STORAGE, which is never requested here. Otherwise it starts
     * the system request on this activity and returns false, and the answer arrives in
     * onRequestPermissionsResult under mRequest_Code. E.g. on API 28 with CAMERA missing and code
     * 100, it returns false and a later grant calls onCameraPermissionGranted. mContext is used
     * only for the check.
     */
    public boolean requestPermission(final Context mContext, String mPermission, int mRequest_Code) {//获取运行时权限
        boolean chech_Permission_Granted = true;
        if (Build.VERSION.SDK_INT >= 23//6.0及以上
                && ContextCompat.checkSelfPermission(mContext, mPermission) != PackageManager.PERMISSION_GRANTED//判断运行时权限
                && !mPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (this != null) {
                ActivityCompat.requestPermissions(this, new String[]{mPermission}, mRequest_Code);//申请权限
            }
            chech_Permission_Granted = false;
        }
        return chech_Permission_Granted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each known code is tied to one permission and one denial message; codes 100 and 107 both
        // check CAMERA but lead to different hooks. Other codes fall through to super unchanged.
        switch (requestCode) {
            case 106:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        106,
                        Manifest.permission.RECORD_AUDIO, R.string.record_permission_plugin)) {
                    onRecordPermissionGranted();
                }
                break;
            case 103:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        103,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    onStoragePermissionGranted();
                }
                break;
            case 100:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        100,
                        Manifest.permission.CAMERA, R.string.camera_permission_plugin)) {
                    onCameraPermissionGranted();
                }
                break;
            case 107:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        107,
                        Manifest.permission.CAMERA, R.string.video_permission_plugin)) {
                    onVideoPermissionGranted();
                }
                break;
            default:
                break;
        }
        // Runs for every code, after this class's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the first entry of the arrays is inspected. A match that was granted returns true, a
     * match that was denied opens the settings dialog, and a different permission name returns
     * false with no dialog.
     */
    private boolean checkPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults, int targetCode, String targePermission, int deniedResId) {
        boolean granted = false;
        // 请求被打断时结果数组为空
        if (requestCode == targetCode && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(targePermission)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else if (permissions[0].equals(targePermission)) {
                showPermissionRationale(deniedResId, targePermission);
            }
        }
        return granted;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the analytics pause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * removeDialog drops the cached instance so the next showDialog(2) rebuilds it. If
     * removeDialog throws, dialogId becomes -1 and later calls skip it. The guarded task is
     * interrupted only while alive, and it is cleared in that case.
     */
    public synchronized void dismissLoadingDialog() {
        try {
            if (dialogId != -1) {
                removeDialog(dialogId);
                loadingDialog = null;
            }
        } catch (Exception e) {
            dialogId = -1;
        }
        if (workThread != null && workThread.isAlive()) {
            workThread.interrupt();
            workThread = null;
        }
    }

    /**
     * A single wait dialog is reused across calls; unlike the loading dialog, it is tied to no
     * task, so the back key only hides it.
     */
    public synchronized void showWaitDialog() {
        if (this == null || isFinishing()) return;
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(this);
            waitDialog.setCancelable(false);
            waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWaitDialog();
                        return true;
                    }
                    return false;
                }
            });
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.show();
    }

    /**
     * Safe to call before showWaitDialog, since a null dialog is skipped.
     */
    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * The status bar is allowed to draw its background and is made translucent or opaque by the
     * flag. The light-status-bar flag is then set as the whole system UI visibility value, which
     * replaces any flags set earlier.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatusBar(boolean on) {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (on) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Loads the internal Window styleable array by reflection, resolves it against the current
     * theme, and asks the static ActivityInfo.isTranslucentOrFloating for the answer. Any
     * reflection failure is printed and gives false, so the Oreo handling is skipped.
     */
    private boolean isTranslucentActivity() {
        boolean result = false;
        try {
            Class<?> cls = Class.forName("com.android.internal.R$styleable");
            Field field = cls.getField("Window");
            int[] window = (int[]) field.get(null);
            TypedArray ta = obtainStyledAttributes(window);

            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reaches the private mActivityInfo field of Activity and sets its orientation to unspecified;
     * it returns false on any exception, which onCreate only logs.
     */
    private boolean resetScreenOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * On API 26 with a translucent or floating theme, requests are logged and dropped, so the
     * orientation stays as cleared in onCreate.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            Log.e(logTag, "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    //检测录音是否可用
    public boolean isRecordAvailable() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            byte[] buffer = new byte[1024];
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
                audioRecord.release();
                return false;
            } else if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop();
                audioRecord.release();
            }
        }
        return true;
    }

    /**
     * Camera.open() returns null when no back-facing camera exists. getParameters then throws,
     * which is caught, so that case also gives false. An opened camera is released before
     * returning in both outcomes.
     */
    public boolean isCameraAvailable() {
        Camera camera = null;
        boolean isAvailable;
        try {
            camera = Camera.open();
            // 通过读写参数再次确认相机可用
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            isAvailable = true;
        } catch (Exception e) {
            isAvailable = false;
        }
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

    //沉浸模式
    public boolean immersiveEnabled = true;
    public void setImmersiveEnabled(boolean immersiveEnabled) {
        this.immersiveEnabled = immersiveEnabled;
    }

    /**
     * Status bar flags and the tint are applied before the layout is inflated, and the cutout
     * adaptation after it. equals is called on the channel value, so a null channel would throw
     * here.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (immersiveEnabled) {
            immersiveEnabled = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatusBar(true);// 状态栏透明
            }
            StatusBarHelper statusBarHelper = new StatusBarHelper(this);
            statusBarHelper.setStatusBarTintEnabled(true);// 沉浸式状态栏
            // Six named channels each get their own tint color with light status and navigation
            // content; any other channel falls to the white default below.
            if(ChannelUtil.getChannel(this).equals("nxjssc")){
                statusBarHelper.setStatusBarTintResource(R.color.ningxia_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else if(ChannelUtil.getChannel(this).equals("wuhan")){
                statusBarHelper.setStatusBarTintResource(R.color.wuhan_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else if(ChannelUtil.getChannel(this).equals("tjkjcg")) {
                statusBarHelper.setStatusBarTintResource(R.color.tianjin_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else if(ChannelUtil.getChannel(this).equals("gjls")) {
                statusBarHelper.setStatusBarTintResource(R.color.gjls_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else if(ChannelUtil.getChannel(this).equals("longyan")) {
                statusBarHelper.setStatusBarTintResource(R.color.longyan_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else if(ChannelUtil.getChannel(this).equals("yichun")) {
                statusBarHelper.setStatusBarTintResource(R.color.yichun_theme_color);
                StatusBarHelper.setStatusBarDarkMode(this, false);
                StatusBarHelper.setNavigationBarDarkMode(this, false);
            } else {
                statusBarHelper.setStatusBarTintResource(R.color.white);// 状态背景色
                StatusBarHelper.setStatusBarDarkMode(this, true);// 状态栏字体为黑色
                StatusBarHelper.setNavigationBarDarkMode(this, true);// 底栏字体为黑色
            }
        }

        super.setContentView(layoutResId);

        if (immersiveEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Runs only on API 28 and above, after the layout exists.
                ScreenUtil.adaptDisplayCutout(this);//全面屏沉浸处理
            }
        }
    }

    /**
     * Each call replaces the whole content view with the common title bar layout. It goes through
     * the overridden setContentView, so the status bar tint applies, and then places contentRes
     * inside the bar's content frame. A resource id above 0 is used for the title and right text,
     * while a drawable is preferred for each image button. disableNet and statusColor are not read
     * here.
     */
    private void setupTitleBar(boolean showBack,
                               int titleRes, CharSequence title, @LayoutRes int contentRes, Drawable rightImageDrawable, int rightImageRes,
                               Drawable rightImageDrawable2, int rightImageRes2, CharSequence rightText, int rightTextRes, boolean disableNet, int statusColor) {
        this.titleResId = titleRes;
        this.titleText = title == null ? null : title.toString();

        setContentView(R.layout.common_titlebar_layout);
        // Inflated with no parent, so layout params from the root of the layout XML are dropped;
        // the params set below decide its size.
        this.innerView = LayoutInflater.from(this).inflate(contentRes, null, false);

        // One listener serves all four title bar views and dispatches by view id to the
        // overridable hooks.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ll_title_back) {
                    onTitleBackClick();
                } else if (view.getId() == R.id.tv_title_bar_right) {
                    onTitleRightClick();
                } else if (view.getId() == R.id.iv_title_bar_right_btn1) {
                    onRightButton1Click();
                } else if (view.getId() == R.id.iv_title_bar_right_btn2) {
                    onRightButton2Click();
                }
            }
        };
        titleBackLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (showBack) {
            titleBackLayout.setVisibility(View.VISIBLE);
        } else {
            titleBackLayout.setVisibility(View.GONE);
        }

        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        // The view shows when either a resource above 0 or non-empty text is given, but a non-null
        // rightText always wins. For example, rightText "" with rightTextRes R.string.x shows an
        // empty label, while null with that resource shows the string.
        if (rightTextRes <= 0 && TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            String text = "";
            if (rightText != null) {
                text = rightText.toString();
            } else {
                text = getString(rightTextRes);
            }
            rightTextView.setText(text);
        }

        rightImageButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        // A drawable wins over a resource id when both are set; with neither, the button stays
        // hidden but still gets the click listener.
        if (rightImageRes <= 0 && rightImageDrawable == null) {
            rightImageButton1.setVisibility(View.GONE);
        } else {
            rightImageButton1.setVisibility(View.VISIBLE);
            if (rightImageDrawable == null) {
                rightImageButton1.setImageResource(rightImageRes);
            } else {
                rightImageButton1.setImageDrawable(rightImageDrawable);
            }
        }

        rightImageButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightImageRes2 <= 0 && rightImageDrawable2 == null) {
            rightImageButton2.setVisibility(View.GONE);
        } else {
            rightImageButton2.setVisibility(View.VISIBLE);
            if (rightImageDrawable2 == null) {
                rightImageButton2.setImageResource(rightImageRes2);
            } else {
                rightImageButton2.setImageDrawable(rightImageDrawable2);
            }
        }

        titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        String titleText = "";
        // A titleResId above 0 wins; otherwise the stored text is used, and a null text leaves the
        // title empty.
        if (this.titleResId > 0) {
            titleText = getString(this.titleResId);
        } else {
            titleText = this.titleText;
        }
        titleTextView.setText(titleText);

        titleBackLayout.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        rightImageButton1.setOnClickListener(clickListener);
        rightImageButton2.setOnClickListener(clickListener);

        contentFrame = (FrameLayout) findViewById(R.id.content);
        if (this.innerView != null) {
            // params is the frame's own layout params object, so the centering rule and
            // MATCH_PARENT sizes also apply to the frame inside its RelativeLayout parent. The
            // cast requires that parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            contentFrame.addView(this.innerView, params);
        }

        backImage = (ImageView) findViewById(R.id.iv_back);
        // Only the six themed channels change the bar; the others keep the colors from the layout.
        // The themed bars get the channel color on the bar and back area, a white back arrow,
        // white title and right text, and a hidden divider line.
        if(ChannelUtil.getChannel(BaseActivity.this).equals("nxjssc") ||
                    ChannelUtil.getChannel(BaseActivity.this).equals("wuhan") ||
                    ChannelUtil.getChannel(BaseActivity.this).equals("tjkjcg")||
                    ChannelUtil.getChannel(BaseActivity.this).equals("gjls")||
                    ChannelUtil.getChannel(BaseActivity.this).equals("longyan")||
                    ChannelUtil.getChannel(BaseActivity.this).equals("yichun")){
            if(ChannelUtil.getChannel(BaseActivity.this).equals("nxjssc")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.ningxia_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("wuhan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.wuhan_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("tjkjcg")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.tianjin_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("gjls")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.gjls_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("longyan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.longyan_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("yichun")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.yichun_theme_color)));
            }
            backImage.setImageResource(R.drawable.arrow_left_white);
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            rightTextView.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.v_title_line).setVisibility(View.GONE);
        }
    }

    /**
     * Repeats setupTitleBar step for step with values read from the config, so a change to either
     * method must be made in the other as well. disableNet and statusColor are read but do not
     * affect the bar.
     */
    public void setTitleBar(TitleBarConfig config) {
        boolean showBack = config.isShowBack();
        int titleRes = config.getTitleRes();
        CharSequence title = config.getTitle();
        int contentRes = config.getContentRes();
        Drawable rightImageDrawable = config.getRightImageDrawable();
        int rightImageRes = config.getRightImageRes();
        Drawable rightImageDrawable2 = config.getRightImageDrawable2();
        int rightImageRes2 = config.getRightImageRes2();
        CharSequence rightText = config.getRightText();
        int rightTextRes = config.getRightTextRes();
        boolean disableNet = config.isDisableNet();
        int statusColor = config.getStatusColor();

        this.titleResId = titleRes;
        this.titleText = title == null ? null : title.toString();

        // Goes through the overridden setContentView, so the immersive tint is applied here too,
        // and the previous content view is replaced.
        setContentView(R.layout.common_titlebar_layout);
        this.innerView = LayoutInflater.from(this).inflate(contentRes, null, false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ll_title_back) {
                    onTitleBackClick();
                } else if (view.getId() == R.id.tv_title_bar_right) {
                    onTitleRightClick();
                } else if (view.getId() == R.id.iv_title_bar_right_btn1) {
                    onRightButton1Click();
                } else if (view.getId() == R.id.iv_title_bar_right_btn2) {
                    onRightButton2Click();
                }
            }
        };
        titleBackLayout = (LinearLayout) findViewById(R.id.ll_title_back);
        if (showBack) {
            titleBackLayout.setVisibility(View.VISIBLE);
        } else {
            titleBackLayout.setVisibility(View.GONE);
        }

        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        // As in setupTitleBar: the label shows when text or a resource above 0 is present, and
        // non-null text wins over the resource.
        if (rightTextRes <= 0 && TextUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            String text = "";
            if (rightText != null) {
                text = rightText.toString();
            } else {
                text = getString(rightTextRes);
            }
            rightTextView.setText(text);
        }

        rightImageButton1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        if (rightImageRes <= 0 && rightImageDrawable == null) {
            rightImageButton1.setVisibility(View.GONE);
        } else {
            rightImageButton1.setVisibility(View.VISIBLE);
            if (rightImageDrawable == null) {
                rightImageButton1.setImageResource(rightImageRes);
            } else {
                rightImageButton1.setImageDrawable(rightImageDrawable);
            }
        }

        rightImageButton2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightImageRes2 <= 0 && rightImageDrawable2 == null) {
            rightImageButton2.setVisibility(View.GONE);
        } else {
            rightImageButton2.setVisibility(View.VISIBLE);
            if (rightImageDrawable2 == null) {
                rightImageButton2.setImageResource(rightImageRes2);
            } else {
                rightImageButton2.setImageDrawable(rightImageDrawable2);
            }
        }

        titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        String titleText = "";
        if (this.titleResId > 0) {
            titleText = getString(this.titleResId);
        } else {
            titleText = this.titleText;
        }
        titleTextView.setText(titleText);

        titleBackLayout.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        rightImageButton1.setOnClickListener(clickListener);
        rightImageButton2.setOnClickListener(clickListener);

        contentFrame = (FrameLayout) findViewById(R.id.content);
        // The inner view is added with the frame's own params after they are set to centered and
        // MATCH_PARENT, which also changes how the frame sits in its parent.
        if (this.innerView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            contentFrame.addView(this.innerView, params);
        }

        backImage = (ImageView) findViewById(R.id.iv_back);
        // The same six-channel theming as setupTitleBar: the channel color on the bar and back
        // area, white arrow and texts, and the divider hidden.
        if(ChannelUtil.getChannel(BaseActivity.this).equals("nxjssc") ||
                ChannelUtil.getChannel(BaseActivity.this).equals("wuhan") ||
                ChannelUtil.getChannel(BaseActivity.this).equals("tjkjcg")||
                ChannelUtil.getChannel(BaseActivity.this).equals("gjls")||
                ChannelUtil.getChannel(BaseActivity.this).equals("longyan")||
                ChannelUtil.getChannel(BaseActivity.this).equals("yichun")){
            if(ChannelUtil.getChannel(BaseActivity.this).equals("nxjssc")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.ningxia_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.ningxia_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("wuhan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.wuhan_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.wuhan_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("tjkjcg")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.tianjin_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.tianjin_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("gjls")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.gjls_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.gjls_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("longyan")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.longyan_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.longyan_theme_color)));
            } else if (ChannelUtil.getChannel(BaseActivity.this).equals("yichun")) {
                findViewById(R.id.rl_title_bar).setBackgroundColor(getResources().getColor(R.color.yichun_theme_color));
                titleBackLayout.setBackgroundColor((getResources().getColor(R.color.yichun_theme_color)));
            }
            backImage.setImageResource(R.drawable.arrow_left_white);
            titleTextView.setTextColor(getResources().getColor(R.color.white));
            rightTextView.setTextColor(getResources().getColor(R.color.white));
            findViewById(R.id.v_title_line).setVisibility(View.GONE);
        }
    }
}
