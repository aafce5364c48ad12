/*
 * Turns a paged server list of dated article groups into a flat list of rows, where each group
 * becomes one time-header row followed by one article row. onRefreshData receives each parsed
 * ChoicenessResponse page, buildItems expands it into the private items list, and getItemCount,
 * getItemViewType and onBindViewHolder all read from that list. An article row uses the single
 * layout when its group has at most one article and the dual layout when it has more. Tapping any
 * article opens ArticleDetailActivity with that article's id.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ChoicenessResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoicenessAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * These values are returned by getItemViewType and used as case labels in onCreateViewHolder
     * and onBindViewHolder, so they must stay final fields with literal initializers to remain
     * compile-time constants.
     */
    private final int timeViewType = 0;
    private final int singleViewType = 1;
    private final int dualViewType = 2;

    /**
     * Flattened rows shared by the count, type and bind methods; buildItems only ever inserts into
     * it, at index 0.
     */
    private ArrayList<ItemData> items = new ArrayList<ItemData>();


    /**
     * The string passed to super is the empty-list tip; mContext and mInflater are inherited
     * fields that the holders and listeners below rely on.
     */
    public ChoicenessAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    //倒序插入到列表头部，每组为时间标题后接文章项
    private void buildItems(ArrayList<ChoicenessResponse.ChoicenessListInfo> listData) {
        ChoicenessResponse.ChoicenessListInfo itemData;
        ItemData articleItem;
        ItemData timeItem;
        int size = listData.size();
        // Iterating backwards while inserting at 0 keeps the batch in server order: for groups [A,
        // B], i=1 gives [timeB, artB], then i=0 gives [timeA, artA, timeB, artB].
        for (int i = size - 1; i >= 0; i--) {
            itemData = listData.get(i);
            articleItem = new ItemData();
            // A null, empty or one-element articleData gives a single row; two or more give a dual
            // row.
            if (itemData.articleData != null && itemData.articleData.size() > 1) {
                articleItem.viewType = dualViewType;
            } else {
                articleItem.viewType = singleViewType;
            }
            articleItem.articles = itemData.articleData;
            // Each call places its whole batch ahead of every row already in items, so a batch
            // loaded later appears above earlier ones.
            items.add(0, articleItem);

            timeItem = new ItemData();
            timeItem.viewType = timeViewType;
            timeItem.time = itemData.createTime;
            items.add(0, timeItem);
        }
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ChoicenessResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.kyCreamListUrl;
    }

    /**
     * The same result.data list is expanded into items and also handed back to the base adapter; a
     * null response builds nothing and returns null.
     */
    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        ChoicenessResponse result = (ChoicenessResponse) response;
        ArrayList<ChoicenessResponse.ChoicenessListInfo> list = null;
        if (result != null) {
            buildItems(result.data);
            list = result.data;
        }
        return list;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> requestParams, int page) {
        // Fixes the page size at 10 entries, which with buildItems means up to 20 rows per page.
        requestParams.put("pageSize", "10");
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Counts the flattened rows in items, so each server entry contributes two rows here.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // A viewType outside 0 to 2 leaves vh null.
        switch (viewType) {
            case timeViewType:
                View timeView = mInflater.inflate(R.layout.time_title_layout, parent, false);
                vh = new TimeViewHolder(timeView);
                break;
            case singleViewType:
                View singleView = mInflater.inflate(R.layout.choiceness_item_single_layout, parent, false);
                vh = new SingleViewHolder(singleView);
                break;
            case dualViewType:
                View dulView = mInflater.inflate(R.layout.choiceness_item_dul_layout, parent, false);
                vh = new DualViewHolder(dulView);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ArrayList<ChoicenessResponse.ArticleInfo> articles;

        ItemData itemData = items.get(position);
        ChoicenessResponse.ArticleInfo article;
        switch (viewType) {
            case timeViewType:
                TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
                timeViewHolder.timeView.setText(itemData.time);
                break;
            case singleViewType:
                SingleViewHolder singleViewHolder = (SingleViewHolder) holder;
                articles = itemData.articles;
                // With an empty list nothing is set and no listener is attached, so a recycled
                // holder keeps what its previous bind set.
                if (articles.size() > 0) {
                    article = articles.get(0);
                    singleViewHolder.titleView.setText(article.title);
                    singleViewHolder.descView.setText(Html.fromHtml(article.summary));
                    // The cover is hidden rather than loaded when the article has no image URL.
                    if (TextUtils.isEmpty(article.coverImg)) {
                        singleViewHolder.coverView.setVisibility(View.GONE);
                    } else {
                        singleViewHolder.coverView.setVisibility(View.VISIBLE);
                        FacePhotoLoader.getInstance().loadImage(article.coverImg, singleViewHolder.coverView);
                    }


                    // Both the container and the summary text open the same article, each through
                    // its own listener instance.
                    singleViewHolder.containerView.setOnClickListener(new ArticleClickListener(article));
                    singleViewHolder.descView.setOnClickListener(new ArticleClickListener(article));
                }

                break;
            case dualViewType:
                DualViewHolder dualViewHolder = (DualViewHolder) holder;
                articles = itemData.articles;
                int size = articles.size();
                // Holders are recycled, so sub-rows from an earlier bind must be cleared first or
                // they would pile up under the new group.
                dualViewHolder.subContainer.removeAllViews();
                for (int i = 0; i < size; i++) {
                    article = articles.get(i);
                    // Article 0 fills the large cover and title; each later article gets an
                    // inflated sub-row, so 3 articles give 1 header plus 2 sub-rows.
                    if (i == 0) {
                        dualViewHolder.titleView.setText(article.title);
                        FacePhotoLoader.getInstance().loadImage(article.coverImg, dualViewHolder.coverView);
                        dualViewHolder.coverView.setOnClickListener(new ArticleClickListener(article));
                    } else {
                        View subView = mInflater.inflate(R.layout.choiceness_item_dul_sub_layout, dualViewHolder.subContainer, false);
                        TextView subTitleView = (TextView) subView.findViewById(R.id.tv_choiceness_item_dul_sub_title);
                        ImageView subCoverView = (ImageView) subView.findViewById(R.id.iv_choiceness_item_dul_sub_img);
                        subTitleView.setText(article.title);
                        FacePhotoLoader.getInstance().loadImage(article.coverImg, subCoverView);
                        subView.setOnClickListener(new ArticleClickListener(article));
                        dualViewHolder.subContainer.addView(subView);
                    }
                }
                break;
        }
    }

    /**
     * One flattened row: time is set only for time rows and articles only for article rows.
     */
    private class ItemData {
        int viewType;
        String time;
        ArrayList<ChoicenessResponse.ArticleInfo> articles;
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;

        public TimeViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_common_time);
        }
    }

    private class SingleViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextView detailView;
        LinearLayout containerView;

        public SingleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_choiceness_item_single_title);
            descView = (TextView) view.findViewById(R.id.tv_choiceness_item_single_desc);
            detailView = (TextView) view.findViewById(R.id.tv_choiceness_item_single_detail);
            coverView = (ImageView) view.findViewById(R.id.iv_choiceness_item_single_img);
            containerView = (LinearLayout) view.findViewById(R.id.ll_item);
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            // Cover height is two thirds of the screen width, e.g. 1080 px wide gives 720 px.
            params.height = ScreenUtils.getScreenWidth(mContext) * 2 / 3;
            coverView.setLayoutParams(params);
        }
    }

    private class DualViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        LinearLayout subContainer;

        public DualViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_choiceness_item_dul_title);
            coverView = (ImageView) view.findViewById(R.id.iv_choiceness_item_dul_img);
            subContainer = (LinearLayout) view.findViewById(R.id.ll_choiceness_item_dul_sub);

            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            // Same 2:3 cover sizing as the single layout, applied once when the holder is created.
            params.height = ScreenUtils.getScreenWidth(mContext) * 2 / 3;
            coverView.setLayoutParams(params);
        }
    }

    /**
     * Holds the article bound at creation, so each bind creates a fresh listener instead of
     * reusing the holder's old one.
     */
    private class ArticleClickListener implements View.OnClickListener {

        private ChoicenessResponse.ArticleInfo article;

        public ArticleClickListener(ChoicenessResponse.ArticleInfo article) {
            super();
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
            // Concatenating with an empty string sends the id as a String extra.
            intent.putExtra("com.fentavik.articleid", article.id + "");
            mContext.startActivity(intent);
        }
    }
}
