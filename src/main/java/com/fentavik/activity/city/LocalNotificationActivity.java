/*
 * Shows the logged-in user's list from NotificationListAdapter, which loads in reverse and
 * refreshes only by pulling at the start. The adapter reports each finished load through a
 * callback with a flag. The callback picks a scroll position from the new item count and stores
 * that count in lastItemCount for the next load. The page does nothing further unless a user id is
 * present.
 */
package com.fentavik.activity.city;

import android.os.Bundle;
import android.text.TextUtils;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.NotificationListAdapter;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.AnimRFRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 通知列表页面，未登录时直接关闭
 */

public class LocalNotificationActivity extends SideTransitionBaseActivity {
	MyRefreshRecyclerView recyclerView;
	NotificationListAdapter notificationAdapter;
	/**
	 * Item count after the previous load. It is 0 until the first callback, so a first load that
	 * takes the else-branch moves to the full count.
	 */
	private int lastItemCount = 0;

	private void initViews() {
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(
				this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(this,
				layoutManager.getOrientation(), true, ScreenUtils.dpToPx(10f)));
		notificationAdapter = new NotificationListAdapter(this);
		// Pulling to refresh is allowed only at the start of the list.
		recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START);
		notificationAdapter
				.setInitViewCompleteCallback(new MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback() {
					@Override
					public void complete(int flag) {
						// With flag 1 and more than two items, the list jumps to the last
						// position. Otherwise it moves by how much the list grew. For example, 30
						// items now after 20 before moves to position 10.
						if (flag == 1
								&& notificationAdapter.getItemCount() > 2) {
							recyclerView
									.moveToPosition(notificationAdapter
											.getItemCount());
						} else {
							recyclerView.moveToPosition(notificationAdapter
									.getItemCount()
									- lastItemCount);
						}
						// Updated only after the move, because the else-branch above subtracts the
						// previous count.
						lastItemCount = notificationAdapter.getItemCount();
					}
				});
		notificationAdapter.setReverseLoad(true);
		notificationAdapter.initRecyclerView(recyclerView);
		// 设置成自动刷新
		recyclerView.setRefresh(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the page closes before any layout is set, so the fields stay
		// null.
		if (TextUtils.isEmpty(LoginSession.getUserId())) {
			finish();
		} else {
			setContentViewWithTitleAndBack(getString(R.string.notification),
					R.layout.single_recyclerview, false, 0);
			initViews();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
