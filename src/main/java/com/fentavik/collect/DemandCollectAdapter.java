/*
 * Lists the user's collected demands in swipe rows with a delete action. The base adapter loads
 * them as DemandInfo records, selected by type "3" and the current user id through setSqlType and
 * setSelectionArgs. Binding builds an address line from province and city, formats the price, and
 * puts a type icon before the title. A tap on the content opens ResultsAndDemandsDetailActivity,
 * and a tap on delete hands the bound position to the hosting context, which must implement
 * CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.utils.LoginSession;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class DemandCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface callback;

    public DemandCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // Creating this adapter from a context that does not implement the delete callback
        // interface throws ClassCastException here.
        callback = (CollectDeleteCallbackInterface) context;
    }

    public class DemandViewHolder extends ActionViewHolder {

        public TextView titleText;
        public TextView addressText;
        public TextView priceText;

        public DemandViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_demands_list_title);
            addressText = (TextView) itemView.findViewById(R.id.tv_demands_list_adress);
            priceText = (TextView) itemView.findViewById(R.id.tv_demands_list_price);
        }
    }

    /**
     * The detail screen gets the demand id as a string, type 1, the full DemandInfo under the
     * content key, and from=true.
     */
    private void openDemandDetail(DemandInfo demand) {
        //跳转到需求详情
        Intent intent = new Intent(context, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", demand.id + "");
        intent.putExtra("type", 1);
        intent.putExtra("com.fentavik.content", demand);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

    /**
     * 获取的数据类型
     */
    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return DemandInfo.class;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The type "3" value pairs with the "type" column from setSqlType; the second value pairs
        // with "userId".
        return new String[]{"3", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.demands_list_with_delete_item, parent, false);
        return new DemandViewHolder(view);
    }

    /**
     * 数据交互
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DemandInfo demand = ((DemandInfo) mDataList.get(position));
        if (demand != null) {
            DemandViewHolder demandViewHolder = (DemandViewHolder) holder;
            //设置地址
            if (TextUtils.isEmpty(demand.province) || TextUtils.isEmpty(demand.city)) {
                if (!TextUtils.isEmpty(demand.province)) {
                    demandViewHolder.addressText.setText(demand.province);
                } else if (!TextUtils.isEmpty(demand.city)) {
                    demandViewHolder.addressText.setText(demand.city);
                } else {
                    demandViewHolder.addressText.setText("");
                }
            } else {
                demandViewHolder.addressText.setText(demand.province + " " + demand.city);
            }
            //设置title
            if (!TextUtils.isEmpty(demand.title)) {
                demandViewHolder.titleText.setText(demand.title);
            } else {
                demandViewHolder.titleText.setText("");
            }
            //设置价格
            if (!TextUtils.isEmpty(demand.price)) {
                // The literal 面议 is shown unchanged. Any other non-empty price gets a ¥ prefix, so
                // "200" becomes "¥200". An empty price gives "".
                if ("面议".equals(demand.price)) {
                    demandViewHolder.priceText.setText(demand.price);
                } else {
                    demandViewHolder.priceText.setText("¥" + demand.price);
                }

            } else {
                demandViewHolder.priceText.setText("");
            }
            // demandType values 1 to 4 each choose a drawable. Any other value leaves drawable
            // null, and the icon step below is skipped.
            Drawable drawable = null;//需求类型图标
            switch (demand.demandType) {
                case 1://技术难题
                    drawable = context.getResources().getDrawable(R.drawable.ic_problem_require);
                    break;
                case 2://资金投入
                    drawable = context.getResources().getDrawable(R.drawable.ic_investment_require);
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(R.drawable.ic_consultation_require);
                    break;
                case 4:
                    drawable = context.getResources().getDrawable(R.drawable.ic_patent_require);
                    break;
            }
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first; without this the icon would have empty bounds and not
                // appear. The padding of 10 is in pixels.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                demandViewHolder.titleText.setCompoundDrawables(drawable, null, null, null);
                demandViewHolder.titleText.setCompoundDrawablePadding(10);
            }
            demandViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到需求详情
                    openDemandDetail(demand);
                }
            });
            // The position is captured when the row is bound and passed to the host, which
            // performs the deletion.
            demandViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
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
