/*
 * Shows the detail page of an achievement (type 0) or a demand (type 1) in a WebView, and lets the
 * user chat with its publisher, mark it as a favorite or remove it, and share it. onCreate reads
 * the intent extras, builds the layout and calls loadDetail, which posts a JSON request. Its
 * callback stores the detail, loads the detail's URL, checks the local favorites when logged in,
 * and fetches the publisher's info that openChat needs. Favorite inserts, queries and deletes run
 * on background threads against CollectDatabase and report back through messageHandler, which
 * updates isCollected, the toolbar icon and the broadcasts.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.DemandsDetailResponse;
import com.fentavik.task.protocol.data.GetUserInfoResponse;
import com.fentavik.task.protocol.data.ResultDetailResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.task.protocol.data.mode.DemandsDetailInfor;
import com.fentavik.task.protocol.data.mode.ResultDetailInfor;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.ContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 成果和需求的详情
 */
public class ResultsAndDemandsDetailActivity extends SideTransitionBaseActivity {

	/**
	 * Sent as "id" in the detail request and stored as typeId in favorite rows, so it links a
	 * favorite to this item.
	 */
	private String itemId;
	/**
	 * 0 means achievement and any other value means demand, but loadDetail only handles 0 and 1,
	 * so other values load nothing.
	 */
	private int itemType;
	/**
	 * Favorite row type: 0 for achievements, 3 for demands; loadCollectList computes the same
	 * mapping on its own.
	 */
	private int collectType;
	private WebView webView;
	private Button talkButton;
	/**
	 * Set only by a successful detail response; share and openChat read the one matching itemType.
	 */
	private ResultDetailInfor resultDetail;
	private AchievementInfo achievementInfo;
	private DemandInfo demandInfo;
	private DemandsDetailInfor demandsDetail;
	/**
	 * Publisher info from loadUserInfo; while it is null, the talk button does nothing.
	 */
	private GetUserInfoResponse.BaseInfo userInfo;

	/**
	 * Message codes handled by messageHandler.
	 */
	private final int MSG_COLLECT_RESULT = 0;
	private final int MSG_LOAD_COLLECTS = 1;
	private final int MSG_CANCEL_COLLECT = 2;

