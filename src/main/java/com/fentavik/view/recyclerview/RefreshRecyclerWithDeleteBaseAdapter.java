/*
 * Base adapter that fills a refreshable list from rows in the local collect database, decoding
 * each row's JSON into a model class chosen by the subclass. initRecyclerView must run first: it
 * attaches this adapter and an empty view to a MyRefreshRecyclerView and registers a refresh
 * listener. Each refresh then runs loadData on a worker thread. loadData builds a WHERE clause
 * from the subclass's column names and values and posts the result to the handler. The handler
 * either decodes the rows into both lists or clears both, and setUiState then chooses between the
 * list and the empty view. Load-more does nothing, so a successful load leaves the footer at "no
 * more". Subclasses supply the view holders; reMove keeps both lists and the shown positions in
 * step when an item is deleted.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ScreenUtils;
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.cydario.rfview.AnimRFRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带刷新和修改态的RecyclerView 的适配器
 */
public abstract class RefreshRecyclerWithDeleteBaseAdapter extends RecyclerView.Adapter {
    private static String TAG = RefreshRecyclerWithDeleteBaseAdapter.class.getSimpleName();

    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * mDataList backs getItemCount. mDataAllList holds every decoded row, and updataCollectInfor
     * copies all of it into mDataList, so after a load both lists hold the same items in the same
     * order; reMove relies on this when it removes the same index from each.
     */
    protected ArrayList<BaseData> mDataList = new ArrayList<BaseData>();
    protected ArrayList<BaseData> mDataAllList = new ArrayList<BaseData>();
    private String noDataTip = "";

    private ResponseCallback responseCallback;

    public MyRefreshRecyclerView getMyRefreshRecyclerView() {
        return myRefreshRecyclerView;
    }

    private MyRefreshRecyclerView myRefreshRecyclerView;
    private AnimRFRecyclerView animRFRecyclerView;

    public NestedScrollView mScrollView;
    public View emptyView;
    public ImageButton iBtn;

    protected final int STATE_INIT = 0;
    protected final int STATE_HAVE_DATA = 1;
    protected final int STATE_NO_MORE = 2;
    protected final int STATE_HAVE_MORE = 3;
    protected final int STATE_NO_DATA = 4;

    public int getStateType() {
        return stateType;
    }

    /**
     * The last value given to setUiState, read back through getStateType.
     */
    public int stateType;

    private boolean isShow;

    private boolean isEmptyView;

