/*
 * Shows a list page backed by ServiceMallListAdapter under two tap areas that open fixed web
 * pages. onCreate sets the titled layout, then initViews wires the click listeners, binds the
 * adapter to the recycler view and starts an automatic refresh. Both tap areas go through onClick
 * into openWebPage, which passes an address and a localized title to WebViewActivity.
 */
package com.fentavik.activity.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.adapter.ServiceMallListAdapter;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 服务商城主页面
 */
public class ServiceMallActivity extends SideTransitionBaseActivity implements
		View.OnClickListener {
	private MyRefreshRecyclerView recyclerView;
	/**
	 * Both layouts use this activity as their listener. onClick tells them apart by view id.
	 */
	private LinearLayout patentApplyLayout, highSalaryApplyLayout;

	private void initViews() {
		patentApplyLayout = (LinearLayout) findViewById(R.id.ll_service_mall_patent_apply);
		patentApplyLayout.setOnClickListener(this);
		highSalaryApplyLayout = (LinearLayout) findViewById(R.id.ll_service_mall_high_salary_apply);
		highSalaryApplyLayout.setOnClickListener(this);
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(
				this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(this,
				layoutManager.getOrientation(), true, ScreenUtils.dpToPx(1f)));
		// Not kept in a field. After initRecyclerView, the list is reached only through
		// recyclerView.
		ServiceMallListAdapter serviceMallListAdapter = new ServiceMallListAdapter(
				this);
		serviceMallListAdapter.initRecyclerView(recyclerView);
		// 设置成自动刷新
		recyclerView.setRefresh(true);

	}

	@Override
	public void onClick(View v) {
		// Ids other than the two tap areas match no case and do nothing.
		switch (v.getId()) {
		case R.id.ll_service_mall_patent_apply:
			// 以浏览器的方式打开网址
			openWebPage("http://www.mall.example/bbs/html/zhuanli/patent.html",
					getResources().getString(R.string.patent_apply));
			break;

		case R.id.ll_service_mall_high_salary_apply:
			// 以浏览器的方式打开网址
			openWebPage("http://www.mall.example/bbs/html/zhuanli/high-tech.html",
					getResources().getString(R.string.salary_apply));
			break;

		}
	}

	/**
	 * The "com.fentavik.string" and "title" extra keys must match what WebViewActivity reads.
	 */
	private void openWebPage(String url, String title) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("com.fentavik.string", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitleAndBack(R.string.service_mall,
				R.layout.service_mall_activity, false, 0);
		initViews();

	}

}
