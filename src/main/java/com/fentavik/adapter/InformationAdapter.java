/*
 * Pages one category of news from newsListUrl and shows each PolicyInfor entry, with listType both
 * choosing the category and driving layout, binding and navigation. listType indexes newsTypes,
 * which fills the newsType request parameter and the type extra sent to InformationDetailActivity.
 * Type 0 uses the service-dynamics layout with a resizable picture; every other type uses the
 * policy layout with a leading icon picked from the type.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.holder.PolicyViewHolder;
import com.fentavik.holder.ServiceDynamicsViewHolder;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.InformationCentreResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class InformationAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * listType must lie in 0 to 3, since it indexes this array in openDetail and
     * onSetRequestParams.
     */
    private String[] newsTypes = new String[]{"service", "policy", "tec", "notice"};
    private int listType = 0;

    public InformationAdapter(Context context, int listType) {
        super(context, context.getString(R.string.no_data_tip));
        this.listType = listType;
    }

    /**
     * Sends the entry id and its category string; the full entry object is attached only for type
     * 1.
     */
    private void openDetail(PolicyInfor infor) {
        Intent intent = new Intent();
        intent.putExtra("id", infor.id);
        intent.putExtra("type", newsTypes[listType]);
        //仅政策资讯需要传递content
        if (listType == 1) {
            intent.putExtra("com.fentavik.content", infor);
        }
        intent.setClass(mContext, InformationDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows come straight from the base adapter's list, so every element is expected to be a
        // PolicyInfor.
        final PolicyInfor info = (PolicyInfor) mDataList.get(position);
        if (listType == 0) {
            ServiceDynamicsViewHolder serviceDynamicsViewHolder = ((ServiceDynamicsViewHolder) holder);
            if (!TextUtils.isEmpty(info.title)) {
                serviceDynamicsViewHolder.title.setText(info.title);
            } else {
                serviceDynamicsViewHolder.title.setText("");
            }
            if (!TextUtils.isEmpty(info.source)) {
                serviceDynamicsViewHolder.mechanism.setText(info.source);
                serviceDynamicsViewHolder.mechanism.setVisibility(View.VISIBLE);
            } else {
                serviceDynamicsViewHolder.mechanism.setVisibility(View.GONE);
            }
            serviceDynamicsViewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(info);
                }
            });
            // The picture width is a third of the screen and its height two thirds of that, e.g.
            // 1080 px gives 360 by 240 px.
            ViewGroup.LayoutParams params = serviceDynamicsViewHolder.picture.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(mContext) / 3;
            params.height = params.width * 2 / 3;

            serviceDynamicsViewHolder.picture.setLayoutParams(params);
            if (!TextUtils.isEmpty(info.pics)) {
                serviceDynamicsViewHolder.picture.setVisibility(View.VISIBLE);
                FacePhotoLoader.getInstance().loadImage(info.pics, serviceDynamicsViewHolder.picture);
            } else {
                serviceDynamicsViewHolder.picture.setVisibility(View.GONE);
            }

        } else {
            PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
            policyViewHolder.title.setText(info.title);
            if (!TextUtils.isEmpty(info.source)) {
                policyViewHolder.agencyName.setText(info.source);
            } else {
                policyViewHolder.agencyName.setText("");
            }
            // Type 1 gets the policy icon, type 2 the information icon, and any other non-zero
            // type the announcement icon.
            Drawable drawable = mContext.getResources().getDrawable(1 == listType ? R.drawable.ic_policy_icon
                    : 2 == listType ? R.drawable.ic_information_icon : R.drawable.ic_announcement);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first or the icon would not show at a usable size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            policyViewHolder.title.setCompoundDrawables(drawable, null, null, null);
            policyViewHolder.title.setCompoundDrawablePadding(10);
            policyViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(info);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // The layout follows listType only; the viewType argument is not consulted.
        if (listType == 0) {
            View serviceDynamicsLayout = mInflater.inflate(R.layout.service_dynamics_item_list, parent, false);
            vh = new ServiceDynamicsViewHolder(serviceDynamicsLayout);
        } else {
            View policyLayout = mInflater.inflate(R.layout.policy_list_item, parent, false);
            vh = new PolicyViewHolder(policyLayout);
        }
        return vh;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return InformationCentreResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.newsListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        InformationCentreResponse result = (InformationCentreResponse) response;
        // A null response or an empty data list both yield null.
        if (result != null && result.data.size() > 0) {
            return result.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> requestParams, int page) {
        requestParams.put("pageSize", "10");
        // The category string sent here matches the one passed to the detail screen.
        requestParams.put("newsType", newsTypes[listType]);
    }
}
