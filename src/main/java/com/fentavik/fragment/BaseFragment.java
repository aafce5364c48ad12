/*
 * A shared base fragment for lazy loading, progress dialogs, background-thread cleanup, exception
 * reporting and runtime permissions. onCreateView sets isPrepare and setUserVisibleHint sets
 * isVisible; canLoad calls lazyLoad once both are true, then clears isPrepare so each created view
 * loads once. A blocking progress dialog is tied to one XThread that back or close interrupts, and
 * threads passed to registerThread are interrupted on pause. onException turns KyException codes
 * into toasts or a forced re-login, and permission results are dispatched to empty hooks that
 * subclasses override.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.dialog.LoadingDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.XThread;
import com.fentavik.task.exception.KyException;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
    private static String TAG = BaseFragment.class.getSimpleName();
    private int messageId;
    protected View layout;
    public LoadingDialog progressDialog;
    public LoadingDialog imageProgressDialog;// 上传图片对话框
    /**
     * The worker tied to the current progress dialog. Each show replaces it, so only the most
     * recent thread is interrupted on back or close.
     */
    private XThread mCurthread;
    /**
     * Holds threads added through registerThread until the next onPause, which interrupts the live
     * ones and empties the list.
     */
    private final List<Thread> threads = new ArrayList<>();
    /**
     * isVisible mirrors setUserVisibleHint, and isPrepare is true from view creation until
     * lazyLoad has run. canLoad needs both.
     */
    protected boolean isVisible = false;
    protected boolean isPrepare = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses must assign layout in inflaterLayout. The default does nothing, which leaves
        // layout null and gives the fragment no view.
        inflaterLayout(inflater, container, savedInstanceState);
        Logger.log("BaseFragment", "onCreateView");
        isPrepare = true;
        // Called here as well as from setUserVisibleHint, because the visibility hint can arrive
        // before the view exists.
        canLoad();
        return layout;
    }

    public void onClick(View view) {

    }

    protected void inflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under START_RELOGIN_CODE counts, and the jump to the main
        // screen also requires the user id to differ from the session id.
        if (requestCode == BaseActivity.START_RELOGIN_CODE && resultCode == Activity.RESULT_OK && !LoginSession.getUserId().equals(LoginSession.getSessionId())) {
            this.toMainActivity();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after super.startActivity, so every screen opened through this fragment slides in
        // with push_right_in and has no exit animation.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Threads that have already finished are skipped. Clearing the list means threads from
        // before the pause are never touched again, so work started after resume must be
        // registered again.
        for (Thread thread : threads) {
            if (null != thread && thread.isAlive()) {
                thread.interrupt();
            }
        }
        threads.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    protected synchronized void startProgressBar(int messageId, XThread curthread) {
        this.messageId = messageId;
        showProgressBar(messageId, curthread);
    }

    protected synchronized void startProgressBarThread(XThread curthread) {
        this.messageId = 0;
        showProgressBar(0, curthread);
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled by touch, and the back key is
     * consumed. closeProgressBar only interrupts and drops a worker that is still alive, so the
     * second check also interrupts a remaining mCurthread that has not yet been asked to stop.
     */
    private synchronized void showProgressBar(int messageId, XThread curthread) {
        mCurthread = curthread;
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean ret = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeProgressBar();
                        if (mCurthread != null && !mCurthread.isInterruptRequested()) {
                            mCurthread.interrupt();
                        }
                        ret = true;
                    }
                    return ret;
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
    }

    /**
     * A worker that is still running is interrupted on every close, not only on back, and the
     * reference is then dropped.
     */
    protected void closeProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (mCurthread != null && mCurthread.isAlive()) {
            mCurthread.interrupt();
            mCurthread = null;
        }
    }

    /**
     * 关闭上传图片或者附件进度框
     */
    protected void closeUploadImageProBar() {
        if (null != imageProgressDialog) {
            imageProgressDialog.dismiss();
        }
    }

    // 显示上传图片进度条
    protected synchronized void showUploadImageProBar() {
        if (imageProgressDialog == null) {
            imageProgressDialog = new LoadingDialog(getActivity());
            imageProgressDialog.setCancelable(false);
            imageProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean ret = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeUploadImageProBar();
                        ret = true;
                    }
                    return ret;
                }
            });
            imageProgressDialog.setCanceledOnTouchOutside(false);
        }

        imageProgressDialog.show();
    }

    /**
     * The CachePaths cancelled flag lets only the first single-sign-on failure show a dialog;
     * later calls do nothing while the flag stays set. Stored user info and login info are cleared
     * as soon as the dialog appears, before the user confirms, and the push alias is reset with
     * the result only logged.
     */
    private synchronized void showSingleGignOn(KyException exception) {
        if (!CachePaths.isCancelled()) {
            if (!getActivity().isFinishing() && exception != null) {
                CachePaths.setCancelled(true);
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getActivity().getString(R.string.tip),
                        exception.getMessage());
                confirmDialog.setCancelable(false);
                confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void click() {
                        toLogin();
                    }
                });

                confirmDialog.show();

                AppPreferences.clearUserInfo();
                LoginSession.setLoginInfo(null);

                JPushInterface.setAlias(getActivity().getApplicationContext(), "", new TagAliasCallback() {

                    @Override
                    public void gotResult(int resultCode, String s, Set<String> set) {
                        if (resultCode == 0) {
                            Logger.log(TAG, "别名设置成功");
                        } else {
                            Logger.log(TAG, "别名设置失败");
                        }
                    }
                });
            }
        }

    }

    /**
     * The four known codes get fixed messages, and USER_CANCEL is silent. Any other code shows the
     * exception's own message, or falls back to the generic network error when the exception is
     * null or its message is empty.
     */
    protected void onException(int messageId, KyException exception) {
        switch (messageId) {
            case KyException.SINGLE_SIGN_ON:
                showSingleGignOn(exception);
                break;
            case KyException.NETWORK_ERROR:
                ToastUtils.showToast(R.string.exception_net_error);
                break;
            case KyException.NETWORK_CONNECT_TIMEOUT_ERROR:
                ToastUtils.showToast(R.string.exception_net_connect_timeout);
                break;
            case KyException.CONTENT_ERROR:
                ToastUtils.showToast(R.string.exception_net_connect_error);
                break;
            case KyException.USER_CANCEL:

                break;
            default:
                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    ToastUtils.showToast(exception.getMessage());
                } else {
                    ToastUtils.showToast(R.string.exception_net_error);
                }
                break;
        }
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        // Login is started from the activity with START_RELOGIN_CODE, so the result reaches
        // onActivityResult under that code.
        intent.putExtra("com.fentavik.boolean", false);
        getActivity().startActivityForResult(intent, BaseActivity.START_RELOGIN_CODE);
    }


    /**
     * NEW_TASK together with CLEAR_TOP brings the main activity to the front and drops activities
     * above it. Because the overridden startActivity is used, the slide-in animation plays too.
     */
    private void toMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fentavik.int", 2);
        startActivity(intent);
    }

    /**
     * Entries are only kept until the next onPause. Adding the same thread twice is not prevented.
     */
    protected void registerThread(Thread thread) {
        threads.add(thread);
    }

    /**
     * The four permission hooks below are empty. onRequestPermissionsResult calls them when the
     * matching permission is granted.
     */
    protected void readSMS() {

    }

    protected void callPhone() {

    }

    protected void readStorge() {

    }

    protected void openCamera() {

    }


    /**
     * Below API 23 this always returns true. From API 23 on, a missing permission is requested and
     * false is returned at once, so the follow-up runs later in onRequestPermissionsResult. For
     * example, checkPermission(ctx, CAMERA, 100) returns false now, and openCamera runs after the
     * grant.
     */
    public boolean checkPermission(Context context, String permission, int requestCode) {
        boolean checkResult = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                checkResult = false;
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
        return checkResult;
    }

    /**
     * Returns true only if every listed permission is already granted, stopping at the first one
     * that is not, and an empty array gives true. Unlike checkPermission, it requests nothing and
     * does not check the API level.
     */
    public boolean permission(Context context, String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 100–104 are each paired with one permission and a settings message. super
        // is still called for every code, including unknown ones.
        switch (requestCode) {
            case 100:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 100,
                        "android.permission.CAMERA", R.string.camera_permission)) {
                    openCamera();
                }
                break;
            case 101:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 101,
                        "android.permission.CALL_PHONE", R.string.call_phone_permission)) {
                    callPhone();
                }
                break;
            case 102:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 102,
                        "android.permission.READ_SMS", R.string.read_sms_permission)) {
                    readSMS();
                }
                break;
            case 103:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 103,
                        "android.permission.WRITE_EXTERNAL_STORAGE", R.string.read_storage_permission)) {
                }
                break;
            case 104:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 104,
                        "android.permission.READ_EXTERNAL_STORAGE", R.string.read_storage_permission)) {
                    readStorge();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the first entry of each array is checked. A denial of the expected permission, for
     * example CAMERA with grantResults[0] == PERMISSION_DENIED, goes on to the settings prompt and
     * returns false.
     */
    private boolean RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int code, String permission, int message) {
        boolean result = false;
        // an interrupted request delivers empty arrays
        if (requestCode == code && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permission) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                if (permissions[0].equals(permission)) {
                    checkSetPermissions(message, permission);
                }
            }
        }
        return result;
    }

    public void checkSetPermissions(int message, String permission) {
        // After a denial, a false rationale flag means the system will no longer show its own
        // prompt. The user is then offered the app's details page in system settings, built from a
        // package: URI. When the rationale flag is true, nothing is shown.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                            intent.setData(uri);
                            getContext().startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Updated before canLoad, so a hint that arrives before onCreateView is remembered, and
        // the load happens when the view is created.
        isVisible = isVisibleToUser;
        canLoad();
    }

    protected void lazyLoad() {
        Logger.log("BaseFragment", "canLoad");
    }

    /**
     * Trace: hint true first (isPrepare false, so return), then onCreateView sets isPrepare true,
     * lazyLoad runs and isPrepare resets. A later hint true does nothing until the view is created
     * again.
     */
    protected void canLoad() {
        if (!isPrepare || !isVisible) {
            return;
        }
        isPrepare = false;
        lazyLoad();
    }

}
