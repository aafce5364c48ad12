/*
 * Lists demand items page by page. The overrides give MyRefreshRecyclerBaseAdapter the demand-list
 * endpoint, the DemandListResponse class, the page size and industry filter, and the page key
 * pageIndex, and they pull the item list out of each response. Each row reads a DemandInfo from
 * mDataList and shows its location, title, price and a type icon. Tapping a row opens
 * ResultsAndDemandsDetailActivity with that item. The industryType parameter holds a code only
 * after setIndustryType has run, because the field starts out null.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.DemandListResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DemandListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Filter code taken from IndustryDict.filterCodes. It stays null until setIndustryType is
     * called and is put into every request as it is.
     */
    private String industryType;

    public DemandListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return DemandListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.demandListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        DemandListResponse result = (DemandListResponse) response;
        // A null response yields null, not an empty list; otherwise the response's data list is
        // returned unchanged.
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes mDataList holds DemandInfo objects, as onRefreshData returns. A null
        // entry skips all binding, so the holder keeps whatever it last showed.
        final DemandInfo demand = (DemandInfo) mDataList.get(position);
        if (demand != null) {
            DemandViewHolder demandHolder = (DemandViewHolder) holder;
            // Province and city are joined by one space, so "A" and "B" give "A B". A null part
            // shows as the text null through Java string concatenation.
            demandHolder.address.setText(demand.province + " " + demand.city);
            demandHolder.title.setText(demand.title);
            // Only a price equal to this exact literal is shown bare. Any other value, e.g. "500",
            // gets the ¥ sign (U+00A5) prefixed and shows as "¥500".
            if ("面议".equals(demand.price)) {
                demandHolder.price.setText(demand.price);
            } else {
                demandHolder.price.setText("\u00A5" + demand.price);
            }
            Drawable drawable = null;
            // demandType values 1 to 4 each pick an icon. Any other value leaves drawable null,
            // and the icon step below is skipped.
            switch (demand.demandType) {
                case 1:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
                case 2:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 3:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 4:
                    drawable = mContext.getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing sensible without bounds. Using the minimum
                // width and height draws the icon at its own size to the left of the title.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                demandHolder.title.setCompoundDrawables(drawable, null, null, null);
                demandHolder.title.setCompoundDrawablePadding(10);
            }
            // A new listener is made on each bind and captures this row's demand, so a recycled
            // holder opens the item it currently shows.
            demandHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetailActivity(demand);
                }
            });
        }
    }

    /**
     * Sends the id as a string, e.g. 7 becomes "7", together with type 1 and the whole DemandInfo
     * under com.fentavik.content. The object overload of putExtra compiles only because DemandInfo
     * is Serializable or Parcelable.
     */
    private void startDetailActivity(DemandInfo item) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", item.id + "");
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", item);
        mContext.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.demands_list_item, null, false);
        DemandViewHolder holder = new DemandViewHolder(view);
        return holder;
    }

    /**
     * Maps a filter position to its code, e.g. position 2 reads IndustryDict.filterCodes[2]. A
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public void setIndustryType(int postion) {
        industryType = IndustryDict.filterCodes[postion];
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        // Page size is fixed at ten. The page number is not put here; onGetPageParameterKey only
        // names its key.
        params.put("pageSize", "10");
        params.put("industryType", industryType);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }
}
