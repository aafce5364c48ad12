/*
 * A fragment base that loads data lazily and handles runtime permission results. onCreateView
 * calls initView, which is expected to set rootView, then marks the view created.
 * setUserVisibleHint records visibility, and whichever of the two arrives second triggers loadData
 * through tryLoadData. Results for request codes 100, 103 and 106 are matched against the camera,
 * storage and audio permissions and call the matching onXGranted hook. When the user has chosen
 * not to be asked again, a dialog offers to open this app's settings page instead.
 */
package com.velmetia.middleplugin.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmetia.middleplugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragment
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
    private static String TAG = BaseFragment.class.getSimpleName();

    /**
     * 收集线程列表
     */
    private final List<Thread> threads = new ArrayList<>();
    /**
     * Returned from onCreateView, so it stays null unless a subclass's initView assigns it.
     */
    protected View rootView;
    protected boolean userVisible = false;
    protected boolean viewCreated = false;

    /**
     * 点击
     */
    public void onClick(View v) {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * 初始化一些界面View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }


    /**
     * 防止viewpager加载不必要的view
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The visibility hint can arrive before or after onCreateView, so both paths call
        // tryLoadData and the load happens once both flags are true.
        tryLoadData();
    }

    protected void tryLoadData() {
        if (viewCreated && userVisible) {
            // Clearing the flag keeps loadData to once per view creation: with view created and
            // hint false, nothing loads; hint true loads and clears viewCreated; a later false
            // then true does not load again until onCreateView runs.
            viewCreated = false;
            loadData();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must fill rootView before it is returned below.
        initView(inflater, container, savedInstanceState);
        viewCreated = true;
        tryLoadData();

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        for (Thread t : threads) {
            if (t != null && t.isAlive()) {
                t.interrupt();
            }
        }
        threads.clear();

    }


    protected void loadData() {

    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The push-right animation is applied to the host activity's transition, giving the same
        // slide-in as SideTransitionBaseActivity.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code is tied to one permission; other codes only reach the super call
        // below.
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
     * Only the first permission and result are examined. Returns true just when the code matches
     * and that first entry is the expected permission and granted. Example: code 100 with [CAMERA]
     * and [PERMISSION_DENIED] shows the settings dialog and returns false. A different first
     * permission returns false with no dialog.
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
        // Right after a denial, shouldShowRequestPermissionRationale returning false means the
        // user chose not to be asked again, so only then does the dialog appear.
        if (!showRequestPermission) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(rid)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package: URI opens the details page for this app's own package.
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
}
