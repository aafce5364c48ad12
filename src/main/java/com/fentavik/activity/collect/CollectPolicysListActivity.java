/*
 * Shows the user's saved policy entries in a refreshable list with swipe-to-delete, and keeps its
 * own copy of the loaded rows in items so a swiped position can be turned into a stored entry.
 * onCreate builds the titled layout with a search button, wires the adapter and swipe helper
 * through initView, then registers a receiver. The receiver only raises a flag, and onResume turns
 * that flag into one reload. A delete removes the entry from the collect database on a worker
 * thread, then hands the item to the UI-thread handler, which drops it from both lists and
 * broadcasts a general collect-refresh action.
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
import com.fentavik.collect.PolicyCollectAdapter;
import com.fentavik.swipe.CollectLoadHelper;
import com.fentavik.swipe.SwipeCallback;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.ContentView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class CollectPolicysListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;

    private PolicyCollectAdapter adapter;

    private SwipeCallback swipeCallback;

    private CollectLoadHelper collectLoadHelper;

    /**
     * Copy of the adapter's last loaded rows, replaced whole on each response; deleteCallback
     * indexes it by adapter position, so its order must match the rows on screen.
     */
    private ArrayList<CollectItem> items = new ArrayList<>();

    private RefreshBroadcastReceiver receiver;

    /**
     * Set by the receiver, possibly while another screen is on top, and cleared in onResume after
     * the reload starts, so several broadcasts in a row still cause a single refresh.
     */
    private boolean needRefresh = false;

    private void initView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new PolicyCollectAdapter(this);
        adapter.initRecyclerView(recyclerView);
        swipeCallback = new SwipeCallback();
        collectLoadHelper = new CollectLoadHelper(swipeCallback);
        // The swipe helper goes on the inner AnimRF recycler view that getAnimRFRecyclerView
        // returns, not on the refresh wrapper.
        collectLoadHelper.attachToRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Each load clears items and refills it, so after a refresh an old position no longer
        // points at the same entry.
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
                .setlayout(R.layout.collect_policys_list_activity)
                .setTitleId(R.string.type_policy)
                .setFirstDrawableId(R.drawable.ic_search)
                .build());
        initView();
        receiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the list-specific action is watched. The "action.refresh.collect" this screen sends
        // after its own deletes does not match, so a local delete does not also schedule a reload.
        filter.addAction("action.refresh.collect.list");
        // Registered for the whole lifetime of the activity and removed in onDestroy, so
        // broadcasts that arrive while the screen is paused or hidden are still counted.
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
        // The reload waits until the screen is visible again. The flag is cleared at once, so a
        // later resume with no new broadcast does not reload.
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


    /**
     * 删除成功后发广播通知刷新收藏
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    /**
     * Built during field initialisation on the thread that creates the activity, normally the main
     * thread, so handleMessage may touch the adapter and items.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // The item is found by equality, not by the swiped position, because the list may have
            // been reloaded while the database delete ran. For example, a row swiped at position 3
            // may now sit at 1, or be gone, which gives -1 and skips the removal.
            int index = items.indexOf(msg.obj);
            if (index >= 0) {
                adapter.reMove(index);
                items.remove(index);
            }
            // Sent even when the row is no longer listed, because the stored entry has already
            // been deleted.
            sendRefreshBroadcast();
            // Returning false also runs the Handler's own handleMessage, which does nothing here
            // because this Handler is not subclassed.
            return false;
        }
    });

    @Override
    public void deleteCallback(final int position) {
        // The row is read on the UI thread before the delete; the item is sent back so its
        // current index is removed on the UI side.
        final CollectItem item = items.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh CollectDatabase is opened for each delete, and the entry is matched by
                // item.id.
                new CollectDatabase(CollectPolicysListActivity.this).delete(item.id);
                // obtainMessage binds the message to handler, so sendToTarget delivers it on the
                // handler's thread and not on this worker.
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
                // The adapter is created in initView before the receiver is registered, so this
                // check only matters if that order changes.
                if (adapter != null)
                    needRefresh = true;
            }
        }
    }
}
