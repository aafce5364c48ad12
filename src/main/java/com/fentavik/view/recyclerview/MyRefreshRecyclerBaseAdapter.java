/*
 * Abstract RecyclerView adapter that runs paged loading for a pull-to-refresh list.
 * initRecyclerView connects an AnimRFRecyclerView and an empty view, and its pull listeners call
 * loadData with a page number. loadData builds a JsonPostProtocol from subclass hooks (URL,
 * response type, page key, extra params) and runs it through TaskUtil. The parsed list goes to
 * refreshData, which replaces or appends mDataList and picks a UI state. setUiState then switches
 * the list and empty view on or off and sets the refresh mode. The constructor must run before
 * initRecyclerView, and initRecyclerView must run before any load, clear or notify, because these
 * all use animRFRecyclerView and emptyView.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.utils.ToastUtils;
import com.cydario.rfview.AnimRFRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Subclasses supply the five abstract hooks plus the view-holder methods of RecyclerView.Adapter;
 * getItemCount is provided here from mDataList.
 */
public abstract class MyRefreshRecyclerBaseAdapter extends RecyclerView.Adapter {

    protected LayoutInflater mInflater;
    /**
     * Holds every loaded page in order: page 1 replaces the contents and later pages append.
     * getDataList hands out this same list.
     */
    protected ArrayList<BaseData> mDataList = new ArrayList();
    protected Context mContext;
    private static String TAG = MyRefreshRecyclerBaseAdapter.class.getSimpleName();
    protected String searchKey;
    private ResponseCallback responseCallback;
    /**
     * Defaults to 0 until setPageSize is called; refreshData passes it to the "more data?" test,
     * where any value of 10 or more keeps load-more open even after a short page.
     */
    private int pageSize;
    private MyRefreshRecyclerView myRefreshRecyclerView;
    private AnimRFRecyclerView animRFRecyclerView;
    private AddDataOk addDataOk;
    public View emptyView;
    private TextView tvNoDataTip;
    public ImageButton iBtn;
    private String noDataTip = "";
    private int noDataImg = 0;
    public NestedScrollView mScrollView;

    /**
     * Last state given to setUiState, always one of the STATE_* constants below.
     */
    public int stateType;

    public void initRecyclerView(MyRefreshRecyclerView recyclerView) {
        initRecyclerView(recyclerView, true);
    }

