/*
 * Base fragment that holds back a subclass's data load until its view exists and the user can see
 * it. onCreateView runs inflateLayout, then initViews, marks the view as created and tries
 * lazyLoad. setUserVisibleHint records visibility and tries again, so whichever of the two comes
 * second triggers loadData once per created view. The class also holds one loading dialog bound to
 * the current request thread and interrupts tracked threads on pause. It turns request error
 * statuses into toasts, or into an expired-login prompt that sends the user to the login screen.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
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

/**
 * 懒加载的Fragment基类
 */

public abstract class LazyBaseFragment extends Fragment {

    /**
     * Used only as the log tag in the push alias callback.
     */
    private static String TAG = LazyBaseFragment.class.getSimpleName();

    /**
     * Subclasses must assign this in inflateLayout; onCreateView returns it, and their initViews
     * look views up in it.
     */
    protected View rootView;

    /**
     * Created on first use by showLoadingDialog and reused for every later task.
     */
    public LoadingDialog loadingDialog;

    /**
     * The thread tied to the loading dialog; the back key and cancelLoading interrupt it.
     */
    private XThread taskThread;

    private int retryCount;

    /**
     * Threads registered through trackThread; onPause interrupts the live ones and empties the
     * list.
     */
    private final List<Thread> threads = new ArrayList<Thread>();

    /**
     * Set once the view is built and cleared again by lazyLoad, so loadData runs at most once per
     * onCreateView.
     */
    protected boolean viewCreated = false;

    protected boolean visibleToUser = false;

    private int status = 0;

    protected abstract void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Started from the host activity rather than this fragment, so the result arrives in the
     * activity's onActivityResult under START_RELOGIN_CODE, and the slide-in override below is not
     * applied.
     */
    private void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.putExtra("com.fentavik.boolean", false);
        getActivity().startActivityForResult(intent, BaseActivity.START_RELOGIN_CODE);
    }

    /**
     * Only resets the retry count, records the task and shows the dialog. It does not track the
     * thread, so callers also pass it to trackThread for onPause to interrupt.
     */
    protected synchronized void startTask(XThread task) {
        retryCount = 0;
        showLoadingDialog(0, task);
    }

    protected void trackThread(Thread thread) {
        threads.add(thread);
    }

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    protected void hideKeyboard() {
        // getActivity() is null once the fragment is detached, so this returns without touching
        // the input manager.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected abstract void loadData();

    protected abstract void initViews();

    /**
     * Either part may be absent: the dialog is dismissed if it was ever created, and the task is
     * interrupted and dropped only while its thread is still alive.
     */
    protected void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (taskThread != null && taskThread.isAlive()) {
            taskThread.interrupt();
            taskThread = null;
        }
    }

    /**
     * The dialog cannot be closed by an outside touch or by the default back handling, so the key
     * listener below is the only way out; it dismisses the dialog and interrupts the current task.
     */
    private synchronized void showLoadingDialog(int status, XThread task) {
        taskThread = task;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
                        cancelLoading();
                        if (taskThread != null && !taskThread.isInterruptRequested()) {
                            taskThread.interrupt();
                        }
                        // Returning true consumes the back key so the dialog's own handling does
                        // not run; other keys pass through.
                        flag = true;
                    }
                    return flag;
                }
            });
            loadingDialog.setCanceledOnTouchOutside(false);// 设置Dialog不能触发外部点击取消
        }
        loadingDialog.show();

    }

    /**
     * Both flags must be true. Example: setUserVisibleHint(true) before the view exists does
     * nothing, and the later onCreateView then sets viewCreated and loads. Clearing viewCreated
     * first stops a repeat visibility change from loading again.
     */
    protected void lazyLoad() {
        if (viewCreated && visibleToUser) {
            viewCreated = false;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        // Order matters: inflateLayout sets rootView, which initViews reads, and viewCreated must
        // be true before lazyLoad checks it.
        inflateLayout(inflater, container, savedInstanceState);
        initViews();
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Non-null, alive threads are interrupted and the list is then cleared, so a thread must
        // be registered again to be stopped on a later pause.
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        threads.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        lazyLoad();
    }

    /**
     * Maps a failed request's status to feedback. An expired login opens the re-login prompt, the
     * three network cases show fixed messages and a user cancel stays silent. Any other status
     * shows the exception's message, or the generic network error when there is no message.
     */
    protected void handleRequestError(int status, final KyException e) {
        switch (status) {
            case KyException.SINGLE_SIGN_ON:
                handleLoginExpired(e);
                break;
            case KyException.NETWORK_ERROR:
                ToastUtils.showToast(R.string.exception_net_error);  //网络异常
                break;
            case KyException.NETWORK_CONNECT_TIMEOUT_ERROR:
                ToastUtils.showToast(R.string.exception_net_connect_timeout);  //连接超时
                break;
            case KyException.CONTENT_ERROR:
                ToastUtils.showToast(R.string.exception_net_connect_error);
                break;
            case KyException.USER_CANCEL:
                break;
            default:
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast(R.string.exception_net_error);
                }
                break;
        }
    }

    /**
     * The shared cancelled flag makes only the first expired-login error open the dialog; later
     * calls return at once until a log-in resets it. A finishing activity or a null e shows no
     * dialog and leaves the flag unset, so the next error still asks.
     */
    private synchronized void handleLoginExpired(final KyException e) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (e == null) {
            return;
        }
        if (!CachePaths.isCancelled()) {
            CachePaths.setCancelled(true);
        } else {
            return;
        }
        ConfirmDialog dlg = new ConfirmDialog(getActivity(),
            getActivity().getString(R.string.tip), e.getMessage());
        dlg.setCancelable(false);
        dlg.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void click() {
                // Confirming clears the stored user info and the in-memory login before the alias
                // reset and the login screen, so later screens see a logged-out state.
                AppPreferences.clearUserInfo();
                LoginSession.setLoginInfo(null);

                //极光推送注销
                JPushInterface.setAlias(getActivity().getApplicationContext(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        // A zero result from the push SDK is logged as success; the outcome does
                        // not change the flow.
                        if (i == 0) {
                            Logger.log(TAG, "别名设置成功");
                        } else {
                            Logger.log(TAG, "别名设置失败");
                        }
                    }
                });

                startLoginActivity();
            }
        });
        dlg.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every launch through this fragment slides in with push_right_in and has no exit
        // animation; the same holds for startActivityForResult below.
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

}
