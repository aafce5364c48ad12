/*
 * Lists the user's collected research units in swipe rows that also expose a delete action. The
 * base adapter loads CollegeInfo records selected by the column names from setSqlType and the
 * matching values from setSelectionArgs: type "2" and the logged-in user's id. Binding fills the
 * texts and the face photo. A tap on the content opens CollegeDetailActivity, and a tap on delete
 * passes the bound position to the hosting context, which handles the actual removal.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * 功能：科研单位
 */
public class CollegeCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface callback;


    public CollegeCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // The cast means this adapter can only be built from a context that implements
        // CollectDeleteCallbackInterface; any other context throws ClassCastException here.
        callback = (CollectDeleteCallbackInterface) context;
    }

    /**
     * ActionViewHolder provides the contentView and deleteView used during binding; this subclass
     * adds the college fields.
     */
    public class CollegeViewHolder extends ActionViewHolder {

        public CircleImageView iconImage;
        public TextView nameText;
        public TextView subjectText;
        public TextView provinceText;
        public TextView cityText;
        public TextView achievementNumText;
        public TextView expertNumText;
        public TextView testNumText;

        public CollegeViewHolder(View itemView) {
            super(itemView);
            iconImage = (CircleImageView) itemView.findViewById(R.id.iv_college_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_college_name);
            subjectText = (TextView) itemView.findViewById(R.id.tv_research_field);
            provinceText = (TextView) itemView.findViewById(R.id.tv_province);
            cityText = (TextView) itemView.findViewById(R.id.tv_city);
            achievementNumText = (TextView) itemView.findViewById(R.id.tv_achievement_num);
            expertNumText = (TextView) itemView.findViewById(R.id.tv_expert_num);
            testNumText = (TextView) itemView.findViewById(R.id.tv_test_num);
        }
    }

    /**
     * The detail screen receives the college user id, the whole CollegeInfo under the content key,
     * and from=true.
     */
    private void openCollegeDetail(CollegeInfo college) {
        Intent intent = new Intent(context, CollegeDetailActivity.class);
        intent.putExtra("id", college.collegeUserId);
        intent.putExtra("com.fentavik.content", college);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

    /**
     * 获取的数据类型
     */
    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return CollegeInfo.class;
    }

    /**
     * The column names line up by index with the values from setSelectionArgs: "type" goes with
     * "2" and "userId" with the current login id.
     */
    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The user id is read on every call, so a change of login affects the next query.
        return new String[]{"2", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = mInflater.inflate(R.layout.colleges_list_with_delete_item, parent, false);
        return new CollegeCollectAdapter.CollegeViewHolder(view);

    }

    /**
     * 数据交互
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is captured as final so that the click listener opens the item bound at this
        // moment, even if the list changes later.
        final CollegeInfo college = ((CollegeInfo) mDataList.get(position));
        if (college != null) {
            CollegeViewHolder collegeViewHolder = (CollegeViewHolder) holder;
            collegeViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCollegeDetail(college);
                }
            });
            //头像
            FacePhotoLoader.getInstance().displayFacePhoto(college.facePhoto, collegeViewHolder.iconImage);
            collegeViewHolder.nameText.setText(college.collegeName);//名字
            collegeViewHolder.subjectText.setText(college.subject);//领域
            collegeViewHolder.achievementNumText.setText(college.tecNum);//技术成果
            // These counts are joined with "" to become text, for example 12 becomes "12". Passing
            // a bare int to setText would look it up as a string resource id instead.
            collegeViewHolder.expertNumText.setText(college.expertNum + "");//专家数量
            collegeViewHolder.testNumText.setText(college.labNum + "");//测试数量
            collegeViewHolder.provinceText.setText(college.province);//省
            collegeViewHolder.cityText.setText(college.city);//市
            // Delete reports the position captured at bind time; the host decides what to remove
            // and how to refresh.
            collegeViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.deleteCallback(position);
                    }
                }
            });
        }
    }
}
