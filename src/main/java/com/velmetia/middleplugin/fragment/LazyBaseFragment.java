/*
 * An abstract fragment base that combines lazy loading, a blocking loading dialog for XThread
 * tasks and runtime permission handling. onCreateView runs initView, then initData, then marks the
 * view created, and loadData runs once the fragment is also visible. execTask remembers the task
 * and shows a LoadingDialog that outside touches cannot dismiss; the back key dismisses it and
 * interrupts the task through cancelTask. Threads registered with addThread are interrupted and
 * dropped in onPause. Permission results for codes 100, 103 and 106 call the camera, storage and
 * audio hooks, or show a settings dialog after a permanent denial.
 */
package com.velmetia.middleplugin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.dialog.LoadingDialog;
import com.velmetia.middleplugin.utils.ToastHelper;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragment
 */
public abstract class LazyBaseFragment extends Fragment {
    private static String TAG = BaseFragment.class.getSimpleName();

    /**
     * 任务
     */
    private XThread task;
    /**
     * 任务执行状态
     */
    private int taskState, counter = 0;
    /**
     * 收集线程列表
     */
    private final List<Thread> threads = new ArrayList<>();
    /**
     * Returned from onCreateView; subclasses assign it in initView.
     */
    protected View rootView;
    protected boolean userVisible = false;
    protected boolean viewCreated = false;
    /**
     * 加载框
     */
    public LoadingDialog loadingDialog;

    /**
     * Implementations must set rootView, since onCreateView returns it right after this call.
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 防止viewpager加载不必要的view
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        tryLoadData();
    }

    /**
     * 尝试加载数据
     */
    protected void tryLoadData() {
        if (userVisible && viewCreated) {
            // Clearing viewCreated limits loadData to once per view creation.
            viewCreated = false;
            loadData();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container, savedInstanceState);
        // initData runs on every view creation whatever the visibility, unlike loadData, which
        // waits for the visible hint.
        initData();
        viewCreated = true;
        // Covers the case where the visible hint arrived before the view existed.
        tryLoadData();

        return rootView;
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 异步任务执行
     *
     * @param task
     */
    protected synchronized void execTask(XThread task) {
        // execTask itself does not call start on the task; it only records it and shows the
        // dialog.
        taskState = 0;
        showLoading(taskState, task);
    }

    /**
     * 显示加载框
     *
     * @param taskState
     * @param task
     */
    private synchronized void showLoading(int taskState, XThread task) {
        // Replaced on every call, even when the dialog already exists, so the back key always acts
        // on the most recent task.
        this.task = task;
        // The dialog and its key listener are built on the first call and reused for later tasks.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            // Non-cancelable, so the back key does not dismiss the dialog by itself; the key
            // listener below decides what back does.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // cancelTask interrupts a live task and nulls the field, so the check
                        // below only acts on a task that cancelTask left in place, using
                        // isFinished instead of isAlive.
                        cancelTask();
                        if (LazyBaseFragment.this.task != null && !LazyBaseFragment.this.task.isFinished()) {
                            LazyBaseFragment.this.task.interrupt();
                        }
                        // Returning true consumes the back key so the dialog does not process it
                        // further.
                        handled = true;
                    }
                    return handled;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * 取消异步任务
     */
    protected void cancelTask() {
        // The dialog exists only after the first execTask, so this may be called before any dialog
        // is made.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (task != null && task.isAlive()) {
            task.interrupt();
            // The field is cleared only when a live task was interrupted; a finished task stays
            // referenced.
            task = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null entries and already-finished threads are skipped; the list is emptied either way,
        // so threads added later are interrupted only at the next onPause.
        for (Thread t : threads) {
            if (t != null && t.isAlive()) {
                t.interrupt();
            }
        }
        threads.clear();

    }


    /**
     * 添加资源线程列表
     *
     * @param thread
     */
    protected void addThread(final Thread thread) {
        threads.add(thread);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * 广播网络异常，code 为 -99 时弹出提示
     */
    protected void sendNetException(int code, KyException e) {
        // The broadcast goes out for every code and carries the code and the exception message as
        // extras.
        Intent intent = new Intent("com.velmetia.netexception");
        intent.putExtra("code", code);
        intent.putExtra("message", e.getMessage());
        getActivity().sendBroadcast(intent);
        if (code == -99) {
            ToastHelper.showToast(getActivity(), e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 100, 103 and 106 map to camera, storage and audio; any other code is passed
        // straight to super.
        switch (requestCode) {
            case 103:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        103, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission))
                    onStorageGranted();
                break;
            case 100:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        100, Manifest.permission.CAMERA, R.string.camera_permission_plugin))
                    onCameraGranted();
                break;
            case 106:
                if (checkPermissionResult(requestCode, permissions, grantResults,
                        106, Manifest.permission.RECORD_AUDIO, R.string.record_permission_plugin))
                    onRecordGranted();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks only at index 0. True only when the codes match and that entry is the expected
     * permission with PERMISSION_GRANTED. For code 106 with [RECORD_AUDIO] and a denied result,
     * the settings dialog path runs and false is returned.
     */
    private boolean checkPermissionResult(int requestCode, String[] permissions, int[] grantResults, int targetCode, String permission, int rid) {
        // 请求被取消时结果数组为空
        if (requestCode == targetCode && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permission) && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                return true;
            else if (permissions[0].equals(permission))
                //判断是否勾选禁止后不再询问
                showPermissionDialog(rid, permission);
        }
        return false;
    }

    protected void onCameraGranted() {

    }

    protected void onStorageGranted() {

    }

    protected void onRecordGranted() {

    }

    public void showPermissionDialog(int rid, String permission) {
        // 判断是否勾选禁止后不再询问
        boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
        // After a denial, a false rationale flag means further requests would be refused without a
        // prompt, so the user is pointed to settings instead.
        if (!showRequestPermission) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(rid)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Targets this app's own details page in system settings.
                            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            getContext().startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