    /**
     * isEmptyView decides whether the empty view is attached to the list and whether tapping its
     * button reloads page 1.
     */
    public void initRecyclerView(MyRefreshRecyclerView recyclerView, boolean isEmptyView) {
        this.isEmptyView = isEmptyView;
        this.myRefreshRecyclerView = recyclerView;
        this.animRFRecyclerView = recyclerView.getAnimRFRecyclerView();

        // Login snapshot used by the empty-view tip and button; onRefresh refreshes it only when
        // isNeedLogin is set.
        isLogin = LoginSession.isLoggedIn();
        // The empty view is always built, since setUiState touches emptyView, iBtn and
        // tvNoDataTip; the list shows it only when isEmptyView or isNeedLogin is set.
        emptyView = mInflater.inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout rl_nodata = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        mScrollView = (NestedScrollView) emptyView.findViewById(R.id.nsv_pull_view);
        iBtn = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        // Pushes the no-data block down by a sixth of the screen height, e.g. 1920 px screen gives
        // a 320 px top margin; the cast assumes the layout puts rl_no_data inside a LinearLayout.
        int padding = ScreenUtils.getScreenHeight(mContext) / 6;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_nodata.getLayoutParams();

        params.setMargins(0, padding, 0, 0);
        rl_nodata.setLayoutParams(params);

        tvNoDataTip = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        // Reads isNeedLogin, so setIsNeedLogin must be called before this method for the login tip
        // to appear at start-up.
        if (isNeedLogin && !isLogin) {
            tvNoDataTip.setText(mContext.getString(R.string.to_login));
        }
        iBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap first asks for login when login is required and missing; otherwise it
                // reloads page 1 only if the empty view is enabled, and does nothing in the
                // remaining case.
                if (isNeedLogin && !isLogin) {
                    toLoginActivity();
                } else if (isEmptyView) {
                    loadData(1);
                }
            }
        });

        if (isEmptyView || isNeedLogin) {
            recyclerView.setEmptyView(emptyView);
        }
        animRFRecyclerView.setHasFixedSize(true);
        animRFRecyclerView.setAdapter(this);

        // A caller-chosen PULL_REFRESH_ONLY_START mode is kept; any other mode becomes pull from
        // both ends.
        if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        }
        animRFRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onLoadMore() {
                // In reverse mode the roles swap: the bottom gesture reloads page 1, while a pull
                // at the top (after the first load) fetches pageIndex + 1. For example, with pages
                // 1 and 2 shown, pageIndex is 2 and a top pull asks for page 3.
                if (reverse) {
                    pageIndex = 1;
                    loadData(pageIndex);
                } else {
                    loadData(pageIndex + 1);
                }

            }

            @Override
            public void onRefresh() {
                if (isNeedLogin) {
                    isLogin = LoginSession.isLoggedIn();
                }
                // firstLoad makes the very first refresh load page 1 even in reverse mode; it is
                // cleared after every refresh.
                if (reverse && !firstLoad) {
                    loadData(pageIndex + 1);
                } else {
                    pageIndex = 1;
                    loadData(pageIndex);
                }
                firstLoad = false;
            }
        });
        setUiState(STATE_INIT);
    }

    /**
     * Instance constants initialised with literals, so they are constant expressions and can serve
     * as case labels in setUiState.
     */
    protected final int STATE_INIT = 0; // 初始
    protected final int STATE_NET_BROKEN = 1; // 网络断了
    protected final int STATE_NO_MORE = 2; // 没有更多
    protected final int STATE_HAVE_MORE = 3; // 有更多
    protected final int STATE_NO_DATA = 4; // 无数据
    /**
     * Last page that refreshData applied with non-empty data; load-more asks for this value plus
     * one, so an empty page never advances it.
     */
    private int pageIndex = 1;

    /**
     * A null or empty tip falls back to the no_data_tip string resource.
     */
    public MyRefreshRecyclerBaseAdapter(Context context, String noDtaTip) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.noDataTip = noDtaTip;
        if (TextUtils.isEmpty(this.noDataTip)) {
            this.noDataTip = mContext.getResources().getString(R.string.no_data_tip);
        }

    }

    /**
     * 清空数据
     */
    public void clear() {
        // Passing an empty list with an already cleared mDataList sends refreshData down its
        // no-data branch, so the empty view shows; the 15 is not read on that path.
        mDataList.clear();
        refreshData(new ArrayList<BaseData>(), 1, 15);
        animRFRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The parameter shadows the pageIndex field; the field changes only inside refreshData.
     */
    private void loadData(final int pageIndex) {
        // Offline: an empty list gets the full net-broken view, a list with data keeps it and
        // shows a footer tip. The spinner is stopped and no request is sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mDataList.size() == 0) {
                setUiState(STATE_NET_BROKEN);
            } else {
                setFooterViewNetNoWork();
            }
            if (null != animRFRecyclerView) {
                animRFRecyclerView.refreshComplate();
            }

            ToastUtils.showToast(mContext.getString(R.string.exception_net_error));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The page key is set first, so onSetRequestParams may add to it or override it; its value
        // must remain a decimal integer string, because the callback parses it back.
        params.put(onGetPageParameterKey(), String.valueOf(pageIndex));
        onSetRequestParams(params, pageIndex);

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        String serviceUrl = onGetUrl();
        // An empty URL or a null response type is only logged; the request is still built and run.
        if (TextUtils.isEmpty(serviceUrl)) {
            Log.e(TAG, "请求的URL不能为空");
        }
        protocol.setUrl(serviceUrl);
        Class<? extends BaseResponse> responseType = onGetResponseType();
        if (responseType == null) {
            Log.e(TAG, "请设置返回的类型");
        }
        protocol.setResponseClass(responseType);

        TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException excep, Bundle data) {
                // Stops the pull spinner on success and failure alike, before the result is
                // examined.
                if (animRFRecyclerView.isRefreshing()) {
                    animRFRecyclerView.refreshComplate();// 停止下拉刷新
                }
                // A result of 1 is the success code; every other value goes to the failure branch.
                if (result == 1) {

                    BaseResponse baseResponse = protocol.getResponse();// 解析后的结果
                    // The page number is read back from the sent parameters, so the override made
                    // by onSetRequestParams is what refreshData receives.
                    int pageIndex = Integer.parseInt(protocol.getParameters().get(onGetPageParameterKey()));
                    // The raw response reaches responseCallback before onRefreshData turns it into
                    // list items.
                    if (null != responseCallback) {
                        responseCallback.onResponse(baseResponse, pageIndex);
                    }
                    ArrayList<? extends BaseData> listData;

                    listData = onRefreshData(baseResponse, pageIndex);


                    Log.e(TAG, "KyException.STATUS_OK");
                    refreshData(listData, pageIndex, pageSize);
                    if (initViewCompleteCallback != null) {
                        initViewCompleteCallback.complete(pageIndex);
                    }
                    // A non-reverse first page of more than 10 items scrolls the list to the top;
                    // in every other case a LinearLayoutManager has stack-from-end turned off.
                    if (reverse == false && pageIndex == 1 && listData != null && listData.size() > 10)
                        myRefreshRecyclerView.moveToPosition(0);
                    else {
                        RecyclerView.LayoutManager layoutManager = animRFRecyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).setStackFromEnd(false);
                        }
                    }
                } else {
                    // 单点登录: 账号在别处登录
                    if (result == KyException.SINGLE_SIGN_ON) {
                        showSingleGignOn(excep);

                        refreshData(null, 0, 0);
                    } else {
                        // On other failures an empty list shows the no-data view; a list with data
                        // stays in have-more so the user can retry by loading more.
                        ToastUtils.showToast("请求失败，请重试！");
                        if (mDataList.size() == 0) {
                            setUiState(STATE_NO_DATA);
                            refreshData(null, 0, 0);
                        } else {
                            setUiState(STATE_HAVE_MORE);
                        }
                    }

                }
            }
        });
    }

    /**
     * 设置响应的回调
     *
     * @param callback
     */
    public void setResponseCallback(ResponseCallback callback) {
        this.responseCallback = callback;
    }


    /**
     * 设置每页加载的数量, 用于判断是否还有更多数据
     *
     * @param pageSize 每页加载的数量
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 已有数据时网络不可用, 在底部显示提示
     */
    private void setFooterViewNetNoWork() {
        // Keeps the existing rows visible and only changes the footer to the no-network state.
        animRFRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NET_NO_WORK, "");
    }

    /**
     * 根据返回的数据刷新列表
     *
     * @return true可以更新数据，false不能跟新数据
     */

    public boolean refreshData(ArrayList<? extends BaseData> listData, int pageIndex, int pageSize) {
        // Returns false for null or empty input and true otherwise. Empty input with an empty list
        // gives no-data; on page 1 it clears the rows and gives no-data; on a later page it gives
        // no-more.
        boolean isRefresh = true;  /* 允许刷新后更新数据  */

        if (listData == null || listData.size() == 0) {
            if (mDataList.size() <= 0) {
                setUiState(STATE_NO_DATA);
                if (isShow) {
                    animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_DATA, "下拉刷新");
                }
            } else if (pageIndex == 1) {
                mDataList.clear();
                animRFRecyclerView.getAdapter().notifyDataSetChanged();
                setUiState(STATE_NO_DATA);
            } else {
                setUiState(STATE_NO_MORE);
            }
            isRefresh = false;

        } else {
            // No-more only when both values are below 10. Examples: 7 items with the default
            // pageSize 0 give no-more; 7 items with pageSize 20 give have-more; 12 items give
            // have-more whatever pageSize is.
            if ((listData.size() < 10) && (pageSize < 10)) {
                setUiState(STATE_NO_MORE);
            } else {
                setUiState(STATE_HAVE_MORE);
            }

            // Page 1 replaces the current rows and any other page appends; isRefresh is always
            // true on this branch.
            if (1 == pageIndex && isRefresh) {
                mDataList.clear();
            }
            if (listData != null) {
                mDataList.addAll(listData);
            }
            animRFRecyclerView.getAdapter().notifyDataSetChanged();

            // Recorded only for non-empty pages, so after an empty page the next load-more
            // requests the same page number again.
            this.pageIndex = pageIndex;
            if (addDataOk != null) {
                addDataOk.isOk(mDataList);
            }

        }
        return isRefresh;
    }

    private InitViewCompleteCallback initViewCompleteCallback;

    /**
     * 数据加载完成回调
     *
     * @param initViewCompleteCallback
     */
    public void setInitViewCompleteCallback(InitViewCompleteCallback initViewCompleteCallback) {
        this.initViewCompleteCallback = initViewCompleteCallback;
    }

    @Override
    public int getItemCount() {
        // Guarded against null, although mDataList is assigned at construction and never
        // reassigned here.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 需要请求的URL
     *
     * @return
     */
    public abstract String onGetUrl();

    /**
     * 需要解析的类型
     *
     * @return
     */
    public abstract Class<? extends BaseResponse> onGetResponseType();

    /**
     * 设置分页参数的key
     *
     * @return
     */
    public abstract String onGetPageParameterKey();

    /**
     * 加载数据前设置请求参数
     *
     * @param params    请求参数
     * @param pageIndex 页面索引
     */
    public abstract void onSetRequestParams(HashMap<String, String> params, int pageIndex);

    /**
     * 请求数据后刷新数据的回调
     *
     * @param response  解析后的结果
     * @param pageIndex 当前的页面索引
     * @return 要显示的数据
     */
    public abstract ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex);

    /**
     * When true, an empty result with an empty list also sets the footer's NO_DATA text in
     * refreshData.
     */
    public void isShowHint(boolean ishind) {
        isShow = ishind;
    }

    /**
     * 刷新列表
     */
    public void myNotifyDataSetChanged() {
        // Notifies through the adapter the list view currently holds, like every other refresh in
        // this class.
        animRFRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private boolean isShow;
    private boolean isEmptyView;


    /**
     * Returns the live list; changes made through it appear only after myNotifyDataSetChanged.
     */
    public ArrayList<BaseData> getDataList() {
        return mDataList;
    }

    public void setListenAddData(AddDataOk addDataOk) {
        this.addDataOk = addDataOk;
    }

    /**
     * Stored for subclasses, e.g. for use in onSetRequestParams; getKeyWord returns it.
     */
    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    public interface InitViewCompleteCallback {
        void complete(int pageIndex);
    }

    public interface ResponseCallback {
        public void onResponse(BaseResponse response, final int pageIndex);
    }

    public interface AddDataOk {
        public void isOk(ArrayList<BaseData> alData);
    }

    private boolean reverse = false;

    /**
     * Swaps what the two pull gestures load; see the listener in initRecyclerView.
     */
    public void setReverseLoad(boolean reverse) {
        this.reverse = reverse;
    }


    public String getKeyWord() {
        return searchKey;
    }

    private boolean firstLoad = true;

    /**
     * Every state records stateType first. States that change the mode leave
     * PULL_REFRESH_ONLY_START untouched.
     */
    private void setUiState(int stateType) {
        this.stateType = stateType;
        switch (stateType) {
            case STATE_INIT:
                animRFRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                iBtn.setVisibility(View.VISIBLE);
                tvNoDataTip.setVisibility(View.GONE);
                if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
                }
                break;
            // Hides the list completely and shows the empty view with the no-service image and the
            // network text.
            case STATE_NET_BROKEN:
                animRFRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                iBtn.setVisibility(View.VISIBLE);
                iBtn.setImageResource(R.drawable.ic_no_service);
                tvNoDataTip.setVisibility(View.VISIBLE);
                tvNoDataTip.setText(mContext.getResources().getString(R.string.net_no_work));

                break;
            // Turns off load-more by switching to start-only pull and sets the footer to no-more.
            case STATE_NO_MORE:
                animRFRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
                    animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_MORE, "");
                }
                break;
            case STATE_HAVE_MORE:
                animRFRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
                    // The have-more footer is set only when rows exist, so an empty list shows no
                    // footer text.
                    if (mDataList.size() != 0)
                        animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.HAS_MORE, "");
                }
                break;
            case STATE_NO_DATA:
                // With fewer than 2 header views the list is hidden behind the empty view; with 2
                // or more it stays visible so the headers remain, and load-more is turned off
                // instead.
                if (animRFRecyclerView.getHeaderViewSize() < 2) {
                    animRFRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    iBtn.setVisibility(View.VISIBLE);


                    // A noDataImg of 0 means none was set, so the default no-data image is used.
                    if (noDataImg != 0) {
                        iBtn.setImageResource(noDataImg);
                    } else {
                        iBtn.setImageResource(R.drawable.ic_no_data);
                    }


                    tvNoDataTip.setVisibility(View.VISIBLE);
                    // Shows the login prompt instead of the no-data tip while login is required
                    // and missing.
                    if (isNeedLogin && !isLogin) {
                        tvNoDataTip.setText(mContext.getString(R.string.to_login));
                    } else {
                        tvNoDataTip.setText(noDataTip);
                    }
                } else {
                    animRFRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    iBtn.setVisibility(View.GONE);
                    tvNoDataTip.setVisibility(View.GONE);
                    if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                        animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
                    }
                }
                break;
        }

    }

    private boolean isNeedLogin = false;
    private boolean isLogin;
    private FragmentActivity activity;

    /**
     * The activity is needed by toLoginActivity; call this before initRecyclerView so the initial
     * tip reflects it.
     */
    public void setIsNeedLogin(boolean isNeedLogin, FragmentActivity activity) {
        this.isNeedLogin = isNeedLogin;
        this.activity = activity;
    }

    public void setNoDataImg(int res) {
        this.noDataImg = res;
    }

    public int getStateType() {
        return stateType;
    }

    /**
     * Guarded by the CachePaths cancelled flag, which this class sets and a log-in resets, so at most
     * one sign-on dialog appears across all lists while the flag holds. synchronized only
     * serializes calls on this adapter instance.
     */
    private synchronized void showSingleGignOn(KyException exception) {
        if (!CachePaths.isCancelled()) {
            if (myRefreshRecyclerView != null && exception != null) {
                // Set before the dialog is built, so failures reported by other lists skip their
                // own dialogs until a log-in resets the flag.
                CachePaths.setCancelled(true);
                ConfirmDialog dialog = new ConfirmDialog(myRefreshRecyclerView.getContext(), myRefreshRecyclerView.getContext().getString(R.string.tip), exception.getMessage());
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void click() {
                        // Confirming clears stored user info and the session, resets the push
                        // alias to empty, then opens login; the alias result is only logged.
                        AppPreferences.clearUserInfo();
                        LoginSession.setLoginInfo(null);
                        // 重置别名
                        JPushInterface.setAlias(myRefreshRecyclerView.getContext().getApplicationContext(), "", new TagAliasCallback() {

                            @Override
                            public void gotResult(int status, String alias, Set<String> tags) {
                                if (status == 0) {
                                    Logger.log(TAG, "别名设置成功");
                                } else {
                                    Logger.log(TAG, "别名设置失败");
                                }
                            }

                        });
                        toLogin();
                    }
                });
                // The broadcast goes out when the dialog is shown, before the user confirms.
                Intent intent = new Intent();
                intent.setAction("com.velmetia.master.click");
                myRefreshRecyclerView.getContext().sendBroadcast(intent);

                dialog.show();
            }
        }

    }

    /**
     * Opened with startActivityForResult on the activity given to setIsNeedLogin, so that activity
     * gets the login result.
     */
    private void toLoginActivity() {
        if (myRefreshRecyclerView != null) {
            Intent intent = new Intent();
            intent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);
            activity.startActivityForResult(intent, BaseActivity.INTENT_TO_LOGIN);
        }
    }

    private void toLogin() {
        if (myRefreshRecyclerView != null) {
            Intent intent = new Intent();
            intent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);
            // NEW_TASK lets the start work from a non-activity context; CLEAR_TOP removes
            // activities above an existing LoginActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.fentavik.boolean", false);
            myRefreshRecyclerView.getContext().startActivity(intent);
        }
    }

    /**
     * The position indexes mDataList; the adapter position adds the header count. For example,
     * position 2 with 1 header notifies removal at 3, removes index 2, then rebinds from adapter
     * position 1 for all remaining rows.
     */
    public void reMove(int position) {
        int headerViewSize = getMyRefreshRecyclerView().getAnimRFRecyclerView().getHeaderViewSize();
        animRFRecyclerView.getAdapter().notifyItemRemoved(position + headerViewSize);
        mDataList.remove(position);
        animRFRecyclerView.getAdapter().notifyItemRangeChanged(headerViewSize, mDataList.size());
    }

    public MyRefreshRecyclerView getMyRefreshRecyclerView() {
        return myRefreshRecyclerView;
    }
}
