/*
 * Lists the user's card exchange records and sends a tapped record to the screen that matches its
 * state. Each tap, throttled by ClickGuard, fetches that card's details from the server, and the
 * callback opens either CardDetailActivity or EditCardActivity, both with request code 0. When
 * either returns RESULT_OK with a nonzero "id" extra, the adapter updates that card's state and
 * the list is redrawn. The right-hand title text opens the collected card list.
 */
package com.fentavik.activity.card;

import android.content.Intent;
import android.os.Bundle;

import com.velmetia.middleplugin.task.ExchangeCardResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import com.fentavik.task.exception.KyException;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.card.CardRecordAdapter;
import com.fentavik.utils.ClickGuard;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.HashMap;

/**
 * 消息记录
 */
public class CardMessageRecordListActivity extends SideTransitionBaseActivity {
	/** 记录列表 */
	private MyRefreshRecyclerView recyclerView;

	/** 适配器 */
	private CardRecordAdapter adapter;

	/** 打开名片详情 */
	private void openCardDetail(String userId, ExchangeCardInfo cardInfo) {
		// The extra keys match the ones CardDetailActivity.onCreate reads, and request code 0
		// routes its result to onActivityResult here.
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		intent.putExtra("com.fentavik.object", cardInfo);
		intent.setClass(this, CardDetailActivity.class);
		startActivityForResult(intent, 0);
	}

	/** 请求名片详情 */
	private void requestCardDetail(int cardId, final String userId) {
		// 名片详情
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cardId", "" + cardId);

		// Declared final so the callback can read the parsed response from it.
		final JsonPostProtocol request = new JsonPostProtocol();
		request.setUrl(ProtocolConfig.getInstance().cardDetailUrl);
		request.setParams(map);
		request.setResponseClass(ExchangeCardResponse.class);
		TaskUtil.TaskThread taskThread = TaskUtil.execute(request,
				new TaskUtil.Callback() {
					@Override
					public void onComplete(int taskId, KyException exception,
							Bundle bundle) {
						closeProgressBar();
						if (taskId == 1) {
							ExchangeCardResponse response = (ExchangeCardResponse) request.getResponse();
							// Records with a nonzero cardId are routed by their isRequestor/state
							// pair. The pairs (0,1), (0,2) and (1,2) open the detail screen, and
							// (1,1), an outgoing request still pending, opens the editor. A cardId
							// of 0 or any other pair does nothing.
							if (response != null && response.data != null) {
								// cardId非空且遇到请求,跳至名片详情界面
								if (response.data.cardId != 0
										&& response.data.isRequestor == 0
										&& response.data.state == 1) {
									openCardDetail(userId, response.data);
								}
								// cardId非空且遇到请求,跳至名片详情界面
								else if (response.data.cardId != 0
										&& response.data.isRequestor == 0
										&& response.data.state == 2) {
									openCardDetail(userId, response.data);
								}
								// cardId非空且发起请求,跳至编辑名片界面
								else if (response.data.cardId != 0
										&& response.data.isRequestor == 1
										&& response.data.state == 1) {
									openEditCard(userId, response.data);
								}
								// cardId非空且发起请求,跳至名片详情界面
								else if (response.data.cardId != 0
										&& response.data.isRequestor == 1
										&& response.data.state == 2) {
									openCardDetail(userId, response.data);
								}
							}
						} else {
							onException(taskId, exception);
						}
					}
				});
		// Unlike CardDetailActivity, this task is not registered with registerThread, so leaving the
		// screen does not interrupt it.
		startProgressBarThread(taskThread);
	}

	/** 打开编辑界面 */
	private void openEditCard(String userId, ExchangeCardInfo cardInfo) {
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		intent.putExtra("com.fentavik.object", cardInfo);
		intent.setClass(this, EditCardActivity.class);
		startActivityForResult(intent, 0);
	}

	/** 初始化组件 */
	private void initViews() {
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		adapter = new CardRecordAdapter(this);
		adapter.setOnItemClickListener(new CardRecordAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int cardId, String userId) {
				// isFastClick drops rapid repeated taps, so one tap starts only one detail
				// request.
				if (!ClickGuard.isFastClick()) {
					requestCardDetail(cardId, userId);
				}
			}
		});
		adapter.initRecyclerView(recyclerView);
		recyclerView.setRefresh(true);
	}

	private void openCardCollectList() {
		Intent intent = new Intent();
		intent.setClass(this, CardCollectListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onRightTextPressed() {
		super.onRightTextPressed();
		openCardCollectList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A missing extra reads as 0 and is ignored, as is a null result intent.
					int id = data.getIntExtra("id", 0);
					if (id != 0) {
						// After the adapter's data changes, the inner recycler's adapter is
						// notified so the rows redraw.
						adapter.updateCardState(id);
						recyclerView.getAnimRFRecyclerView().getAdapter()
								.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title, the single-list layout and the right-hand text that onRightTextPressed
		// responds to; initViews must follow because it looks up views in this layout.
		setContentViewWithTitleAndBackAndRightText("\u4ea4\u6362\u540d\u7247\u8bb0\u5f55",
				R.layout.single_recyclerview,
				"\u540d\u7247\u5939", false, 0);
		initViews();
	}
}
