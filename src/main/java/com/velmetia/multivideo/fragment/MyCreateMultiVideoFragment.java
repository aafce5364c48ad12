/*
 * Lists the videos of one tab of the user's video pages in a refreshable recycler view; the
 * integer "type" argument picks the tab and is handed to the adapter. The adapter shows the rows
 * and reports taps through onItemClick, which opens the create-video screen for that row with
 * request code 2. When that screen returns RESULT_OK with a video object, the adapter updates its
 * data and the recycler's inner adapter redraws. loadData refreshes only for a logged-in session,
 * and two public methods let a parent start a refresh.
 */
package com.velmetia.multivideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.fragment.LazyBaseFragment;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.CreateMultiVideoActivity;
import com.velmetia.multivideo.adapter.CreateVideoAdapter;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.fentavik.utils.LoginSession;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 我创建的视频列表
 */
public class MyCreateMultiVideoFragment extends LazyBaseFragment implements CreateVideoAdapter.CreateVideoListener {
    /**
     * Set only in initViews; both refresh methods and onActivityResult depend on it.
     */
    private MyRefreshRecyclerView recyclerView;
    private CreateVideoAdapter adapter;

    /**
     * Overwritten in inflateLayout from the arguments; getInt returns 0 if "type" is missing, and
     * getArguments() must not be null.
     */
    private int videoType=1;//视频类型, 由参数 type 传入


    /**
     * 打开我创建视频
     * @param multiVideoInfo
     */
    private void openCreateVideo(MultiVideoInfo multiVideoInfo){
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateMultiVideoActivity.class);
        intent.putExtra("com.fentavik.object", multiVideoInfo);
        // Request code 2 is matched in onActivityResult, where the edited object comes back under
        // the same extra key.
        startActivityForResult(intent,2);
    }

    @Override
    public void onItemClick(int position) {
        if(adapter!=null){
            // Null-checked because the adapter exists only after initViews.
            openCreateVideo(adapter.getVideoInfo(position));
        }
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.inc_recycleview,null,false);
        // Runs before initViews, so the adapter is built with the argument's type.
        videoType=getArguments().getInt("type");
    }

    @Override
    protected void loadData() {
        if (LoginSession.isLoggedIn()) {
            // Skipped when logged out; refreshIfReady and refresh do not check the login.
            recyclerView.setRefresh(true);
        }
    }

    @Override
    protected void initViews() {
        recyclerView=(MyRefreshRecyclerView)rootView.findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager=new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Gets the type, the empty-list tip text and this fragment as the item listener;
        // setCreateVideoListener then registers the same listener again.
        adapter=new CreateVideoAdapter(getActivity(),videoType,getString(R.string.multi_video_no_data_tip),this);
        adapter.initRecyclerView(recyclerView);
        adapter.setCreateVideoListener(this);
    }

    /**
     * 存在的时候刷新数据
     */
    public void refreshIfReady(){
        // Safe to call before initViews; the view is null until then and the call does nothing.
        if(recyclerView!=null){
            recyclerView.startRefresh();
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(){
        // Unlike refreshIfReady this needs initViews to have run first.
        recyclerView.startRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2:
                if(resultCode==Activity.RESULT_OK&&data!=null){
                    MultiVideoInfo multiVideoInfo=(MultiVideoInfo)data.getSerializableExtra("com.fentavik.object");
                    if(multiVideoInfo!=null){
                        adapter.updateVideoInfo(multiVideoInfo);
                        // The redraw goes through the recycler's inner adapter after the adapter's
                        // data has changed.
                        recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
