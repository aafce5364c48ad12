/*
 * Shows the video meeting rooms of one fair. onCreate takes the fair id from the extras, or closes
 * when there are none, creates the list with its adapter, then posts the id to the video dock list
 * endpoint. A successful reply with at least one entry fills the adapter; otherwise the empty view
 * is shown. Failed requests go to the base class's exception handling.
 */
package com.fentavik.activity.action;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.adapter.action.FairVideoDockAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.protocol.data.GetExhVideoDockListResponse;

import java.util.HashMap;

/**
 * 视频会议室列表
 */
public class FairVideoDockListActivity extends SideTransitionBaseActivity {

    private ListView listView;
    private FairVideoDockAdapter adapter;
    private String fairId;
    private View emptyView;

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.rv_fair_inisitute);
        adapter = new FairVideoDockAdapter(this);
        listView.setAdapter(adapter);

    }


    private void loadVideoDocks() {
        HashMap<String, String> body = new HashMap<String, String>();
        // Unlike the college list, this endpoint takes the fair id under the key exhId.
        body.put("exhId", "" + fairId);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().exhVideoDockListUrl);
        request.setParams(body);
        request.setResponseClass(GetExhVideoDockListResponse.class);
        TaskUtil.TaskThread taskThread = TaskUtil.execute(request, new TaskUtil.Callback() {

            @Override
            public void onComplete(int resultCode, KyException ex, Bundle bundle) {
                // Closed first, so the progress bar disappears whatever the result code.
                closeProgressBar();
                if (resultCode == 1) {
                    GetExhVideoDockListResponse response = (GetExhVideoDockListResponse) request.getResponse();
                    // Here data is the list itself, so a null or empty list shows the empty view
                    // and leaves the adapter untouched.
                    if (response != null && response.data != null && response.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(response.data);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }


                } else {
                    onException(resultCode, ex);
                }
            }
        });
        registerThread(taskThread);
        startProgressBarThread(taskThread);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fairId = bundle.getString("com.fentavik.fairId");

            setContentViewWithTitleAndBack("视频会议室",
                    R.layout.fair_video_dock_list_activity_layout,
                    false, 0);
            initViews();
            // Views are created before the request starts, since its callback uses emptyView and
            // adapter.
            loadVideoDocks();
        } else {
            finish();
        }
    }

}
