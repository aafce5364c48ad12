/*
 * Shows a refreshable video list whose header holds a row of video-type tabs and a scrolling strip
 * of creators. The type list and the creator list are pushed in from outside through the two
 * public setters, which may run before or after the views exist. A setter renders at once only
 * when its view is already bound, and initViews renders whatever has arrived by then. Tapping a
 * type tab hands its id to the list adapter, restarts the refresh and moves the highlight; tapping
 * a creator opens the detail screen.
 */
package com.velmetia.multivideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.fragment.LazyBaseFragment;
import com.fentavik.utils.ToastUtils;
import com.velmetia.middleplugin.view.UpView;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.adapter.MultiVideoSearchAdapter;
import com.velmetia.multivideo.task.data.mode.DockCenterInfo;
import com.velmetia.multivideo.task.data.mode.VideoTypeInfo;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;

/**
 * 微视频列表
 */
public class MultiVideoListFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;
    /**
     * 头部滚动显示的创作达人
     */
    private UpView upView;
    private LinearLayout typeContainer;

    /**
     * Null until setDockCenters runs; showCreators builds nothing while it is null.
     */
    private ArrayList<DockCenterInfo> dockCenterInfos;
    private ArrayList<View> creatorViews = new ArrayList<>();
    private MultiVideoSearchAdapter videoAdapter;
    /**
     * Holds the very list passed to setVideoTypes, with the "最新" entry already inserted at index
     * 0.
     */
    private ArrayList<VideoTypeInfo> videoTypes;
    /**
     * One item layout per entry of videoTypes, in the same order; selectType indexes it by tab
     * position, so it is rebuilt together with the tabs.
     */
    private LinearLayout[] typeItemViews;

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root here.
        rootView = inflater.inflate(R.layout.multi_video_list_layout, null, false);
    }

    /**
     * 设置视频类型
     * @param videoTypes
     */
    public void setVideoTypes(ArrayList<VideoTypeInfo> videoTypes){
        this.videoTypes=videoTypes;
        // The caller's list is changed in place: an entry with id 0 goes in at index 0. For
        // example [A(id 5), B(id 7)] becomes [最新(0), A(5), B(7)], and tapping A later hands "5" to
        // the adapter.
        VideoTypeInfo videoTypeInfo=new VideoTypeInfo();
        videoTypeInfo.id=0;
        videoTypeInfo.name="最新";
        this.videoTypes.add(0,videoTypeInfo);
        // A reply that comes before the fragment's view exists is shown by initViews.
        if(typeContainer!=null){
            showVideoTypes();
        }
    }

    /**
     * 设置创作达人
     * @param dockCenters
     */
    public void setDockCenters(ArrayList<DockCenterInfo> dockCenters){
        this.dockCenterInfos=dockCenters;
        if(upView!=null){
            showCreators();
        }
    }

    @Override
    protected void loadData() {
        // Starts the first pull-to-refresh; recyclerView is only set in initViews, so this relies
        // on initViews having run.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView=(MyRefreshRecyclerView)rootView.findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager animRFLinearLayoutManager=new AnimRFLinearLayoutManager (getActivity());
        recyclerView.setLayoutManager(animRFLinearLayoutManager);

        LayoutInflater from = LayoutInflater.from(getActivity());
        // The header is added to the recycler view, and the type row and creator strip are looked
        // up inside it rather than in rootView.
        View headerParent = from.inflate(R.layout.multi_video_header_view, null, false);
        recyclerView.addHeaderView(headerParent);

        videoAdapter = new MultiVideoSearchAdapter(getActivity());
        // The adapter attaches itself to recyclerView; the type tabs later call setVideoType on it
        // before each refresh.
        videoAdapter.initRecyclerView(recyclerView);

        upView=(UpView)headerParent.findViewById(R.id.up_ad);

        typeContainer=(LinearLayout)headerParent.findViewById(R.id.ll_video_type);
        // Each call does nothing here if its data has not arrived yet; the matching setter renders
        // it later.
        showVideoTypes();
        showCreators();
    }

    /**
     * 显示视频类型列表
     */
    private void showVideoTypes(){
        if(videoTypes!=null){
            int size= videoTypes.size();
            LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
            // Old tabs are cleared only when there is at least one new one; through setVideoTypes
            // the list holds at least the inserted entry, so size is at least 1.
            if(size>0){
                typeContainer.removeAllViews();
            }
            typeItemViews=new LinearLayout[size];
            for(int i=0;i<size;i++){
                // Captured so each click listener highlights its own tab index, while the type id
                // travels in the view's tag.
                final  int position=i;
                VideoTypeInfo videoTypeInfo= videoTypes.get(i);
                View view=layoutInflater.inflate(R.layout.video_type_item_layout,null,false);
                typeItemViews[i]=(LinearLayout) view.findViewById(R.id.ll_item);
                TextView name=(TextView)view.findViewById(R.id.tv_name);
                ImageView typePhoto=(ImageView)view.findViewById(R.id.iv_type_img);
                name.setText(videoTypeInfo.name);
                // Only the first tab may fall back to the bundled icon, and only when its image
                // URL is empty; every other tab loads its image through the loader.
                if(i==0&&TextUtils.isEmpty(videoTypeInfo.img)){
                    typePhoto.setImageResource(R.drawable.icon_new_video_type);
                }else{
                    FacePhotoLoader.getInstance().loadImage(videoTypeInfo.img,typePhoto);
                }
                view.setTag(videoTypeInfo.id);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set from an int id, so this cast unboxes it; the adapter
                        // takes the id as a string, e.g. id 0 becomes "0".
                        int id=(int)v.getTag();
                        if(videoAdapter!=null){
                            videoAdapter.setVideoType(String.valueOf(id));
                            recyclerView.startRefresh();
                        }
                        selectType(position);
                    }
                });
                typeContainer.addView(view);
            }
            // Each rebuild resets the highlight to the first tab.
            selectType(0);
        }
    }

    /**
     * 显示创作达人
     */
    private void showCreators(){
        // getActivity() is null while the fragment is detached, so a late setDockCenters call then
        // builds nothing.
        if(dockCenterInfos!=null&&getActivity()!=null){
            int size=dockCenterInfos.size();
            LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
            creatorViews=new ArrayList<>();
            for(int i=0;i<size;i++){
                final  DockCenterInfo dockCenterInfo= dockCenterInfos.get(i);
                View view=layoutInflater.inflate(R.layout.creator_item_layout,null,false);
                CircleImageView facePhoto=(CircleImageView)view.findViewById(R.id.cv_face_photo);
                TextView name=(TextView)view.findViewById(R.id.tv_name);
                TextView content=(TextView)view.findViewById(R.id.tv_content);
                content.setVisibility(View.VISIBLE);

                FacePhotoLoader.getInstance().loadImage(dockCenterInfo.facePhoto, facePhoto);
                name.setText(dockCenterInfo.showName);
                content.setText(dockCenterInfo.dockTitle);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The creator's dockId is passed on as the video id for the detail screen.
                        openDetail(dockCenterInfo.dockId);
                    }
                });
                // creatorViews is rebuilt on every call, so the strip shows only the current set.
                creatorViews.add(view);
            }
            // Replaces the strip's content with one view per creator, in list order.
            upView.setViews(creatorViews);
        }
    }

    /**
     * 查看视频详情
     * @param videoId
     */
    private void openDetail(int videoId) {
        // Without a network only a toast is shown and no screen opens.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(R.string.net_no_work);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MultiVideoDetailActivity.class);
            // The detail screen gets the id under this extra key; the collected-videos fragment
            // uses the same key.
            intent.putExtra("com.fentavik.int", videoId);
            startActivity(intent);
        }

    }

    /**
     * 选中视频类型item
     * @param selectPosition 选中item位置
     */
    private void selectType(int selectPosition){
        // The selected tab gets the background color and every other tab white; typeItemViews must
        // already have been built by showVideoTypes.
        for (int i=0;i<typeItemViews.length;i++){
            if(selectPosition==i){
                typeItemViews[i].setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));
            }else{
                typeItemViews[i].setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }


    /**
     * Restarts the list refresh on request from outside; recyclerView exists only after initViews.
     */
    public void refresh(){
        recyclerView.startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
