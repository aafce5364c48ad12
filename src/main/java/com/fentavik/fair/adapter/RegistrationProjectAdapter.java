/*
 * Lets the user pick projects from their paged project list and choose an industry type for each
 * picked project, for a fair registration. Choices live in three string maps: row position to
 * project id, and project id to the chosen industry's index and to its id. validateSelection
 * checks that every picked project has an industry and builds a "projectId_industryId" list for
 * getSelectedIndustryIds. setIndustryTypes must come before binding, because row options come from
 * industryNames and a tap looks up industryTypes by index. setPreDataList pre-selects earlier
 * projects with their industries.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.task.protocol.data.ActionProjectData;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserProjectListResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.TextPopulator;
import com.fentavik.view.recyclerview.ActionMyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 展會報名，添加項目時的適配器
 */
public class RegistrationProjectAdapter extends ActionMyRefreshRecyclerBaseAdapter {
    private String tag = RegistrationProjectAdapter.class.getSimpleName();
    /**
     * Key is the row position as a string; value is the project id as a string.
     */
    private HashMap<String,String> selectedProjectMap=new HashMap<>(); //已經選中的項目
    /**
     * Key is the project id; value is the chosen option's index in industryNames, used to restore
     * the highlighted choice.
     */
    private HashMap<String,String> selectedIndustryIdMap =new HashMap<>();
    /**
     * Key is the project id; value is the chosen industry type's id. validateSelection sends this
     * id.
     */
    private HashMap<String,String> selectedIndustryNameMap=new HashMap<>();
    private final int modeSingle=1;
    private final int modeMulti=2;

    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes;
    /**
     * Display names in the same order as industryTypes, so index i in one matches index i in the
     * other.
     */
    private ArrayList<String> industryNames=new ArrayList<>();
    /**
     * Stays "" until validateSelection succeeds with at least one project.
     */
    private String selectedIndustryIds="";

    private class RegistrationProjectViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView checkIcon;
        public TextView title;

        public RelativeLayout industryLayout;

