/*
 * Shows a list page filled by FairListAdapter inside a pull-to-refresh recycler view, with two
 * icons above it. onCreate sets the titled layout first and then calls initViews, because every
 * view lookup in initViews needs that layout to be in place. Both icons are handled by one
 * onClick. The service icon opens ServerActivity with a chat page address and a heading. The top
 * icon scrolls the list back to its first row.
 */
package com.fentavik.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.FairListAdapter;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 同城展会列表页面
 */

public class LocalFairActivity extends SideTransitionBaseActivity implements
		View.OnClickListener {
	/**
	 * Assigned in initViews. onClick checks it for null before scrolling.
	 */
	private MyRefreshRecyclerView recyclerView;
	private ImageView serviceIcon, topIcon;

	private void initViews() {
		serviceIcon = (ImageView) findViewById(R.id.iv_service);
		topIcon = (ImageView) findViewById(R.id.iv_top);
		serviceIcon.setOnClickListener(this);
		topIcon.setOnClickListener(this);
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		// The divider follows the layout manager's orientation and is 1 dp thick, converted to
		// pixels for the current screen.
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(
				this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(this,
				layoutManager.getOrientation(), true, ScreenUtils.dpToPx(1f)));
		// The adapter is not kept in a field. After initRecyclerView, the activity reaches the
		// list only through recyclerView.
		FairListAdapter fairListAdapter = new FairListAdapter(this);
		fairListAdapter.initRecyclerView(recyclerView);
		// 设置成自动刷新
		recyclerView.setRefresh(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_service:
			openServiceActivity();
			break;
		case R.id.iv_top:
			if (recyclerView != null) {
				// Position 0 is the first row. The list scrolls there with animation instead of
				// jumping.
				recyclerView.smoothToPosition(0);
			}
			break;
		default:
			break;
		}
	}

	private void openServiceActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ServerActivity.class);
		// ServerActivity reads the page address under the "com.fentavik.string" key and the heading
		// under "title".
		intent.putExtra("com.fentavik.string", ApiUrls.kfChatUrl);
		intent.putExtra("title", getString(R.string.service));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitleAndBack(R.string.local_fair,
				R.layout.local_fair_activity_layout, false, 0);
		initViews();

	}

}
