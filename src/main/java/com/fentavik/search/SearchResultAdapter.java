/*
 * Runs a paged keyword search and renders its results in one of six row layouts chosen by the
 * search type given at construction, not by each item. The base adapter is told the response
 * class, URL and request parameters, and receives each page's SearchInfo list from onRefreshData.
 * getItemViewType maps searchType ("tec", "expert", "college", "demand", "exh", "policy") to a
 * constant; onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it from SearchInfo fields. Tapping a row copies the fields the result holds into the model class
 * its detail screen expects and starts that screen.
 */
package com.fentavik.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.FairViewHolder;
import com.fentavik.holder.PolicyViewHolder;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.SearchResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
import com.fentavik.task.protocol.data.mode.DemandInfo;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.protocol.data.mode.SearchInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Fixed for the adapter's lifetime; it is sent as the "searchType" request parameter and
     * decides the view type of every row.
     */
    private String searchType;
    /**
     * View type constants; each selects one layout and holder pair in onCreateViewHolder and one
     * branch in onBindViewHolder.
     */
    private final int TYPE_TEC = 0;

    private final int TYPE_EXPERT = 1;
    private final int TYPE_COLLEGE = 2;
    private final int TYPE_DEMAND = 3;

    private final int TYPE_EXH = 4;
    private final int TYPE_POLICY = 5;

    public SearchResultAdapter(Context context,String searchType) {
        // The tip string is handed to the base adapter together with the context.
        super(context, context.getResources().getString(R.string.search_no_data_tip));
        this.searchType = searchType;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return SearchResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        // Key name for the page number parameter, separate from the pageSize value put in
        // onSetRequestParams.
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int page) {
        SearchResponse response = (SearchResponse) baseResponse;
        // A null response or null data yields null rather than an empty list; the page argument is
        // not used.
        if (response == null || response.data == null) {
            return null;
        } else {
            return response.data;
        }
    }

    @Override
    public String onGetUrl() {
        // Both sides of the equality are the same literal, so this always returns searchUrl with
        // "/haixia" appended.
        return "haixia".equals("haixia")?ApiUrls.searchUrl+"/haixia":ApiUrls.searchUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        // searchKey and getKeyWord() come from the base adapter; only searchKey is sent, under
        // "keyword".
        Logger.log("searchKey","searchKey:"+searchKey+"===getKeyWord:"+getKeyWord());
        params.put("keyword", searchKey);
        params.put("searchType", searchType);
        // Page size is fixed at 10 per request; the page number is not put into params here.
        params.put("pageSize", "10");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, because the choice depends only on searchType; a
        // value outside the six names falls back to the base class's type. For example "expert"
        // gives 1 for all rows.
        return "tec".equals(searchType) ?TYPE_TEC
                : "expert".equals(searchType)?TYPE_EXPERT
                :"college".equals(searchType)?TYPE_COLLEGE
                :"demand".equals(searchType)?TYPE_DEMAND
                :"exh".equals(searchType)?TYPE_EXH
                :"policy".equals(searchType)?TYPE_POLICY
                :super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Only the six type constants create a holder; any other viewType returns the initial
        // null.
        switch (viewType) {
            case TYPE_TEC:
                view = mInflater.inflate(R.layout.res_achievement_item_layout, parent, false);
                viewHolder = new AchievementViewHolder(view);
                break;
            case TYPE_EXPERT:
                view = mInflater.inflate(R.layout.experts_list_item, parent, false);
                viewHolder = new ExpertViewHolder(view);
                break;
            case TYPE_COLLEGE:
                view = mInflater.inflate(R.layout.res_college_item_layout, parent, false);
                viewHolder = new CollegeViewHolder(view);
                break;
            case TYPE_DEMAND:
                view = mInflater.inflate(R.layout.demands_list_item, parent, false);
                viewHolder = new DemandViewHolder(view);
                break;
            case TYPE_EXH:
                view = mInflater.inflate(R.layout.fair_list_with_delete_item, parent, false);
                viewHolder = new FairViewHolder(view);
                break;
            case TYPE_POLICY:
                view = mInflater.inflate(R.layout.policy_list_item, parent, false);
                viewHolder = new PolicyViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item is cast to SearchInfo whatever the type; a null item leaves the recycled
        // holder's content and click listener unchanged.
        final SearchInfo info = (SearchInfo) mDataList.get(position);
        // The branch comes from getItemViewType, so it always matches the holder type
        // onCreateViewHolder built for the same searchType.
        switch (getItemViewType(position)) {
            case TYPE_TEC:
                AchievementViewHolder achievementViewHolder = (AchievementViewHolder) holder;
                if (info != null) {
                    // Null or empty fields are written as "" so a recycled row does not keep the
                    // previous item's text.
                    if (!TextUtils.isEmpty(info.title)) {
                        achievementViewHolder.title.setText(info.title);
                    } else {
                        achievementViewHolder.title.setText("");
                    }
                    if (!TextUtils.isEmpty(info.maturityDesc)) {
                        achievementViewHolder.maturity.setText(info.maturityDesc);
                    } else {
                        achievementViewHolder.maturity.setText("");
                    }
                    if (!TextUtils.isEmpty(info.patentTypeDesc)) {
                        achievementViewHolder.type.setText(info.patentTypeDesc);
                    } else {
                        achievementViewHolder.type.setText("");
                    }
                    if (!TextUtils.isEmpty(info.province)) {
                        achievementViewHolder.province.setText(info.province);
                    } else {
                        achievementViewHolder.province.setText("");
                    }
                    if (!TextUtils.isEmpty(info.city)) {
                        achievementViewHolder.city.setText(info.city);
                    } else {
                        achievementViewHolder.city.setText("");
                    }
                    // The listener captures this bind's info, so a tap opens the item the row
                    // shows now.
                    achievementViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAchievementDetail(info);
                        }
                    });
                }
                break;
            case TYPE_EXPERT:
                ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
                if (info != null) {
                    if (!TextUtils.isEmpty(info.showName)) {
                        expertViewHolder.name.setText(info.showName);
                    } else {
                        expertViewHolder.name.setText("");
                    }
                    if (!TextUtils.isEmpty(info.subject)) {
                        expertViewHolder.works.setText(info.subject);
                    } else {
                        expertViewHolder.works.setText("");
                    }
                    // The address line is hidden only when both province and city are empty;
                    // otherwise the two are joined with a space as they are.
                    if (TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city)) {
                        expertViewHolder.address.setVisibility(View.GONE);
                    } else {
                        expertViewHolder.address.setVisibility(View.VISIBLE);
                        expertViewHolder.address.setText(info.province + " " + info.city);
                    }

                    // The expert photo is loaded through the FacePhotoLoader singleton into the
                    // holder's photo view.
                    FacePhotoLoader.getInstance().displayFacePhoto(info.facePhoto, expertViewHolder.photo);

                    expertViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openExpertDetail(info);
                        }
                    });
                }
                break;
            case TYPE_COLLEGE:
                CollegeViewHolder collegeViewHolder = (CollegeViewHolder) holder;
                if (info != null) {
                    FacePhotoLoader.getInstance().displayFacePhoto(info.facePhoto, collegeViewHolder.icon);
                    collegeViewHolder.name.setText(info.collegeName);
                    collegeViewHolder.researchField.setText(info.subject);
                    collegeViewHolder.achievementNum.setText(info.tecNum);
                    // expertNum and labNum are concatenated with "" so setText gets text; an int
                    // passed to setText would be read as a resource id.
                    collegeViewHolder.expertNum.setText(""+info.expertNum);
                    collegeViewHolder.testNum.setText(""+info.labNum);
                    collegeViewHolder.province.setText(info.province);
                    collegeViewHolder.city.setText(info.city);
                    collegeViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCollegeDetail(info);
                        }
                    });
                }
                break;
            case TYPE_DEMAND:
                DemandViewHolder demandViewHolder = (DemandViewHolder) holder;
                if (info != null) {
                    // Province and city are joined with a space, with no check for empty values in
                    // this branch.
                    demandViewHolder.address.setText(info.province + " " + info.city);
                    demandViewHolder.title.setText(info.title);
                    // A price equal to the fixed escaped literal is shown as it is; any other
                    // price is shown with a fixed escaped symbol in front of it.
                    if ("\u9762\u8bae".equals(info.price)) {
                        demandViewHolder.price.setText(info.price);
                    } else {
                        demandViewHolder.price.setText("\u00a5" + info.price);
                    }
                    //文字左侧加图
                    Drawable drawable = null;
                    // demandType 1 to 4 each pick their own icon; any other value leaves drawable
                    // null, and the title's compound drawables are then left as they were.
                    switch (info.demandType) {
                        case 4:
                            drawable = mContext.getResources().getDrawable(R.drawable.ic_patent_require);
                            break;
                        case 1:
                            drawable = mContext.getResources().getDrawable(R.drawable.ic_problem_require);
                            break;
                        case 3:
                            drawable = mContext.getResources().getDrawable(R.drawable.ic_consultation_require);
                            break;
                        case 2:
                            drawable = mContext.getResources().getDrawable(R.drawable.ic_investment_require);
                            break;
                    }
                    if (drawable != null) {
                        // Bounds are set to the icon's minimum size because setCompoundDrawables
                        // draws within them.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        demandViewHolder.title.setCompoundDrawables(drawable, null, null, null);
                        demandViewHolder.title.setCompoundDrawablePadding(10);
                    }
                    demandViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDemandDetail(info);
                        }
                    });
                }
                break;
            case TYPE_EXH:
                FairViewHolder fairViewHolder=(FairViewHolder)holder;
                if (info != null) {
                    if (!TextUtils.isEmpty(info.eName)) {
                        fairViewHolder.title.setText(info.eName);
                    } else {
                        fairViewHolder.title.setText("");
                    }
                    if (!TextUtils.isEmpty(info.sponsor)) {
                        fairViewHolder.unit.setText(info.sponsor);
                    } else {
                        fairViewHolder.unit.setText("");
                    }
                    fairViewHolder.time.setText(info.eTime);
                    // joinNum is concatenated with "" so setText gets text rather than an int.
                    fairViewHolder.joinNumber.setText(info.joinNum + "");

                    ViewGroup.LayoutParams cParams = fairViewHolder.image.getLayoutParams();
                    // The image is a third of the screen wide and two thirds of that high; a 1080
                    // px screen gives 360 by 240 px, a 3:2 box.
                    cParams.width = ScreenUtils.getScreenWidth(mContext) / 3;
                    cParams.height = 2 * cParams.width / 3;
                    fairViewHolder.image.setLayoutParams(cParams);

                    fairViewHolder.image.setVisibility(View.VISIBLE);
                    // Both counts are turned into strings by concatenation before setText.
                    fairViewHolder.flowers.setText("" + info.flowerNum);
                    fairViewHolder.congratulations.setText("" + info.congratulationNum);
                    FacePhotoLoader.getInstance().loadImage(info.eLogo, fairViewHolder.image);

                    // Statuses 2 and 3 share one label and blue text, 4 and 5 use the
                    // attached-word color with their own labels; any other value leaves the status
                    // text and color from the previous bind.
                    switch (info.eStatus) {
                        case 2:
                            fairViewHolder.status.setText(mContext.getResources().getString(R.string.action_status_registrate));
                            fairViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.blue));
                            break;
                        case 3:
                            fairViewHolder.status.setText(mContext.getResources().getString(R.string.action_status_registrate));
                            fairViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.blue));
                            break;
                        case 4:
                            fairViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                            fairViewHolder.status.setText(mContext.getResources().getString(R.string.action_status_starting));
                            break;
                        case 5:
                            fairViewHolder.status.setTextColor(mContext.getResources().getColor(R.color.attached_word_color));
                            fairViewHolder.status.setText(mContext.getResources().getString(R.string.action_status_end));
                            break;
                    }

                    fairViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openFairDetail(info);
                        }
                    });

                }
                break;
            case TYPE_POLICY:
                PolicyViewHolder policyViewHolder=(PolicyViewHolder)holder;
                if (info != null) {
                    policyViewHolder.title.setText(info.title);
                    policyViewHolder.agencyName.setText(info.source);
                    //文字左侧加图
                    Drawable drawablePolicy= mContext.getResources().getDrawable(R.drawable.ic_policy_icon);
                    drawablePolicy.setBounds(0, 0, drawablePolicy.getMinimumWidth(), drawablePolicy.getMinimumHeight());
                    policyViewHolder.title.setCompoundDrawables(drawablePolicy, null, null, null);
                    // Icon padding here is 3 px, against 10 px for demand rows.
                    policyViewHolder.title.setCompoundDrawablePadding(3);
                    policyViewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openPolicyDetail(info);
                        }
                    });

                }
                break;
        }
    }

    private void openFairDetail(SearchInfo info) {
        Intent intent = new Intent();
        intent.setClass(mContext, FairDetailActivity.class);
        // The fair id goes as a string under "com.fentavik.fairId" and the name as the title; no
        // content object is attached for fairs.
        intent.putExtra("com.fentavik.fairId", "" + info.eId);
        intent.putExtra("com.fentavik.title", info.eName);
        mContext.startActivity(intent);
    }

    private void openAchievementDetail(SearchInfo info) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        // The id is sent as a string and "type" 0 tells the shared detail screen this is an
        // achievement.
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        // Only the fields a search result carries are copied into a new AchievementInfo; any other
        // field keeps its default in the content sent to the detail screen.
        AchievementInfo achievementInfo = new AchievementInfo();
        achievementInfo.id = info.id;
        achievementInfo.title = info.title;
        achievementInfo.patentTypeDesc = info.patentTypeDesc;
        achievementInfo.maturityDesc = info.maturityDesc;
        achievementInfo.transferTypeDesc = info.transferTypeDesc;
        achievementInfo.province = info.province;
        achievementInfo.city = info.city;
        intent.putExtra("com.fentavik.content", achievementInfo);
        mContext.startActivity(intent);
    }

    private void openExpertDetail(SearchInfo info) {
        Intent intent = new Intent();
        // "type" carries expertType and "id" carries expertUserId; a ResExpertInfo filled from the
        // search result goes under "com.fentavik.content".
        intent.putExtra("type", info.expertType);
        intent.putExtra("id", info.expertUserId);
        ResExpertInfo expertInfo = new ResExpertInfo();
        expertInfo.showName = info.showName;
        expertInfo.subject = info.subject;
        expertInfo.expertUserId = info.expertUserId;
        expertInfo.province = info.province;
        expertInfo.facePhoto = info.facePhoto;
        expertInfo.expertType = info.expertType;
        expertInfo.city = info.city;
        intent.putExtra("com.fentavik.content", expertInfo);
        // expertType 1 opens ExpertDetailActivity; any other value looks up
        // AskExpertDetailActivity by name at run time. If that lookup throws, the stack trace is
        // printed and the intent is started with no class set.
        if (info.expertType == 1) {
            intent.setClass(mContext, ExpertDetailActivity.class);
        } else {
            try {
                Class clazz = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
                intent.setClass(mContext, clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mContext.startActivity(intent);
    }

    private void openCollegeDetail(SearchInfo info) {
        Intent intent = new Intent(mContext, CollegeDetailActivity.class);
        // collegeUserId serves as the id extra and is also copied into the content object.
        intent.putExtra("id", info.collegeUserId);
        CollegeInfo collegeInfo = new CollegeInfo();
        collegeInfo.province = info.province;
        collegeInfo.city = info.city;
        collegeInfo.facePhoto = info.facePhoto;
        collegeInfo.collegeName = info.collegeName;
        collegeInfo.expertNum = info.expertNum;
        collegeInfo.labNum = info.labNum;
        collegeInfo.subject = info.subject;
        collegeInfo.tecNum = info.tecNum;
        collegeInfo.collegeUserId = info.collegeUserId;
        intent.putExtra("com.fentavik.content", collegeInfo);
        mContext.startActivity(intent);
    }

    private void openDemandDetail(SearchInfo info) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        // Same detail screen as achievements, told apart by "type" 1 instead of 0; the id is again
        // sent as a string.
        intent.putExtra("type", 1);
        DemandInfo demandInfo = new DemandInfo();
        demandInfo.title = info.title;
        demandInfo.province = info.province;
        demandInfo.city = info.city;
        demandInfo.id = info.id;
        demandInfo.demandType = info.demandType;
        demandInfo.price = info.price;
        intent.putExtra("com.fentavik.content", demandInfo);
        mContext.startActivity(intent);
    }

    /**
     * 打开政策详情
     */
    private void openPolicyDetail(SearchInfo info) {
        Intent intent = new Intent();
        // The id is put without conversion and "type" is the string "policy", the same extras the
        // policy collect list sends, but without "from".
        intent.putExtra("id", info.id);
        intent.putExtra("type", "policy");
        PolicyInfor policyInfor = new PolicyInfor();
        policyInfor.title = info.title;
        policyInfor.id = info.id;
        policyInfor.pics = info.pics;
        policyInfor.source = info.source;
        policyInfor.time = info.time;
        intent.putExtra("com.fentavik.content", policyInfor);
        intent.setClass(mContext, InformationDetailActivity.class);
        mContext.startActivity(intent);
    }


}