        public RegistrationProjectViewHolder(View arg0) {
            super(arg0);

            container=(LinearLayout)arg0.findViewById(R.id.ll_industry);
            checkIcon=(ImageView)arg0.findViewById(R.id.iv_select);
            title=(TextView)arg0.findViewById(R.id.tv_title);

            industryLayout=(RelativeLayout)arg0.findViewById(R.id.rl_industry_type);
        }
    }

    public RegistrationProjectAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    /**
     * Returns the index of the first name equal to industryType written in decimal, or 0 when none
     * matches. For example, names ["12","30"] with 30 give 1.
     */
    private int findIndustryIndex(int industryType){
        for(int i=0;i<industryNames.size();i++){
            String name=industryNames.get(i);
            if(name.equals(""+industryType))
                return i;
        }

        return 0;
    }

    /**
     * If the project id is already a selected value, the entry for this position and both industry
     * entries for the id are removed; otherwise the position is mapped to the id. The rebind then
     * updates the check mark and the industry row.
     */
    private void toggleProject(int position,int id){
        if(selectedProjectMap.containsValue(""+id))
        {
            selectedProjectMap.remove(""+position);
            selectedIndustryNameMap.remove(""+id);
            selectedIndustryIdMap.remove(""+id);
        }
        else{
            selectedProjectMap.put(""+position,""+id);
        }

        myNotifyDataSetChanged();
    }

    /**
     * Records both the option index and the industry id under the project id; a later choice for
     * the same project overwrites both.
     */
    private void storeIndustry(int industryIdMarkIndex,int projectId,int industryId){
        this.selectedIndustryNameMap.put(""+projectId,""+industryId);
        this.selectedIndustryIdMap.put(""+projectId,""+industryIdMarkIndex);

    }

    /**
     * Returns the stored option index for the project when an industry id is recorded for it,
     * otherwise -1. parseInt cannot fail on these values, because storeIndustry only writes ints.
     */
    private int findSelectedIndustry(int projectId){
        Iterator iterator=this.selectedIndustryNameMap.keySet().iterator();
        while (iterator.hasNext())
        {
            String key=(String)iterator.next();
            String name=this.selectedIndustryNameMap.get(key);
            String id= selectedIndustryIdMap.get(key);
            if(!TextUtils.isEmpty(name)){
                if(key.equals(""+projectId))
                    return Integer.parseInt(id);
            }
        }

        return -1;
    }

    /**
     * Appends one name per industry type, in list order.
     */
    private void buildIndustryNames(){
        if(this.industryTypes!=null){
            int count=this.industryTypes.size();
            for(int i=0;i<count;i++){
                UserSignInfoResponse.IndustryType industryType=this.industryTypes.get(i);
                industryNames.add(industryType.name);
            }
        }
    }

    /**
     * 获取选择的项目ID列表
     * @return
     */
    public String getSelectedProjectIds(){
        // Joins the selected project ids with commas and drops the trailing comma. The order
        // follows HashMap iteration, not row order, and no selection gives "". For example,
        // {"0":"5","2":"9"} gives "5,9" or "9,5".
        String projectIds="";
        Iterator iterator=this.selectedProjectMap.keySet().iterator();
        while (iterator.hasNext()){
            String key=(String)iterator.next();
            String projectId=this.selectedProjectMap.get(key);
            projectIds+=projectId+",";
        }

        if(projectIds.length()>0)
            projectIds=projectIds.substring(0,projectIds.length()-1);
        return projectIds;
    }

    public void setIndustryTypes(ArrayList<UserSignInfoResponse.IndustryType> industryTypes){
        this.industryTypes=industryTypes;
        buildIndustryNames();
    }

    /**
     * With no project picked it returns true and leaves selectedIndustryIds unchanged. It returns
     * false with a toast when any picked project has no industry. For example, projects 5 and 9
     * with industries 3 and 7 store "5_3,9_7" and return true.
     */
    public boolean validateSelection(){
        if(this.selectedProjectMap.size()>0){
            if(this.selectedIndustryNameMap.size()<=0){
                ToastUtils.showToast(mContext.getResources().getString(R.string.please_select_project_type));
                return false;
            }

            String[] projectIds=getSelectedProjectIds().split(",");
            String projectIdStr="";
            if(getSelectedProjectIds()!=null){
                for(int i=0;i<projectIds.length;i++){
                    String industryStr="";
                    // Scans every entry and keeps the industry id whose key equals the current
                    // project id, or "" when none does.
                    Iterator iterator=this.selectedIndustryNameMap.keySet().iterator();
                    while (iterator.hasNext()){
                        String key=(String)iterator.next();
                        String industryId=this.selectedIndustryNameMap.get(key);
                        industryStr=key.equals(projectIds[i])?industryId:industryStr;
                    }

                    if(TextUtils.isEmpty(industryStr)){
                        ToastUtils.showToast(mContext.getResources().getString(R.string.please_select_project_type));
                        return false;
                    }

                    projectIdStr+=projectIds[i]+"_"+industryStr+",";
                }
            }
            if(projectIdStr.length()>0)
                this.selectedIndustryIds=projectIdStr.substring(0,projectIdStr.length()-1);
        }
        return true;
    }

    public String getSelectedIndustryIds(){
        return this.selectedIndustryIds;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegistrationProjectViewHolder holder1=(RegistrationProjectViewHolder)holder;
        // The row's project; its position and id are captured by the click and select callbacks.
        final ActionProjectData data=this.mDataList.get(position);
        if(data!=null){
            holder1.title.setText(data.title);
            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleProject(position,data.id);
                }
            });

            // A fresh option row is built on each bind. A tap records the option index and the
            // matching industryTypes id for this project.
            TextPopulator textPopulator=new TextPopulator(mContext, new TextPopulator.SelectInterface() {
                @Override
                public void select(int index) {
                    storeIndustry(index, data.id, industryTypes.get(index).id);
                }
            });
            textPopulator.populateSeenItRow(holder1.industryLayout,industryNames);

            // A selected row shows the check mark and the industry options, with the stored choice
            // restored or the highlight cleared. An unselected row clears and hides the options.
            if(this.selectedProjectMap.containsValue(""+data.id)){
                if(findSelectedIndustry(data.id)!=-1){
                    textPopulator.setSelectPos(findSelectedIndustry(data.id));
                }
                else{
                    textPopulator.clearSelect();
                }
                holder1.checkIcon.setBackgroundResource(R.drawable.checked_mark);
                holder1.industryLayout.setVisibility(View.VISIBLE);
            }
            else{
                textPopulator.clearSelect();
                holder1.checkIcon.setBackgroundResource(R.drawable.unchecked_mark);
                holder1.industryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // The row is inflated without a parent.
        View view = this.mInflater.inflate(R.layout.registration_action_project_item, null, false);
        return new RegistrationProjectViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return UserProjectListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getUserProjectListUrl;
    }

    @Override
    public ArrayList<? extends ActionProjectData> onRefreshData(BaseResponse baseResponse, int pageIndex) {
        UserProjectListResponse response = (UserProjectListResponse) baseResponse;
        return ((response != null) ? response.data : null);
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> headers, int pageIndex) {
        // Only the page size is sent; the base adapter adds the page index under "pageIndex".
        headers.put("pageSize", "10");
    }

    @Override
    public void setPreDataList(ArrayList<? extends ActionProjectData> mPreDataList) {
        super.setPreDataList(mPreDataList);
        if(mPreDataList!=null){
            int count=mPreDataList.size();
            for(int i=0;i<count;i++){
                UserSignInfoResponse.ProjectInfo data=(UserSignInfoResponse.ProjectInfo) mPreDataList.get(i);
                if(data!=null){
                    this.selectedProjectMap.put(""+i,""+data.id);
                    this.storeIndustry(findIndustryIndex(data.industryType), data.id, data.industryType);
                }
            }
        }
    }
}
