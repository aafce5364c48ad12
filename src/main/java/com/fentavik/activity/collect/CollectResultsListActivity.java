/*
 * Shows the user's saved results entries in a refreshable list with swipe-to-delete, mirroring the
 * loaded rows in items so a swiped position can be mapped to a stored entry. Setup happens in
 * onCreate: the titled layout with a search button, then the adapter and swipe helper, then a
 * receiver that marks the list as stale. The stale mark is acted on in onResume with one reload.
 * Deleting runs the database removal on a background thread, then passes the item to a UI-thread
 * handler, which removes the row from adapter and mirror and broadcasts that collected data
 * changed.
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
import com.fentavik.collect.AchievementCollectAdapter;
import com.fentavik.swipe.CollectLoadHelper;
import com.fentavik.swipe.SwipeCallback;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.ContentView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CollectResultsListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;

    private AchievementCollectAdapter adapter;

    private SwipeCallback swipeCallback;

    private CollectLoadHelper collectLoadHelper;

    /**
     * Replaced whole on every adapter response; positions from deleteCallback index it directly,
     * so it has to stay in the same order as the adapter rows.
     */
    private ArrayList<CollectItem> items = new ArrayList<>();

    private RefreshBroadcastReceiver receiver;

    /**
     * Raised by the receiver and cleared in onResume, so any number of broadcasts while hidden
     * lead to one refresh.
     */
    private boolean needRefresh = false;

    private void initView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new AchievementCollectAdapter(this);
        adapter.initRecyclerView(recyclerView);
        swipeCallback = new SwipeCallback();
        collectLoadHelper = new CollectLoadHelper(swipeCallback);
        // Swipe handling is attached to the inner recycler view from getAnimRFRecyclerView rather
        // than to the refresh container.
        collectLoadHelper.attachToRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Every load clears items before adding, so indexes from before a refresh no longer apply
        // afterwards.
        adapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback() {
            @Override
            public void onResponse(List<CollectItem> list) {
                items.clear();
                items.addAll(list);
            }
        });
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ContentView.ContentViewBuilder().hasBackBtn(true)
                .setlayout(R.layout.collect_results_list_activity)
                .setTitleId(R.string.type_results)
                .setFirstDrawableId(R.drawable.ic_search)
                .build());
        initView();
        receiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This action differs from the one sendRefreshBroadcast emits, so deletes made on this
        // screen do not mark it stale.
        filter.addAction("action.refresh.collect.list");
        // Stays registered until onDestroy, so broadcasts that arrive while another screen is in
        // front still set needRefresh.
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
        // Reload is postponed to the next resume; the flag is reset right after so later resumes
        // skip it.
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

    private void sendRefreshBroadcast() {
        // 通知刷新收藏
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    /**
     * Created with the activity on its main thread, so list and adapter changes in handleMessage
     * happen on the UI thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // Searches for the item by equality because a reload during the delete can shift it.
            // An item swiped at position 2 might now be at 0, or absent, giving -1 so nothing is
            // removed.
            int index = items.indexOf(msg.obj);
            if (index >= 0) {
                adapter.reMove(index);
                items.remove(index);
            }
            // Broadcast regardless of whether the row was still shown, since storage has already
            // changed.
            sendRefreshBroadcast();
            // False lets the Handler's own handleMessage run afterwards, and in this unsubclassed
            // Handler that does nothing.
            return false;
        }
    });

    @Override
    public void deleteCallback(final int position) {
        // Storage work runs off the UI thread; the row's item travels in the message's obj field.
        final CollectItem item = items.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deletes by item.id through a new CollectDatabase instance for each swipe.
                new CollectDatabase(CollectResultsListActivity.this).delete(item.id);
                // The message is bound to handler, so sendToTarget delivers it back on the UI
                // thread.
                Message message = handler.obtainMessage();
                message.obj = item;
                message.sendToTarget();
            }
        }).start();
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refresh.collect.list")) {
                // The adapter already exists by the time the receiver is registered, so this guard
                // only matters if setup order changes.
                if (adapter != null)
                    needRefresh = true;
            }
        }
    }

}