	/**
	 * Chooses whether the favorite button deletes or inserts; only messageHandler changes it.
	 */
	private boolean isCollected = false;
	/**
	 * Set when a favorites query has been started, so login and detail callbacks do not query
	 * twice.
	 */
	private boolean detailLoaded = false;
	/**
	 * Rows from the last favorites query; deleteCollect removes the first row's id.
	 */
	private List<CollectItem> collectList = new ArrayList<CollectItem>();
	private boolean fromOtherSource = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// With no extras the activity finishes without building any UI; the else branch is needed
		// because finish() does not return.
		if (bundle == null) {
			finish();
		} else {
			itemId = bundle.getString("id");
			itemType = bundle.getInt("type");
			fromOtherSource = bundle.getBoolean("from", false);

			// A missing "type" extra reads as 0, so the item is treated as an achievement.
			if(itemType == 0){
				achievementInfo = (AchievementInfo) bundle.getSerializable("com.fentavik.content");
			}else{
				demandInfo = (DemandInfo) bundle.getSerializable("com.fentavik.content");
			}

			// 收藏类型：成果为 0，需求为 3
			if (itemType == 0) {
				collectType = 0;
			} else {
				collectType = 3;
			}

			ContentView.ContentViewBuilder cvBuilder = new ContentView.ContentViewBuilder();
			cvBuilder
					.hasBackBtn(true)
					.setlayout(R.layout.single_webview_layout)
					.setFirstDrawableId(R.drawable.collection)
					.setSecondDrawableId(R.drawable.share);

			// The layout must be set before initViews, because findViewById needs it.
			setContentView(cvBuilder.build());

			initViews();

			// Runs after initViews because the request callbacks use webView.
			loadDetail();
		}
	}

	/**
	 * 加载布局
	 */
	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_com_webview);
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		WebSettings settings = webView.getSettings();
		// 是否支持Javascript同时可以调用Javascript方法。
		settings.setJavaScriptEnabled(true);
		// With a network, pages are always fetched fresh; offline, LOAD_DEFAULT lets cached copies
		// be used.
		if (NetworkUtil.isNetworkAvailable()) {
			settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());

		// 显示底部对话按钮
		LinearLayout llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		llBottom.setVisibility(View.VISIBLE);

		talkButton = (Button) findViewById(R.id.talkBtn);
		talkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login first; after login, onActivityResult loads
				// favorites but does not open the chat.
				if (LoginSession.isLoggedIn()) {
					openChat();
				} else {
					goToLogin();
				}
			}
		});
	}

	/**
	 * 去登录
	 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 1 is the case matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * 打开聊天窗口
	 */
	private void openChat() {
		// userInfo is only fetched from a detail callback, so when it is set, the detail for this
		// itemType is also set.
		if (userInfo != null) {
			Intent intent = new Intent(ResultsAndDemandsDetailActivity.this, ChatActivity.class);
			if (itemType == 0) {
				intent.putExtra("userId", resultDetail.userId);
			} else {
				intent.putExtra("userId", demandsDetail.userId);
			}
			intent.putExtra("showName", userInfo.showName);
			intent.putExtra("facePhoto", userInfo.facePhoto);
			startActivity(intent);
		}
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// Each branch posts its own request; the results reach the WebView and fields only through
		// callbacks.
		switch (itemType) {
			case 0:
				loadResultDetail();
				break;
			case 1:
				loadDemandDetail();
				break;
		}
	}

	/**
	 * 加载需求详情
	 */
	private void loadDemandDetail() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", itemId);

		if("haixia".equals("keyi") && fromOtherSource){
			map.put("channelId", demandInfo.channelId);
			map.put("channelUserId", demandInfo.channelUserId);
			map.put("yunId", demandInfo.yunId);
		}

		final JsonPostProtocol protocol = new JsonPostProtocol();
		protocol.setParams(map);
		protocol.setUrl(ApiUrls.demandDetailUrl);

		if("haixia".equals("keyi") && fromOtherSource){
			protocol.setOmitChannel(true);
		}

		protocol.setResponseClass(DemandsDetailResponse.class);

		// Code 1 means success; any other code goes to onException.
		TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
			@Override
			public void onComplete(int code, KyException e, Bundle bundle) {
				// The progress bar closes on both success and failure.
				closeProgressBar();

				if (code == 1) {
					DemandsDetailResponse response = (DemandsDetailResponse) protocol
							.getResponse();

					if (response != null && response.data != null) {

						demandsDetail = response.data;

						// An empty URL leaves the WebView blank, but favorites and user info still
						// load.
						if (!TextUtils.isEmpty(demandsDetail.url)) {
							webView.loadUrl(demandsDetail.url);
						}

						// The first logged-in detail load queries favorites and sets the flag; any
						// later load, or a logged-out one, clears it so login can query again.
						if (LoginSession.isLoggedIn() && !detailLoaded) {
							loadCollectList();
							detailLoaded = true;
						} else {
							detailLoaded = false;
						}

						// Fetches the publisher's info so openChat can fill in the chat partner.
						if (!TextUtils.isEmpty(demandsDetail.userId)) {
							loadUserInfo(demandsDetail.userId);
						}
					}
				} else {
					onException(code, e);
				}
			}
		});

		// The progress bar is tied to this request thread.
		startProgressBarThread(thread);

		registerThread(thread);
	}

	/**
	 * 加载成果详情
	 */
	private void loadResultDetail() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", itemId);

		if("haixia".equals("keyi") && fromOtherSource){
			map.put("channelId", achievementInfo.channelId);
			map.put("channelUserId", achievementInfo.channelUserId);
			map.put("yunId", achievementInfo.yunId);
		}

		final JsonPostProtocol protocol = new JsonPostProtocol();
		protocol.setParams(map);
		protocol.setUrl(ApiUrls.tecDetailUrl);

		if("haixia".equals("keyi") && fromOtherSource){
			protocol.setOmitChannel(true);
		}

		protocol.setResponseClass(ResultDetailResponse.class);

		TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
			@Override
			public void onComplete(int code, KyException e, Bundle bundle) {
				closeProgressBar();

				// Same flow as loadDemandDetail, but for an achievement detail and the
				// resultDetail field.
				if (code == 1) {
					ResultDetailResponse response = (ResultDetailResponse) protocol
							.getResponse();
					if (response != null && response.data != null) {

						resultDetail = response.data;

						if (!TextUtils.isEmpty(resultDetail.url)) {
							webView.loadUrl(resultDetail.url);
						}

						if (LoginSession.isLoggedIn() && !detailLoaded) {
							loadCollectList();
							detailLoaded = true;
						} else {
							detailLoaded = false;
						}

						if (!TextUtils.isEmpty(resultDetail.userId)) {
							loadUserInfo(resultDetail.userId);
						}

					}
				} else {
					onException(code, e);
				}
			}
		});

		startProgressBarThread(thread);

		registerThread(thread);
	}

	/**
	 * 加载用户信息
	 * 
	 * @param userName 用户名
	 */
	private void loadUserInfo(String userName) {
		HashMap<String, String> map = new HashMap<String, String>();
		final JsonPostProtocol protocol = new JsonPostProtocol();
		map.put("userName", userName);
		protocol.setParams(map);
		protocol.setResponseClass(GetUserInfoResponse.class);
		protocol.setUrl(ApiUrls.getUserInfoUrl);

		TaskUtil.TaskThread thread = TaskUtil.execute(protocol,
				new TaskUtil.Callback() {
					@Override
					public void onComplete(int code, KyException e, Bundle bundle) {
						// No progress bar here; on failure userInfo stays null and the talk button
						// stays inactive.
						if (code == 1) {
							GetUserInfoResponse response = (GetUserInfoResponse) protocol
									.getResponse();
							if (response != null && response.data != null) {
								userInfo = response.data;
							}
						} else {
							onException(code, e);
						}
					}
				});

		registerThread(thread);
	}

	/**
	 * 登录返回
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 数据
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login goes on to the favorite check.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			case 1:
				// 登录
				if (resultCode == RESULT_OK) {
					// Once logged in, queries whether this item is already a favorite, unless a
					// query was already started.
					if (!detailLoaded) {
						loadCollectList();
						detailLoaded = true;
					}
				}
				break;
		}
	}

	/**
	 * 收藏点击事件
	 */
	@Override
	protected void onRightBtn1Pressed() {
		super.onRightBtn1Pressed();

		// The button toggles: it deletes when the item is favorited and inserts when it is not.
		if (!LoginSession.isLoggedIn()) {
			goToLogin();
		} else {
			if (isCollected) {
				deleteCollect();
			} else {
				addCollect();
			}
		}
	}

	/**
	 * 分享点击事件
	 */
	@Override
	protected void onRightBtn2Pressed() {
		super.onRightBtn2Pressed();

		share();
	}

	/**
	 * 分享
	 */
	private void share() {
		String shareContent = "";
		String shareTitle, shareUrl, shareImgUrl;
		// Sharing needs the loaded detail; before it arrives, or for other types, the press does
		// nothing.
		if (itemType == 0 && resultDetail != null) {
			shareContent = resultDetail.shareContent;
			shareTitle = resultDetail.shareTitle;
			// Text over 100 characters is cut to its first 100 plus "...", so a 150-character text
			// becomes 103 characters.
			if (shareContent != null && shareContent.length() > 100) {
				shareContent = shareContent.substring(0, 100) + "...";
			}
			shareUrl = "";
			if (!TextUtils.isEmpty(resultDetail.shareUrl))
				shareUrl = resultDetail.shareUrl;
			shareImgUrl = "";
			// Collapses a doubled slash before "upload/", e.g. "a.com//upload/x.jpg" becomes
			// "a.com/upload/x.jpg".
			if (!TextUtils.isEmpty(resultDetail.shareImg))
				shareImgUrl = resultDetail.shareImg.replace(
						"//upload/", "/upload/");
			// Falls back to a fixed image URL when the detail gives no image.
			if (TextUtils.isEmpty(shareImgUrl)) {
				shareImgUrl = "http://upload.techmarket.example/default.jpg";
			}
			ShareHelper.share(this, shareTitle,
					shareContent, shareUrl, shareImgUrl);
		} else if (itemType == 1 && demandsDetail != null) {
			shareContent = demandsDetail.shareContent;
			shareTitle = demandsDetail.shareTitle;
			if (shareContent != null && shareContent.length() > 100) {
				shareContent = shareContent.substring(0, 100) + "...";
			}
			shareUrl = "";
			if (!TextUtils.isEmpty(demandsDetail.shareUrl))
				shareUrl = demandsDetail.shareUrl;
			shareImgUrl = "";
			if (!TextUtils.isEmpty(demandsDetail.shareImg))
				shareImgUrl = demandsDetail.shareImg.replace(
						"//upload/", "/upload/");
			if (TextUtils.isEmpty(shareImgUrl)) {
				shareImgUrl = "http://upload.techmarket.example/default.jpg";
			}
			ShareHelper.share(this, shareTitle,
					shareContent, shareUrl, shareImgUrl);
		}

	}

	/**
	 * 添加收藏
	 */
	private void addCollect() {
		// Database work runs off the main thread; the result comes back as MSG_COLLECT_RESULT.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Gson gson = new Gson();
				String json = "";

				// 重新赋 channelId channelUserId yunId
				if(achievementInfo != null || demandInfo != null){
						if(itemType == 0 && "haixia".equals("keyi")){
							achievementInfo.channelUserId = LoginSession.getChannelUserId();
							achievementInfo.channelId = LoginSession.getChannelId();
							achievementInfo.yunId = LoginSession.getYunId();

							// The stored content is the Gson JSON of the list item passed in the
							// intent, not the loaded detail.
							json = gson.toJson(achievementInfo);
						}else if(itemType == 0){
							json = gson.toJson(achievementInfo);
						}else if(itemType == 1 && "haixia".equals("keyi")){
							demandInfo.channelUserId = LoginSession.getChannelUserId();
							demandInfo.channelId = LoginSession.getChannelId();
							demandInfo.yunId = LoginSession.getYunId();

							json = gson.toJson(demandInfo);
						}else{
							json = gson.toJson(demandInfo);
						}

						CollectDatabase db = new CollectDatabase(
								ResultsAndDemandsDetailActivity.this);
						// loadCollectList matches rows on the same type, userId and typeId values.
						CollectItem collectItem = new CollectItem();
						collectItem.type = collectType;
						collectItem.userId = LoginSession.getUserId();
						collectItem.content = json;
						collectItem.typeId = "" + itemId;

						long result = db.insert(collectItem);

						Message msg = messageHandler.obtainMessage();

						msg.what = MSG_COLLECT_RESULT;
						// A positive insert result counts as success; anything else shows the
						// failure toast.
						if (result > 0) {
							msg.obj = true;
						} else {
							msg.obj = false;
						}
						msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 加载收藏列表
	 */
	private void loadCollectList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Same type mapping as collectType.
				int type = itemType == 0 ? 0 : 3;
				CollectDatabase db = new CollectDatabase(ResultsAndDemandsDetailActivity.this);

				// Returns the rows saved by this user for this item; one or more means it is
				// favorited.
				List<CollectItem> list = db.query(null, "type=? and userId =? and typeId=?", new String[]{
						type + "", LoginSession.getUserId(), itemId + ""}, null, null, null, null);

				Message msg = messageHandler.obtainMessage();
				msg.what = MSG_LOAD_COLLECTS;
				msg.obj = list;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * 处理消息
	 */
	Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case MSG_COLLECT_RESULT:
					isCollected = (Boolean) msg.obj;

					if (isCollected) {
						sendCollectChangedBroadcast();
						sendCollectListChangedBroadcast();
						// Re-queries after a successful insert so collectList holds the new row id
						// that a later delete needs.
						loadCollectList();
						ToastUtils.showToast(getString(R.string.tribe_collect_success));
					} else {
						ToastUtils.showToast(getString(R.string.collect_fail));
					}
					updateCollectButton();
					break;
				case MSG_LOAD_COLLECTS:
					collectList.clear();
					List<CollectItem> list = (List<CollectItem>) msg.obj;
					// Any matching row marks the item as favorited.
					if (list.size() > 0) {
						isCollected = true;
					} else {
						isCollected = false;
					}
					collectList.addAll(list);

					updateCollectButton();
					break;
				case MSG_CANCEL_COLLECT:
					sendCollectChangedBroadcast();
					sendCollectListChangedBroadcast();

					isCollected = false;
					updateCollectButton();
					ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));
					break;
			}

			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * 取消收藏
	 */
	private void deleteCollect() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				CollectDatabase db = new CollectDatabase(ResultsAndDemandsDetailActivity.this);

				// Deletes only the first matching row; with an empty list nothing is deleted and
				// no message is sent.
				if (collectList.size() > 0 && collectList != null) {
					int id = collectList.get(0).id;
					db.delete(id);

					Message msg = messageHandler.obtainMessage();
					msg.what = MSG_CANCEL_COLLECT;
					msg.sendToTarget();
				}

			}
		}).start();
	}

	/**
	 * Updates the toolbar icon to match isCollected.
	 */
	private void updateCollectButton() {
		if (isCollected) {
			setRightBtn1(R.drawable.collection_selected);
		} else {
			setRightBtn1(R.drawable.collection);
		}
	}

	/**
	 * Broadcast actions that other screens can listen for to refresh favorites; both are sent
	 * after each insert or delete.
	 */
	private void sendCollectChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.refresh.collect");
		sendBroadcast(intent);
	}

	private void sendCollectListChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.refresh.collect.list");
		sendBroadcast(intent);
	}
}
