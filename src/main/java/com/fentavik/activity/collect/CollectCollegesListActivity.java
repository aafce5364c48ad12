/*
 * Lists saved items stored in CollectDatabase, with a swipe helper attached to the list.
 * CollegeCollectAdapter loads the rows and hands each result to a callback that copies it into
 * dataList, which maps positions to items. deleteCallback removes the stored row on a worker
 * thread. The handler then drops the item from the adapter and from dataList on the main thread
 * and broadcasts a refresh action. The receiver only records a list-refresh broadcast in
 * needRefresh, and onResume performs the refresh.
 */
package com.fentavik.activity.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.fentavik.R;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.collect.CollegeCollectAdapter;
import com.fentavik.swipe.CollectLoadHelper;
import com.fentavik.swipe.SwipeCallback;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.ContentView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的意向科研院列表页面
 */
public class CollectCollegesListActivity extends SideTransitionBaseActivity
		implements CollectDeleteCallbackInterface {
	private MyRefreshRecyclerView recyclerView;
	private SwipeCallback swipeCallback;
	private CollegeCollectAdapter adapter;

	private CollectLoadHelper collectLoadHelper;

	private RefreshBroadcastReceiver receiver;

	/**
	 * Same order as the adapter's last loaded rows. Positions passed to deleteCallback index into
	 * it.
	 */
	private ArrayList<CollectItem> dataList = new ArrayList<CollectItem>();

	/**
	 * Set by the receiver and cleared in onResume, so repeated broadcasts while the page is hidden
	 * cause only one refresh.
	 */
	private boolean needRefresh = false;

	private void initViews() {
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(
				this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CollegeCollectAdapter(this);
		adapter.initRecyclerView(recyclerView);
		swipeCallback = new SwipeCallback();
		collectLoadHelper = new CollectLoadHelper(swipeCallback);
		// The helper is attached to the inner AnimRFRecyclerView, not to the wrapper.
		collectLoadHelper.attachToRecyclerView(recyclerView.getAnimRFRecyclerView());
		adapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback() {
			@Override
			public void onResponse(List<CollectItem> dataList) {
				// Clearing first makes a reload replace the mirror instead of extending it. An
				// empty result leaves dataList empty.
				CollectCollegesListActivity.this.dataList.clear();
				CollectCollegesListActivity.this.dataList.addAll(dataList);
			}
		});
		// 设置成自动刷新
		recyclerView.setRefresh(true);
	}

	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only marks the list as stale, and the refresh happens in onResume. adapter stays
			// null until initViews runs.
			if (intent.getAction().equals("action.refresh.collect.list")) {
				if (adapter != null) {
					needRefresh = true;
				}
			}
		}

	}

	/**
	 * Sends an action other than the one this page registers for, so its own deletes do not mark
	 * it for a refresh.
	 */
	private void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.refresh.collect");
		sendBroadcast(intent);
	}

	/**
	 * Built on the main thread during construction, so messages are handled there, together with
	 * the adapter and dataList.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The deleted item's current position is removed from the adapter and from the mirror
			// list so that the two stay aligned for later deletes.
			int position = dataList.indexOf(msg.obj);
			// -1 means no matching item is left in dataList. The removal is skipped, but the
			// broadcast still goes out.
			if (position >= 0) {
				adapter.reMove(position);
				dataList.remove(position);
			}
			sendRefreshBroadcast();
			// false lets the Handler continue to its own handleMessage, which is empty for a plain
			// Handler.
			return false;
		}
	});

	/**
	 * The database delete runs on a new thread for each call. The row disappears only when the
	 * handler message arrives, and the handler looks the item up by object because deletes can
	 * finish out of order.
	 */
	@Override
	public void deleteCallback(final int position) {
		final CollectItem item = dataList.get(position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The item was taken on the main thread, so a refresh that replaces dataList
				// does not change which id is deleted.
				new CollectDatabase(CollectCollegesListActivity.this)
						.delete(item.id);

				// obtainMessage ties the message to handler, so sendToTarget delivers it on the
				// main thread.
				Message msg = handler.obtainMessage();
				msg.obj = item;
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ContentView.ContentViewBuilder().hasBackBtn(true)
				.setlayout(R.layout.collect_colleges_list_activity)
				.setTitleId(R.string.type_colleges)
				.setFirstDrawableId(R.drawable.ic_search).build());
		initViews();
		// Registered after initViews so adapter is set before any broadcast arrives. It is
		// unregistered in onDestroy.
		receiver = new RefreshBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refresh.collect.list");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag makes one refresh cover every broadcast received since the last
		// resume.
		if (needRefresh) {
			recyclerView.startRefresh();
			needRefresh = false;
		}
	}

	@Override
	protected void onRightBtn1Pressed() {
		super.onRightBtn1Pressed();
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}
}
