/*
 * Lists appraisal entries in a refreshable recycler view driven by `AppraiseListAdapter`. When the
 * adapter reports a selected entry, its id and content are posted to the appraisal endpoint. On
 * success the matching row is removed from the adapter's list, and the stored unappraised counter
 * is lowered by one, never going below zero.
 */
package com.fentavik.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.appraise.AppraiseListAdapter;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.AppraiselistResponse;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AppraiseActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;
    /**
     * Holds the list data that the success callback searches by id and removes rows from.
     */
    AppraiseListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(getString(R.string.chat_appraise), R.layout.single_recyclerview, false, 0);
        initView();
    }

    private void initView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(AppraiseActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AppraiseListAdapter(AppraiseActivity.this);
        adapter.initRecyclerView(recyclerView);
        // Each selection from the adapter goes straight to the server post below, with no
        // confirmation step.
        adapter.setListener(new AppraiseListAdapter.AppraiseListener() {
            @Override
            public void onAppraiseSelected(String appraiseId, String content) {
                deleteAppraise(appraiseId, content);
            }
        });
        // Called only after the layout manager and adapter are attached to the view.
        recyclerView.setRefresh(true);
    }


    /**
     * An empty or null id returns before any request. A non-empty id must be a decimal integer,
     * since it is parsed for matching against each row's numeric id.
     */
    private void deleteAppraise(String appraiseId, String content) {
        if (TextUtils.isEmpty(appraiseId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", appraiseId);
        params.put("body", content);
        final int id = Integer.parseInt(appraiseId);
        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setParams(params);
        protocol.setUrl(ApiUrls.appraiseUrl);
        protocol.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException exception, Bundle extra) {
                closeProgressBar();
                if (taskId == 1) {
                    if (adapter != null) {
                        ArrayList<BaseData> dataList = adapter.getDataList();
                        if (dataList != null) {
                            int size = dataList.size();
                            // Every item is cast to `AppraiseInfo`, so the adapter list must hold
                            // only that type. The loop stops after the first match, so only one
                            // row with that id is removed.
                            for (int i = 0; i < size; i++) {
                                AppraiselistResponse.AppraiseInfo appraiseInfo = (AppraiselistResponse.AppraiseInfo) dataList.get(i);
                                if (appraiseInfo.id == id) {
                                    adapter.reMove(i);
                                    break;
                                }
                            }
                        }

                        // Decrements the stored counter only while it is positive. For example, 0
                        // is written back as 0 and 3 becomes 2, even when no row matched the id.
                        int appraise = AppPreferences.getUnApprise();
                        if (appraise > 0) {
                            appraise--;
                        }
                        AppPreferences.setUnApprise(appraise);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    onException(taskId, exception);
                }
            }
        });
        startProgressBarThread(taskThread);
        registerThread(taskThread);
    }

}
