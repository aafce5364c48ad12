/*
 * Backs a paged list of offline activities. It gives its refreshing base adapter the activity list
 * URL, the response class and the page key, and asks for 10 items a page with no filters. Each
 * parsed item is bound into a row with a logo sized from the screen width, plus its name, sponsor
 * and time. Tapping a row opens the offline detail screen with the item's numeric id.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.offline.OfflineDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.OfflineListResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineListAdapter extends MyRefreshRecyclerBaseAdapter {

    public OfflineListAdapter(Context mContext) {
        super(mContext, mContext.getString(R.string.no_data_tip));
    }

    /**
     * Sends the id as an int extra under the key id.
     */
    private void openOfflineDetail(int id) {
        Intent intent = new Intent();
        intent.setClass(mContext, OfflineDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.actListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return OfflineListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int PageIndex) {
        // Returns null when either the response or its data list is missing, otherwise the parsed
        // list; the page index is not used.
        ArrayList<FairAbsInfoNew> dataList = null;
        OfflineListResponse offlineResponse = (OfflineListResponse) baseResponse;
        if (offlineResponse != null &&offlineResponse.data != null) {
            dataList = offlineResponse.data;
        }
        return dataList;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap, int PageIndex) {
        // Only the page size is set; this list sends no filter parameters.
        paramsMap.put("pageSize", "10");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cast before the null check, since every row uses the one holder class.
        OfflineViewHolder offlineViewHolder = (OfflineViewHolder) holder;
        final FairAbsInfoNew fain = (FairAbsInfoNew) mDataList.get(position);
        if (fain != null) {
            ViewGroup.LayoutParams params = offlineViewHolder.logoImage.getLayoutParams();
            // The logo is one third of the screen wide with a 3:2 ratio, e.g. 360 x 240 px on a
            // 1080 px screen.
            params.width = ScreenUtils.getScreenWidth(mContext) / 3;
            params.height = params.width * 2 / 3;
            offlineViewHolder.logoImage.setLayoutParams(params);
            FacePhotoLoader.getInstance().loadImage(fain.eLogo, offlineViewHolder.logoImage);
            // Name, sponsor and time are written only when they contain text.
            if (!TextUtils.isEmpty(fain.eName)) {
                offlineViewHolder.titleText.setText(fain.eName);
            }

            if (!TextUtils.isEmpty(fain.sponsor)) {
                offlineViewHolder.unitText.setText(fain.sponsor);
            }

            if(!TextUtils.isEmpty(fain.eTime)) {
                offlineViewHolder.timeText.setText(fain.eTime);
            }

            // Copied into a final local so the anonymous listener captures this bind's id.
            final int id = fain.eId;
            offlineViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOfflineDetail(id);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the XML layout params apply to the
        // row.
        View convertView = mInflater.inflate(R.layout.offline_list_item, parent, false);
        return new OfflineViewHolder(convertView);
    }

    /**
     * Looks up the row views once per inflated layout, so binding only sets values and sizes.
     */
    private class OfflineViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer;
        private ImageView logoImage;
        private TextView titleText;
        private TextView unitText;
        private TextView timeText;

        public OfflineViewHolder(View v) {
            super(v);
            itemContainer = (LinearLayout) v.findViewById(R.id.ll_item);
            logoImage = (ImageView) v.findViewById(R.id.iv_offline_list_item_img);
            titleText = (TextView) v.findViewById(R.id.tv_offline_list_item_title);
            unitText = (TextView) v.findViewById(R.id.tv_offline_list_item_unit);
            timeText = (TextView) v.findViewById(R.id.tv_offline_list_item_time);
        }
    }
}
