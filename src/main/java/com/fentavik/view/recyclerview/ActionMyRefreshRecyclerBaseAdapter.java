/*
 * Runs a pull-to-refresh, paged list of ActionProjectData. Subclasses supply the URL, request
 * parameters, page key, response class and parsing, while this class runs the request and manages
 * the rows. initRecyclerView must come first: it builds the empty view, attaches the adapter and
 * wires pull-down and pull-up to loadData. loadData posts a page request, and its callback hands
 * the parsed rows to refreshData, which merges them into mDataList and picks a UI state through
 * setUiState. The page number, login flag and reverse mode are shared by the gesture listeners and
 * the request callback.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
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
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ActionProjectData;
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
import java.util.Map;
import java.util.Set;

public abstract class ActionMyRefreshRecyclerBaseAdapter extends RecyclerView.Adapter {
	private static String TAG = ActionMyRefreshRecyclerBaseAdapter.class.getSimpleName();
	/**
	 * Rows the adapter shows; getItemCount reads this list and refreshData fills it.
	 */
	protected ArrayList<ActionProjectData> mDataList = new ArrayList<ActionProjectData>();
	/**
	 * Pinned rows placed ahead of page 1 on every page-1 load; fetched rows with the same id are
	 * dropped so each pinned row appears once.
	 */
	protected ArrayList<ActionProjectData> preDataList = new ArrayList<ActionProjectData>();
	protected Context mContext;
	protected LayoutInflater mInflater;
	private String noDataTip = "";

	/**
	 * 构造函数.
	 * @param context  Context
	 * @param noDataTip 无数据提示文字
	 */
	public ActionMyRefreshRecyclerBaseAdapter(Context context, String noDataTip) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.noDataTip = noDataTip;

		// A null or empty tip falls back to the no_data_tip string resource.
		if (TextUtils.isEmpty(this.noDataTip)) {
			this.noDataTip = context.getResources().getString(R.string.no_data_tip);
		}
	}

	private MyRefreshRecyclerView myRefreshRecyclerView;
	private TextView tvNoDataTip;
	public ImageButton iBtn;

	public View emptyView;
	public NestedScrollView mScrollView;
	private AnimRFRecyclerView animRFRecyclerView; // recycler view

	/**
	 * Last page that refreshData showed; a normal pull-up asks for pageIndex + 1.
	 */
	private int     pageIndex   = 1;
	private boolean reverse     = false;
	/**
	 * Used only in reverse mode, so that the very first pull-down still loads page 1.
	 */
	private boolean firstLoad   = true;
	private boolean isNeedLogin = false;
	/**
	 * Login state read at init, and read again on each refresh only when login is required.
	 */
	private boolean isLogin;
	/**
	 * When set, an empty result on an empty list also shows a pull-down hint in the footer.
	 */
	private boolean isShow;

	/**
	 * UI states passed to setUiState; the last one applied is kept in stateType.
	 */
	protected final int STATE_INIT      = 0;
	protected final int STATE_NET_BROKEN= 1;
	protected final int STATE_NO_MORE   = 2;
	protected final int STATE_HAVE_MORE = 3;
	protected final int STATE_NO_DATA   = 4;

	public int stateType;

	protected String searchKey;

	private MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback initViewCompleteCallback;
	private MyRefreshRecyclerBaseAdapter.ResponseCallback         responseCallback;

	public void initRecyclerView(MyRefreshRecyclerView recyclerView) {
		initRecyclerView(recyclerView, true);
	}

	/**
	 * 初始化
	 * @param recyclerView MyRefreshRecyclerView
	 * @param isEmptyView  是否使用空数据视图
	 */
	public void initRecyclerView(MyRefreshRecyclerView recyclerView, boolean isEmptyView) {
		// Must run once before any load, since loadData, setUiState and refreshData use
		// animRFRecyclerView and emptyView with no null checks.
		this.isEmptyView = isEmptyView;
		myRefreshRecyclerView = recyclerView;
		animRFRecyclerView = recyclerView.getAnimRFRecyclerView();

		isLogin = LoginSession.isLoggedIn();
		// The empty view is always built, since setUiState and setFooterViewNetNoWork use emptyView,
		// iBtn and tvNoDataTip unguarded; the list shows it only when isEmptyView or isNeedLogin is
		// set.
		emptyView = mInflater.inflate(R.layout.pull_to_refresh_empty, null, false);
		RelativeLayout rlNoDate = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
		mScrollView = (NestedScrollView) emptyView.findViewById(R.id.nsv_pull_view);
		iBtn = (ImageButton) emptyView.findViewById(R.id.imageButton1);
		// Pushes the no-data block down by a sixth of the screen height, for example 320 px on a
		// 1920 px screen; the cast requires rl_no_data to sit inside a LinearLayout.
		int margin = ScreenUtils.getScreenHeight(mContext)/6;
		LinearLayout.LayoutParams params = null;
		params = (LinearLayout.LayoutParams)rlNoDate.getLayoutParams();
		params.setMargins(0, margin, 0, 0);
		rlNoDate.setLayoutParams(params);

		tvNoDataTip = (TextView) emptyView.findViewById(R.id.no_data);
		emptyView.setVisibility(View.GONE);

		// isNeedLogin is read here and again when the empty view is attached, so setIsNeedLogin
		// must be called before initRecyclerView to change the tip or attach the view.
		if (isNeedLogin && !isLogin) {
			tvNoDataTip.setText(mContext.getString(R.string.to_login));
		}

		// The button opens login when login is required but missing, retries page 1 when the empty
		// view is in use, and otherwise does nothing.
		iBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNeedLogin && !isLogin) {
					toLoginActivity();
				} else if(isEmptyView){
					loadData(1);
				}
			}
		});

		if (isEmptyView || isNeedLogin) {
			myRefreshRecyclerView.setEmptyView(emptyView);
		}

		animRFRecyclerView.setHasFixedSize(true);  // 尺寸固定
		animRFRecyclerView.setAdapter(this);
		// A list set to refresh only from the top keeps that mode; any other mode becomes both
		// directions.
		if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
			animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
		}
		animRFRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
			@Override
			public void onLoadMore() {
				// In reverse mode the two gestures swap roles: pull-up restarts at page 1 and
				// pull-down fetches the next page.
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
					isLogin = LoginSession.isLoggedIn(); // 逻辑重新判断。
				}

				// Example in reverse mode: the first pull-down loads page 1 and clears firstLoad;
				// once page 1 is shown, the next pull-down asks for page 2.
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
	 * 获取url
	 * @return String类型返回URL
	 */
	public abstract String onGetUrl();

	/**
	 * 设置请求参数，在页发请求之前调用
	 * @param params 请求参数map
	 * @param type   请求页号
	 */
	public abstract void onSetRequestParams(HashMap<String, String> params, int type);

	/**
	 * 获取页号请求参数的key
	 * @return 页号参数的key
	 */
	public abstract String onGetPageParameterKey();

	/**
	 * 获取返回类型，继承自BaseReponse类型
	 * @return BaseResponse派生类
	 */
	public abstract Class<? extends BaseResponse> onGetResponseType();

	/**
	 * 解析响应刷新列表数据
	 * @param baseResponse BaseResponse Class的子类
	 * @param type         请求页
	 * @return 列表数据
	 */
	public abstract ArrayList<? extends ActionProjectData> onRefreshData(BaseResponse baseResponse, int type);

	/**
	 * 上拉加载或者下拉刷新
	 * @param type 请求页
	 */
	private void loadData(final int type) {
		// With no network, an empty list switches to the full broken-network view, while a list
		// with rows keeps them and only marks the footer; the spinner stops in both cases.
		if (!NetworkUtil.isNetworkAvailable()) {
			if (mDataList.size() == 0) {
				setUiState(STATE_NET_BROKEN);
			} else {
				setFooterViewNetNoWork();
			}
			if (animRFRecyclerView != null) {
				animRFRecyclerView.refreshComplate();
			}
			ToastUtils.showToast(mContext.getString(R.string.exception_net_error));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			// The page number goes in first, so onSetRequestParams can read or override it.
			params.put(onGetPageParameterKey(), String.valueOf(type));
			onSetRequestParams(params, type);

			final JsonPostProtocol pro = new JsonPostProtocol();
			pro.setParams(params);

			String url = onGetUrl();
			if (TextUtils.isEmpty(url)) {
				Log.e(TAG, "请求的URL不能为空");
			}
			pro.setUrl(url);

			Class<? extends BaseResponse> classZ = onGetResponseType();
			if (classZ == null) {
				Log.e(TAG, "请设置返回的类型");
			}
			pro.setResponseClass(classZ);
			TaskUtil.execute(pro, new TaskUtil.Callback() {
				@Override
				public void onComplete(int resultCode, KyException e, Bundle data) {
					// The refresh spinner is stopped before any result is handled.
					if (animRFRecyclerView.isRefreshing()) {
						animRFRecyclerView.refreshComplate();
					}

					// 1: 请求成功；-99: 需要重新登录
					if (resultCode == 1) {
						BaseResponse response = pro.getResponse();
						Map<String, String> params = pro.getParameters();
						// The page comes back from the parameters that were sent, not from the
						// pageIndex field, so the rows are applied to the page actually requested.
						int pageIndex = Integer.parseInt(params.get(onGetPageParameterKey()));

						if (responseCallback != null) {
							// responseCallback sees the raw response before the subclass parses it
							// and refreshData merges the rows.
							responseCallback.onResponse(response, pageIndex);
						}

						ArrayList<? extends ActionProjectData> dataList = onRefreshData(response, pageIndex);
						Log.e(TAG, "KyException.STATUS_OK");

						refreshData(dataList, pageIndex);

						if (initViewCompleteCallback != null) {
							initViewCompleteCallback.complete(pageIndex);
						}
					} else if (resultCode == KyException.SINGLE_SIGN_ON) {
						showSingleGignOn(e);
						// On an empty list, refreshData(null, 0) gives the no-data state; with
						// rows present it gives no-more, because page 0 never clears rows.
						refreshData(null, 0);
					} else {
						ToastUtils.showToast("请求失败，请重试！");
						// A failed request on an empty list shows the no-data view; with rows
						// present they stay, and the has-more state lets pull-up try again.
						if (mDataList.size() == 0) {
							setUiState(STATE_NO_DATA);
							refreshData(null, 0);
						} else {
							setUiState(STATE_HAVE_MORE);
						}
					}
				}
			});
		}
	}

	/**
	 * Keeps the existing rows visible and marks only the footer as offline.
	 */
	private void setFooterViewNetNoWork() {
		animRFRecyclerView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NET_NO_WORK, "");
	}

	private boolean isEmptyView;

	/**
	 * Each state sets the visibility of the list and the empty view and the refresh mode;
	 * PULL_REFRESH_ONLY_START is never replaced.
	 */
	private void setUiState(int type) {
		stateType = type;

		switch (type) {
			case STATE_INIT:
				animRFRecyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				iBtn.setVisibility(View.VISIBLE);
				tvNoDataTip.setVisibility(View.GONE);
				if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
					animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
				}
				break;
			case STATE_NET_BROKEN: // 网络断开
				animRFRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				iBtn.setVisibility(View.VISIBLE);
				tvNoDataTip.setVisibility(View.VISIBLE);
				tvNoDataTip.setText(mContext.getResources().getString(R.string.net_no_work));
				break;
			case STATE_NO_MORE:
				animRFRecyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
					// No more pages, so pull-up is turned off and the footer says so.
					animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
					animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_MORE, "");
				}
				break;
			case STATE_HAVE_MORE:
				animRFRecyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				if (animRFRecyclerView.getMode() != AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START) {
					animRFRecyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
					// The has-more footer is shown only when rows exist.
					if (mDataList.size() != 0) {
						animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.HAS_MORE, "");
					}
				}
				break;
			case STATE_NO_DATA:
				// With fewer than two header views the empty view replaces the list; with more,
				// the list and its headers stay visible and only pull-down remains.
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

	public ArrayList<ActionProjectData> getDataList() {
		return mDataList;
	}

	public void myNotifyDataSetChanged() {
		animRFRecyclerView.getAdapter().notifyDataSetChanged();
	}

	public void reMove(int position) {
		// Positions in the view's adapter run one ahead of mDataList indexes, so index 0 is
		// reported as position 1, and the range from 1 covers every remaining row.
		animRFRecyclerView.getAdapter().notifyItemRemoved(position + 1);
		mDataList.remove(position);
		animRFRecyclerView.getAdapter().notifyItemRangeChanged(1, mDataList.size());
	}

	public void clear() {
		mDataList.clear();
		// With mDataList already empty, refreshData on an empty page-1 list falls through to the
		// no-data state.
		refreshData(new ArrayList<ActionProjectData>(), 1);
		animRFRecyclerView.getAdapter().notifyDataSetChanged();
	}

	public boolean refreshData(ArrayList<? extends ActionProjectData> dataList, int pageIndex) {
		// Returns true only when dataList had rows. Fewer than 10 rows is taken as the last page:
		// 7 rows give STATE_NO_MORE and 10 give STATE_HAVE_MORE.
		boolean isSucess = false;
		if (dataList != null && dataList.size() != 0) {
			if (dataList.size() < 10) {
				setUiState(STATE_NO_MORE);
			} else {
				setUiState(STATE_HAVE_MORE);
			}

			// Page 1 replaces the whole list, starting with the pinned preDataList rows.
			if (1 == pageIndex) {
				mDataList.clear();
				if (preDataList != null) {
					mDataList.addAll(preDataList);
				}
			}

			// For each pinned row, the first fetched row with the same id is removed from dataList
			// itself, so the caller's list is changed.
			if (preDataList != null) {
				int preDataListSize = preDataList.size();
				for (int i = 0; i < preDataListSize; i++) {
					int position = isContainerId(dataList, preDataList.get(i).id);
					if (position >= 0) {
						dataList.remove(position);
					}
				}
			}

			if (dataList != null) {
				mDataList.addAll(dataList);
			}
			animRFRecyclerView.getAdapter().notifyDataSetChanged();
			this.pageIndex = pageIndex;
			isSucess = true;
		} else if (mDataList.size() <= 0) {
			setUiState(STATE_NO_DATA);
			if (isShow) {
				animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_DATA, "下拉刷新");
			}
		} else {
			// An empty page 1 clears the existing rows; an empty later page only ends paging.
			if (pageIndex == 1) {
				mDataList.clear();
				animRFRecyclerView.getAdapter().notifyDataSetChanged();
				setUiState(STATE_NO_DATA);
			} else {
				setUiState(STATE_NO_MORE);
			}
		}

		return isSucess;
	}

	/**
	 * Linear search that returns the index of the first row with the given id, or -1 when none
	 * matches.
	 */
	private int isContainerId(ArrayList<? extends ActionProjectData> dataList, int id) {
		int position = -1;
		int dataListSize = dataList.size();
		for (int i = 0; i < dataListSize; i++) {
			if (dataList.get(i).id == id) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * 显示需要重新登录的提示框.
	 */
	private synchronized void showSingleGignOn(KyException e) {
		// The shared cancelled flag lets only one relogin dialog show, however many requests fail.
		// The flag is set after the null checks, so when e is null no dialog appears and the flag
		// stays clear.
		if (!CachePaths.isCancelled()) {

			if (null != myRefreshRecyclerView) {

				if (null == e) {
					return;
				}
				CachePaths.setCancelled(true);

				ConfirmDialog confirmDialog = new ConfirmDialog(myRefreshRecyclerView.getContext(),
						myRefreshRecyclerView.getContext().getString(R.string.tip), e.getMessage());
				// The dialog cannot be dismissed without confirming. Confirming clears stored user
				// and login info, sets the push alias to an empty string, then opens login.
				confirmDialog.setCancelable(false);
				confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
					@Override
					public void click() {
						//清空用户信息
						AppPreferences.clearUserInfo();
						//清空登录信息
						LoginSession.setLoginInfo(null);
						/*取消别名*/
						JPushInterface.setAlias(myRefreshRecyclerView.getContext()
								.getApplicationContext(), "", new TagAliasCallback() {
							@Override
							public void gotResult(int i, String s, Set<String> set) {
								if (i == 0) {
									Logger.log(TAG, "别名设置成功");
								} else {
									Logger.log(TAG, "别名设置失败");
								}
							}
						});
						toLogin();
					}
				});

				// A broadcast with this action is sent before the dialog is shown.
				Intent intent = new Intent();
				intent.setAction("com.velmetia.master.click");
				myRefreshRecyclerView.getContext().sendBroadcast(intent);

				confirmDialog.show();
			}
		}
	}

	private void toLogin() {
		if (null != myRefreshRecyclerView) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);
			// NEW_TASK lets the start work from a non-activity context, and CLEAR_TOP removes
			// activities above an existing login screen.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.putExtra("com.fentavik.boolean", false);
			myRefreshRecyclerView.getContext().startActivity(loginIntent);
		}
	}

	/**
	 * Set by setIsNeedLogin and used only to start login for a result.
	 */
	private FragmentActivity activity;

	/**
	 * 设置无数据时是否显示底部提示.
	 * @param isShow boolean, true显示
	 */
	public void isShowHint(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * 设置是否需要登录.
	 * @param isNeedLogin boolean, 是否需要登录
	 * @param activity    FragmentActivity
	 */
	public void setIsNeedLogin(boolean isNeedLogin, FragmentActivity activity) {
		this.isNeedLogin = isNeedLogin;
		this.activity = activity;
	}

	/**
	 * 跳转登录.
	 */
	private void toLoginActivity() {
		if (null != myRefreshRecyclerView) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(myRefreshRecyclerView.getContext(), LoginActivity.class);

			// Request code 5 marks the result in the activity's onActivityResult; activity comes
			// from setIsNeedLogin, the only setter that can make isNeedLogin true.
			activity.startActivityForResult(loginIntent, 5);
		}
	}

	/**
	 * 添加完一级监听回调.
	 */
	public void setInitViewCompleteCallback(MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback initViewCompleteCallback) {
		this.initViewCompleteCallback = initViewCompleteCallback;
	}
	public interface InitViewCompleteCallback {
		/**
		 * 添加完一级监听回调
		 */
		public void complete();
	}

	/**
	 * 返回响应时的回调.
	 */
	public void setResponseCallback(MyRefreshRecyclerBaseAdapter.ResponseCallback responseCallback) {
		this.responseCallback = responseCallback;
	}
	public interface ResponseCallback {
		/**
		 * 返回响应时的回调.
		 * @param baseResponse BaseResponse
		 * @param pageIndex    当前页码
		 */
		public void onResponse(BaseResponse baseResponse, int pageIndex);
	}

	/**
	 * 设置是否反序加载.
	 */
	public void setReverseLoad(boolean reverseLoad) {
		// The load listener reads this on each gesture, so it can be changed after init.
		reverse = reverseLoad;
	}

	/**
	 * 返回数据
	 */
	public interface AddDataOk {
		/**
		 * 设置返回数据请求成功失败
		 *
		 * @param dataList 返回的数据
		 */
		void isOk(ArrayList<BaseData> dataList);
	}

	/**
	 * 设置预先加载的数据.
	 */
	public void setPreDataList(ArrayList<? extends ActionProjectData> dataList) {
		// Replaces the pinned rows; they reach mDataList only on the next page-1 load.
		preDataList.clear();
		preDataList.addAll(0, dataList);
		Logger.log(TAG, "this.preDataList.size() = " + preDataList.size());
	}

	/**
	 * 设置搜索关键字.
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * 获取搜索时的关键字.
	 */
	public String getKeyWord(String keyWord) {
		return keyWord;
	}

	public MyRefreshRecyclerView getMyRefreshRecyclerView() {
		return myRefreshRecyclerView;
	}

	public int getStateType() {
		return stateType;
	}
}
