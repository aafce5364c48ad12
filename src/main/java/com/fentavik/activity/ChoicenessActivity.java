/*
 * Shows the featured list in a pull-to-refresh RecyclerView that refreshes only from the start and
 * loads in reverse. After each load, the adapter's callback moves the list so the view stays near
 * where the user was, using lastItemCount to measure how many items were added. A refresh is
 * started as soon as the list is set up.
 */
package com.fentavik.activity;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.ChoicenessAdapter;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.AnimRFRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * @ClassName:ChoicenessActivity
 * @Description:精选
 */
public class ChoicenessActivity extends SideTransitionBaseActivity {
    private String TAG = ChoicenessActivity.class.getSimpleName();
    private MyRefreshRecyclerView recyclerView;
    private ChoicenessAdapter adapter;
    /**
     * The adapter's item count after the previous load; it starts at 0.
     */
    private int lastItemCount = 0;

    //对RecyclerView进行初始化
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(ChoicenessActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(
                ChoicenessActivity.this,
                layoutManager.getOrientation(),
                true,
                ScreenUtils.dpToPx(10.0F)));

        adapter = new ChoicenessAdapter(this);
        adapter.setInitViewCompleteCallback(new MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback() {
            @Override
            public void complete(int count) {
                recyclerView.smoothToPosition(adapter.getItemCount());
            }
        });
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START);
        //刷新完成后，手动定位到位置
        adapter.setInitViewCompleteCallback(new MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback() {
            @Override
            public void complete(int count) {
                // One loaded item with more than two items total moves to the end. Otherwise the
                // list moves by the growth, so going from 10 to 20 items moves to position 10.
                if (count == 1 && adapter.getItemCount() > 2) {
                    recyclerView.moveToPosition(adapter.getItemCount());
                } else {
                    recyclerView.moveToPosition(
                            adapter.getItemCount() - lastItemCount);
                }
                lastItemCount = adapter.getItemCount();
            }
        });

        // Reverse loading is set before the adapter binds to the view.
        adapter.setReverseLoad(true);
        adapter.initRecyclerView(recyclerView);
        // Starts the first load right away, which later fires the callback above.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(R.string.choice, R.layout.choiceness_activity_layout, false, 0);

        initRecyclerView();
    }

    @Override
    protected void onLLBackPressed() {
        super.onLLBackPressed();
    }
}
