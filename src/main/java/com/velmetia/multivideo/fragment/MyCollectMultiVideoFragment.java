/*
 * Shows the signed-in user's collected videos in a ListView, loaded by one POST request whose
 * reply either fills the adapter or shows the empty view. A broadcast receiver is registered on
 * the host activity when the layout is inflated and unregistered in onDestroy; each matching
 * broadcast reloads the list. Opening a video starts the detail screen for a result and passes the
 * row position, so a returned position removes that row locally without a reload. The first load
 * happens only when a login session exists.
 */
package com.velmetia.multivideo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavik.fragment.LazyBaseFragment;
import com.fentavik.utils.ToastUtils;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.adapter.CollectVideoAdapter;
import com.velmetia.multivideo.task.data.MyMultiVideoRsponse;
import com.fentavik.task.exception.KyException;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;

import java.util.HashMap;

/**
 * 我收藏的视频
 * - 收到刷新广播后重新加载数据
 */
public class MyCollectMultiVideoFragment extends LazyBaseFragment {
    private ListView listView;
    private CollectVideoAdapter collectAdapter;
    /**
     * Shown when a load returns no rows, or when the last row is removed after the detail screen
     * returns.
     */
    private View emptyView;//空视图
    private TextView noDataView;
    private RefreshReceiver refreshReceiver;//刷新收藏视频广播

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.my_collect_video_fragment,null,false);

        // 初始化刷新视频广播
        refreshReceiver = new MyCollectMultiVideoFragment.RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.key.refresh.collect.video");
        // Registered on the activity rather than the fragment, so it is unregistered through the
        // activity in onDestroy; getActivity() must be non-null here.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void loadData() {
        // No request is sent when logged out; the broadcast receiver reloads without this check.
        if (LoginSession.isLoggedIn()) {
            loadCollectedVideos();
        }
    }

    @Override
    protected void initViews() {
        emptyView=rootView.findViewById(R.id.empty_view);
        noDataView=(TextView)rootView.findViewById(R.id.no_data);
        noDataView.setText(R.string.multi_video_no_data_tip);

        listView=(ListView)rootView.findViewById(R.id.my_collect_video_list);
        collectAdapter=new CollectVideoAdapter(getActivity());
        listView.setAdapter(collectAdapter);
        collectAdapter.setCollectItemListener(new CollectVideoAdapter.CollectItemListener() {
            @Override
            public void onItemClick(int videoId, int position) {
                openVideoDetail(videoId,position);
            }
        });
    }

    /**
     * 获取收藏的视频列表
     */
    private void loadCollectedVideos(){
        HashMap<String, String> params = new HashMap<>();
        params.put("type","3");
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().myMultiVideoUrl);
        request.setParams(params);
        request.setResponseClass(MyMultiVideoRsponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int status, KyException exception, Bundle bundle) {
                // Runs before the status check so the loading indicator ends on success and on
                // failure alike.
                cancelLoading();
                // Only status 1 counts as success; every other status goes to handleRequestError
                // with the exception.
                if (status == 1) {
                    MyMultiVideoRsponse rsponse = (MyMultiVideoRsponse) request.getResponse();
                    // Null data and an empty list are both shown as the empty view; an empty list
                    // also replaces the adapter's previous rows.
                    if (rsponse != null&&rsponse.data!=null&&rsponse.data.size()>0){
                        emptyView.setVisibility(View.GONE);
                        collectAdapter.setData(rsponse.data);
                    }else{
                        if (rsponse != null&&rsponse.data!=null){
                            collectAdapter.setData(rsponse.data);
                        }
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    handleRequestError(status, exception);
                }
            }
        });
        startTask(thread);
        trackThread(thread);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Request code 1 matches the one used in openVideoDetail.
            case 1:
                if(resultCode==Activity.RESULT_OK&&data!=null){
                    // -1 is the default when the detail screen sent no position, and then nothing
                    // is removed. For example, position 2 removes the third row; if that was the
                    // only row left, the empty view appears.
                    int position=data.getIntExtra("position",-1);
                    if(position!=-1){
                        collectAdapter.removeItem(position);
                        if(collectAdapter.getCount()<=0){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 打开视频详情
     * @param videoId 视频id
     * @param position 记录视频在列表的位置-用于删除
     */
    private void openVideoDetail(int videoId,int position){
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(R.string.net_no_work);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MultiVideoDetailActivity.class);
            intent.putExtra("com.fentavik.int", videoId);
            // The row position goes to the detail screen and back so onActivityResult can drop
            // that row on RESULT_OK.
            intent.putExtra("position",position);
            startActivityForResult(intent,1);
        }
    }

    /**
     * 刷新视频广播接收者
     */
    private class RefreshReceiver extends BroadcastReceiver {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();
            // Matches the same action string that inflateLayout registered.
            if ("action.key.refresh.collect.video".equals(str)) {
                loadCollectedVideos();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in inflateLayout; getActivity() must still return the
        // activity here.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
