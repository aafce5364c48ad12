/*
 * Lists the experts of one fair. The fair's fairId is sent as eId to getExhExpertListUrl with a
 * page size of ten, and rows come from ExpertListResponse. Each row fills name, photo, unit and
 * subject into an ExpertHolder, writing empty strings for missing text. A tap opens
 * ActionRequireDetailActivity with the fair id, the expert's numeric user id, the status given at
 * construction, the expert's name and type 3. fairId and status are set once in the constructor
 * and no method changes them.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ExpertListResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionExpertListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Made from the constructor's context. onCreateViewHolder uses this inflater rather than the
     * base class's mInflater.
     */
    private final LayoutInflater layoutInflater;
    private String fairId;
    /**
     * Not read while binding; it is passed unchanged to the detail screen on each tap.
     */
    private int status;

    public ActionExpertListAdapter(Context context, String fairId, int status) {
        super(context, context.getString(R.string.no_data_tip));
        this.fairId = fairId;
        this.status = status;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast comes before the null check. A null entry passes the cast and then skips all
        // binding.
        final ExpertListResponse.ExpertList expert = (ExpertListResponse.ExpertList)
                mDataList.get(position);
        ExpertHolder holder = (ExpertHolder) viewHolder;
        if (null != expert) {
            if (!TextUtils.isEmpty(expert.showName)) {
                holder.nameView.setText(expert.showName);
            } else {
                holder.nameView.setText("");
            }
            // FacePhotoLoader loads the photo into the circular image view, even when the other
            // fields are empty.
            FacePhotoLoader.getInstance().displayFacePhoto(expert.facePhoto, holder
                    .photoView);
            if (!TextUtils.isEmpty(expert.unit)) {
                holder.collegeView.setText(expert.unit);
            } else {
                holder.collegeView.setText("");
            }
            if (!TextUtils.isEmpty(expert.subject)) {
                holder.specialtyView.setText(expert.subject);
            } else {
                holder.specialtyView.setText("");
            }

            // The listener captures this row's expert, so a recycled holder opens the expert it
            // currently shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openExpertDetail(expert);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating with the parent but without attaching gives the row RecyclerView layout
        // parameters.
        View view = layoutInflater.inflate(R.layout.action_expert_list_item, viewGroup, false);
        ExpertHolder holder = new ExpertHolder(view);
        return holder;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }


    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ExpertListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getExhExpertListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        ExpertListResponse result = (ExpertListResponse) response;
        // An empty list is also turned into null. A response whose data has size 0 returns the
        // same null as a missing response.
        return result != null && result.data != null && result.data.size() != 0 ? result.data : null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        params.put("pageSize", "10");
        // The fair id from the constructor filters the list and is put into the map as it is, even
        // when it is null.
        params.put("eId", fairId);
    }

    /**
     * 打开专家详情
     *
     * @param expert
     */
    private void openExpertDetail(ExpertListResponse.ExpertList expert) {
        // userId arrives as a string and is parsed to an int. A non-numeric or empty value makes
        // Integer.parseInt throw NumberFormatException before startActivity is reached.
        Intent intent = new Intent();
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.int", Integer.parseInt(expert.userId));
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("com.fentavik.title", expert.showName);
        intent.putExtra("type", 3);
        intent.setClass(mContext, ActionRequireDetailActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Holds the container, photo and three text views of one row, looked up once when the row is
     * inflated.
     */
    public class ExpertHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private CircleImageView photoView;
        private TextView nameView;
        private TextView collegeView;
        private TextView specialtyView;

        public ExpertHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_action_expert_item);
            photoView = (CircleImageView) view.findViewById(R.id.cv_action_expert_item_photo);
            nameView = (TextView) view.findViewById(R.id.tv_action_expert_item_name);
            collegeView = (TextView) view.findViewById(R.id.tv_action_expert_item_college);
            specialtyView = (TextView) view.findViewById(R.id.tv_action_expert_item_specialty);
        }
    }
}
