/*
 * Backs a paged list of fairs for the channel user held in the login session, shown in two row
 * styles. getItemViewType sends fairs with status 4 to a large banner row and every other status
 * to a detail row. onCreateViewHolder and onBindViewHolder switch on that same type, so each
 * holder is cast to the class built for it. Detail rows size their image from the screen width and
 * show a colored status label and counts; both styles open the fair detail screen when tapped.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.FairAllSigningResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FairListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; all three must stay in step, because a code with no case makes
     * onCreateViewHolder return null.
     */
    private final int viewTypeStarting = 1;
    private final int viewTypeFair = 2;

    public FairListAdapter(Context mContext) {
        super(mContext, mContext.getString(R.string.no_data_tip));
    }

    /**
     * Builds the detail intent with the fair id as text, its name and its numeric status under the
     * fentavik extra keys.
     */
    private void openFairDetail(FairAbsInfoNew fain) {
        Intent intent = new Intent();
        intent.setClass(mContext, FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", fain.eId + "");
        intent.putExtra("com.fentavik.title", fain.eName);
        intent.putExtra("com.fentavik.status", fain.eStatus);
        mContext.startActivity(intent);
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getExhibitionByPlaceUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return FairAllSigningResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int PageIndex) {
        // Returns the fairs from the parsed response, or null when there is none; the page index
        // is not used.
        FairAllSigningResponse allSigningResponse = (FairAllSigningResponse) baseResponse;
        return allSigningResponse != null ? allSigningResponse.data : null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap, int PageIndex) {
        // Requests pages of 10 fairs for the channel user id taken from the login session.
        paramsMap.put("userName", LoginSession.getChannelUserId());
        paramsMap.put("pageSize", "10");
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        FairAbsInfoNew fain = (FairAbsInfoNew) mDataList.get(position);
        // Status 4 picks the banner layout; any other value, including unknown ones, falls back to
        // the detail layout.
        if (fain.eStatus == 4) {
            type = viewTypeStarting;
        } else {
            type = viewTypeFair;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FairAbsInfoNew fair = (FairAbsInfoNew) mDataList.get(position);
        // The type is recomputed from the same item, so the cast below matches the holder class
        // created in onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (fair != null) {
            switch (viewType) {
                case viewTypeFair:
                    FairViewHolder viewHolder2 = (FairViewHolder) holder;
                    // A null or empty name or sponsor is written as an empty string, so a recycled
                    // row never keeps the previous fair's text.
                    if (!TextUtils.isEmpty(fair.eName)) {
                        viewHolder2.titleText.setText(fair.eName);
                    } else {
                        viewHolder2.titleText.setText("");
                    }

                    if (!TextUtils.isEmpty(fair.sponsor)) {
                        viewHolder2.unitText.setText(fair.sponsor);
                    } else {
                        viewHolder2.unitText.setText("");
                    }

                    viewHolder2.timeText.setText(fair.eTime);
                    viewHolder2.joinNumberText.setText(fair.joinNum + "");

                    // The image is a third of the screen width with a 3:2 shape, e.g. a 1080 px
                    // screen gives 360 by 240 px; it is set on every bind.
                    ViewGroup.LayoutParams params = viewHolder2.fairImage.getLayoutParams();
                    params.width = ScreenUtils.getScreenWidth(mContext) / 3;
                    params.height = params.width * 2 / 3;
                    viewHolder2.fairImage.setLayoutParams(params);
                    viewHolder2.fairImage.setVisibility(View.VISIBLE);

                    viewHolder2.flowerNumberText.setText(fair.flowerNum + "");
                    viewHolder2.congratulationNumberText.setText(fair.congratulationNum + "");
                    FacePhotoLoader.getInstance().loadImage(fair.eLogo, viewHolder2.fairImage);

                    // Status 2 and 3 both show the registration label in blue, 4 shows the
                    // starting label and 5 the ended label in the muted color; any other value
                    // leaves the label as the view already had it.
                    switch (fair.eStatus) {
                        case 2:
                            viewHolder2.statusText.setText(mContext.getResources().getString(R.string.action_status_registrate));
                            viewHolder2.statusText.setTextColor(mContext.getResources().getColor(R.color.blue));
                            break;
                        case 3:
                            viewHolder2.statusText.setText(mContext.getResources().getString(R.string.action_status_registrate));
                            viewHolder2.statusText.setTextColor(mContext.getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            viewHolder2.statusText.setText(mContext.getResources().getString(R.string.action_status_starting));
                            viewHolder2.statusText.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                            break;
                        case 5:
                            viewHolder2.statusText.setText(mContext.getResources().getString(R.string.action_status_end));
                            viewHolder2.statusText.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                            break;
                        default:
                            break;
                    }
                    // Captures this bind's fair so a recycled holder opens the fair it now shows.
                    viewHolder2.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFairDetail(fair);
                        }
                    });
                    break;
                case viewTypeStarting:
                    StartingViewHolder viewHolder = (StartingViewHolder) holder;
                    viewHolder.titleText.setText(fair.eName);
                    // Randomly pick one of two banner backgrounds
                    double random = Math.random() * 10;
                    Logger.log("LocalFairAdapter", "random = " + random);
                    // Math.random() * 10 lies in [0, 10), so values above 5.0 pick the first
                    // background and the rest the second, about half each; the value is logged
                    // under the tag shown.
                    if (random > 5.0) {
                        viewHolder.fairImage.setBackgroundResource(R.drawable.fair_ing_bg);
                    } else {
                        viewHolder.fairImage.setBackgroundResource(R.drawable.fair_ing_bg2);
                    }
                    // Banner rows take taps on their whole container rather than on a touch helper
                    // view.
                    viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFairDetail(fair);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeFair:
                // The parent is passed with attachToRoot false, so the row gets layout params from
                // the XML without being added to the list yet.
                view = mInflater.inflate(R.layout.fair_lv_item, parent, false);
                holder = new FairViewHolder(view);
                break;
            case viewTypeStarting:
                view = mInflater.inflate(R.layout.fair_starting_item, parent, false);
                holder = new StartingViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Detail-row views looked up once per inflated layout and reused on every bind.
     */
    private class FairViewHolder extends RecyclerView.ViewHolder {
        public ImageView fairImage;
        public TextView titleText;
        public TextView timeText;
        public TextView unitText;
        public TextView joinNumberText;
        public TextView flowerNumberText;
        public TextView congratulationNumberText;
        public TextView statusText;
        public RelativeLayout touchHelperItem;
        public View divider;

        public FairViewHolder(View itemView) {
            super(itemView);
            fairImage = (ImageView) itemView.findViewById(R.id.iv_fair_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_fair_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_fair_time);
            unitText = (TextView) itemView.findViewById(R.id.tv_fair_unit);
            joinNumberText = (TextView) itemView.findViewById(R.id.tv_fair_join_number);
            flowerNumberText = (TextView) itemView.findViewById(R.id.tv_fair_flovers);
            congratulationNumberText = (TextView) itemView.findViewById(R.id.tv_fair_congratulations);
            statusText = (TextView) itemView.findViewById(R.id.tv_fair_status);
            touchHelperItem = (RelativeLayout) itemView.findViewById(R.id.touch_helper_item);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Banner-row views, sized once when the holder is made; as an inner class it reads the
     * adapter's mContext for the screen width.
     */
    private class StartingViewHolder extends RecyclerView.ViewHolder {
        public ImageView fairImage;
        public TextView titleText;
        public RelativeLayout itemContainer;
        public View divider;

        public StartingViewHolder(View itemView) {
            super(itemView);
            fairImage = (ImageView) itemView.findViewById(R.id.iv_fair_img);
            ViewGroup.LayoutParams params = fairImage.getLayoutParams();
            // The image spans the screen minus 10 dp with height two thirds of that, e.g. if 10 dp
            // is 30 px, a 1080 px screen gives 1050 by 700 px.
            params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(10.0F);
            params.height = params.width * 2 / 3;
            fairImage.setLayoutParams(params);
            titleText = (TextView) itemView.findViewById(R.id.tv_fair_title);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            divider = itemView.findViewById(R.id.line);

            // The divider spans the full screen width and is 10 dp tall.
            ViewGroup.LayoutParams params2 = divider.getLayoutParams();
            params2.width = ScreenUtils.getScreenWidth(mContext);
            params2.height = ScreenUtils.dpToPx(10.0F);
            divider.setLayoutParams(params2);
        }
    }
}