    public RefreshRecyclerWithDeleteBaseAdapter(Context context, String noDataTip) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.noDataTip = noDataTip;
        // TextUtils.isEmpty is true for both null and "", so either falls back to the no_data_tip
        // string resource.
        if (TextUtils.isEmpty(this.noDataTip)) {
            this.noDataTip = context.getResources().getString(R.string.no_data_tip);
        }
    }

    /**
     * 初始化加载的数据库中的数据
     */
    private void loadData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a new thread per refresh; results reach the UI only through the handler.
                CollectDatabase collectDatabase = new CollectDatabase(mContext);
                StringBuffer selection = new StringBuffer();
                String[] selectionArgs = setSelectionArgs();
                String[] sqltype = setSqlType();
                int length = sqltype.length;
                // Each column name gets "=?" and all but the last also get " and ", so {"a", "b"}
                // gives "a=? and b=?". setSelectionArgs should therefore return one value per
                // name, in the same order.
                for (int i = 1; i <= length; i++) {
                    String type = sqltype[i - 1];
                    if (i < length) {
                        selection.append(type);
                        selection.append("=? and");
                        selection.append(" ");
                    } else {
                        selection.append(type);
                        selection.append("=?");
                    }
                }
                Logger.log("loadData()", selection.toString());

                // All the other query arguments are passed as null.
                List<CollectItem> list = collectDatabase.query(null, selection.toString(), selectionArgs, null,
                        null, null, null);

                // A null result is treated the same as an empty one and sends message 4.
                if (list != null && list.size() > 0) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = list;
                    message.sendToTarget();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    // 1：查询到数据，4：无数据
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is built in a field initializer with no explicit Looper, so messages run
            // on the Looper of the thread that constructed the adapter; this is where the worker's
            // results come back and where views are changed.
            switch (msg.what) {
                case 1:
                    mDataAllList.clear();
                    List<CollectItem> list = (List<CollectItem>) msg.obj;
                    Class<? extends BaseData> class1 = onGetResponseType();
                    Gson gson = new Gson();
                    BaseData date = null;
                    for (CollectItem collectitem : list) {
                        String info = collectitem.content;
                        // Each row's content string is parsed by Gson into the class from
                        // onGetResponseType, in the same order as the query result.
                        date = gson.fromJson(info, class1);
                        mDataAllList.add(date);
                    }
                    // The callback gets the raw database rows after mDataAllList is rebuilt but
                    // before mDataList and the UI are updated.
                    if (responseCallback != null) {
                        responseCallback.onResponse(list);
                    }
                    updataCollectInfor();
                    break;
                case 4:
                    // Both lists are cleared so that getItemCount and reMove indexes agree with
                    // the empty state, and the refresh spinner is ended before the switch to the
                    // empty view.
                    mDataList.clear();
                    mDataAllList.clear();
                    if (animRFRecyclerView != null) animRFRecyclerView.refreshComplate();
                    setUiState(STATE_NO_DATA);
                    if (animRFRecyclerView != null) animRFRecyclerView.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Opens LoginActivity in a new task with FLAG_ACTIVITY_CLEAR_TOP and a boolean extra set to
     * false; it does nothing before initRecyclerView has stored the list view.
     */
    private void toLogin() {
        if (myRefreshRecyclerView != null) {
            Intent intent = new Intent();
            intent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.fentavik.boolean", false);
            myRefreshRecyclerView.getContext().startActivity(intent);
        }
    }

    /**
     * The result goes back to the activity given in setIsNeedLogin under
     * BaseActivity.INTENT_TO_LOGIN, so that activity must have been supplied.
     */
    private void toLoginActivity() {
        if (myRefreshRecyclerView != null) {
            Intent intent = new Intent();
            intent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);
            activity.startActivityForResult(intent, BaseActivity.INTENT_TO_LOGIN);
        }
    }

    /**
     * Ends the refresh, replaces mDataList with every decoded row, switches to STATE_NO_MORE and
     * redraws through the inner list's adapter.
     */
    private void updataCollectInfor() {
        if (animRFRecyclerView != null) animRFRecyclerView.refreshComplate();
        addData(mDataAllList.subList(0, mDataAllList.size()));
        setUiState(STATE_NO_MORE);
        myRefreshRecyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the empty view by default.
     */
    public void initRecyclerView(MyRefreshRecyclerView myRefreshRecyclerView) {
        initRecyclerView(myRefreshRecyclerView, true);
    }

    /**
     * Must run before any refresh: setUiState dereferences emptyView, iBtn and tvNoDataTip, which
     * are built here; the list shows the empty view only when isEmptyView or isNeedLogin is true.
     */
    public void initRecyclerView(final MyRefreshRecyclerView myRefreshRecyclerView, boolean isEmptyView) {
        this.isEmptyView = isEmptyView;
        this.myRefreshRecyclerView = myRefreshRecyclerView;
        animRFRecyclerView = myRefreshRecyclerView.getAnimRFRecyclerView();
        // Login state is captured here and read again only at refresh time, and only when
        // isNeedLogin is set.
        isLogin = LoginSession.isLoggedIn();
        emptyView = mInflater.inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout rl_no_data = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        mScrollView = (NestedScrollView) emptyView.findViewById(R.id.nsv_pull_view);
        iBtn = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // The no-data block is pushed down by a sixth of the screen height, for example 320 px on
        // a 1920 px screen.
        int topMargin = screenHeight / 6;
        // The cast requires rl_no_data's parent in pull_to_refresh_empty to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_no_data.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        rl_no_data.setLayoutParams(layoutParams);
        tvNoDataTip = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        if (isNeedLogin && !isLogin) {
            tvNoDataTip.setText(mContext.getString(R.string.to_login));
        }
        iBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens the login screen only while login is required and missing;
                // otherwise a click does nothing.
                if (isNeedLogin && !isLogin) {
                    toLoginActivity();
                }
            }
        });
        if (isEmptyView || isNeedLogin) {
            myRefreshRecyclerView.setEmptyView(emptyView);
        }
        animRFRecyclerView.setHasFixedSize(true);
        animRFRecyclerView.setAdapter(this);
        // Keeps the start-only mode if it is already set; any other mode becomes pull from both
        // ends.
        if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
            animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        }
        animRFRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                if (isNeedLogin) {
                    isLogin = LoginSession.isLoggedIn();
                }
                // Every refresh reloads the database rows on a fresh thread.
                loadData();
                firstLoad = false;
            }

            @Override
            public void onLoadMore() {

            }
        });


        // Starts with the list visible and the empty view hidden until the first load answers.
        setUiState(STATE_INIT);
    }

    private boolean firstLoad = true;
    private TextView tvNoDataTip;
    private boolean isNeedLogin = false;
    private boolean isLogin;

    /**
     * The activity is used only to start login for a result.
     */
    public void setIsNeedLogin(boolean isNeedLogin, FragmentActivity activity) {
        this.isNeedLogin = isNeedLogin;
        this.activity = activity;
    }

    private FragmentActivity activity;

    /**
     * STATE_INIT, STATE_NO_MORE, STATE_HAVE_MORE and STATE_NO_DATA change visibility and refresh
     * mode; any other value is only stored. Each branch leaves the start-only mode unchanged.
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
            case STATE_NO_MORE:
                animRFRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    // Load-more is turned off, and the footer switches to its no-more state.
                    animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
                    // 显示无更多数据的footer
                    animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_MORE, "");
                }
                break;
            case STATE_HAVE_MORE:
                animRFRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
                    animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
                    // The has-more footer is set only when there are items to put it under.
                    if (mDataList.size() != 0) {
                        animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.HAS_MORE, "");
                    }
                }
                break;
            case STATE_NO_DATA:
                // With fewer than two header views, the empty view replaces the list and shows the
                // login prompt or the no-data tip. With two or more, the list stays visible with
                // its headers, and only pull from the start is allowed.
                if (animRFRecyclerView.getHeaderViewSize() < 2) {
                    animRFRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    iBtn.setVisibility(View.VISIBLE);
                    tvNoDataTip.setVisibility(View.VISIBLE);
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
            default:
                break;
        }
    }

    /**
     * Replaces the contents instead of appending, so repeated loads do not duplicate items.
     */
    protected void addData(List<BaseData> infos) {
        mDataList.clear();
        mDataList.addAll(infos);
    }

    public ArrayList<BaseData> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 子类需要重写，提供解析的model class
     */
    public abstract Class<? extends BaseData> onGetResponseType();

    /**
     * 初始化加载搜藏中的数据需要重写，提供SQLtype
     */
    public abstract String[] setSqlType();

    /**
     * 初始化加载搜藏中的数据需要重写，提供selectionArgs
     */
    public abstract String[] setSelectionArgs();

    /**
     * 这是在删除collect中的item的时候移除mDatalist/mDataAllList的数据
     *
     * @param position
     */
    public void reMove(int position) {
        // Shown positions include the header views. With 2 headers, removing data index 3 notifies
        // position 5, drops index 3 from both lists, and then refreshes the range from 2 for the
        // new item count.
        int i = this.getMyRefreshRecyclerView().getAnimRFRecyclerView().getHeaderViewSize();
        this.getMyRefreshRecyclerView().getAnimRFRecyclerView().getAdapter().notifyItemRemoved(position + i);
        mDataList.remove(position);
        mDataAllList.remove(position);
        this.getMyRefreshRecyclerView().getAnimRFRecyclerView().getAdapter().notifyItemRangeChanged(i, mDataList
                .size());
    }

    /**
     * 通知此adapter做相应的刷新操作
     */
    public void myNotifyDataSetChanged() {
        // Goes through the inner list's adapter rather than calling notifyDataSetChanged on this
        // one.
        animRFRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 设置isShow标记
     *
     * @param isShow
     */
    public void isShowHint(boolean isShow) {
        this.isShow = isShow;
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public interface ResponseCallback {
        void onResponse(List<CollectItem> list);
    }
}
