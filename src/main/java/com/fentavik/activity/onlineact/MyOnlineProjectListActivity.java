/*
 * Lists the user's own projects (type 0) or demands (type 1) for one activity.
 * OnlineActDetailH5Activity opens it with the extras "type", "id" and "com.fentavik.status".
 * onCreate reads them, picks the title, and adds an "添加" button only for status 2 or 4.
 * ProjectListAdapter2 loads the list. Tapping an item opens OnlineActApplyActivity with request
 * code 1, while the add button opens it with code 0 and type 2 or 3. A RESULT_OK return for either
 * code refreshes the list.
 */
package com.fentavik.activity.onlineact;

import android.content.Intent;
import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.onlineact.ProjectListAdapter2;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * @brief 我的云上活动申请的项目及需求列表页面
 */
public class MyOnlineProjectListActivity extends SideTransitionBaseActivity {
    //列表
    private MyRefreshRecyclerView recyclerView;

    //当前项目列表类型，0是项目列表，1是需求列表
    private int listType = 0;
    //当前活动ID
    private String targetId;
    //当前活动的状态
    private int applyStatus = 0;

    /**
     * @brief 打开申请页面
     * @param targetId:活动ID，projectId：项目ID，demandId：需求ID，type:申请类型，2表示增加项目、
     *                    3表示增加需求，isModify:传给申请页面的标记,requestCode:请求码
     */
    private void openApplyPage(String targetId, String projectId, String demandId, int type,
                               boolean isModify, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("id", targetId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("demandId", demandId);
        intent.putExtra("type", type);
        // The "com.fentavik.boolean" key must match the key OnlineActApplyActivity reads.
        // OnlineActDetailH5Activity uses the same key.
        intent.putExtra("com.fentavik.boolean", isModify);
        intent.setClass(this, OnlineActApplyActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * @brief 初始化界面
     */
    private void initViews() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // listType and targetId must already hold the extras, which onCreate reads before it calls
        // initViews.
        ProjectListAdapter2 adapter = new ProjectListAdapter2(this, listType, targetId);
        adapter.initRecyclerView(recyclerView);

        // The adapter supplies targetId, type and isModify for each item. The lambda parameter
        // targetId shadows the field of the same name.
        adapter.setOnItemApplyListener((targetId, projectId, demandId, type, isModify) -> {
            //查看项目及需求
            openApplyPage(targetId, projectId, demandId, type, isModify, 1);
        });

        recyclerView.setRefresh(true);
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();
        //增加项目或者增加需求
        if (listType == 0) {
            // A new entry passes empty project and demand IDs and isModify false. Type 2 adds a
            // project and type 3 adds a demand.
            openApplyPage(targetId, "", "", 2, false, 0);
        } else {
            //表示处于需求列表
            openApplyPage(targetId, "", "", 3, false, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes refresh the same way. A cancelled return leaves the list as it was.
        if (requestCode == 0) {
            //增加项目或者需求之后
            if (resultCode == RESULT_OK) {
                recyclerView.startRefresh();
            }
        } else if (requestCode == 1) {
            //查看项目或者需求之后
            if (resultCode == RESULT_OK) {
                recyclerView.startRefresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Without extras the screen closes before any layout or list is set up.
        if (bundle != null) {
            listType = bundle.getInt("type");
            targetId = bundle.getString("id");
            // The status is the activity's state as passed by OnlineActDetailH5Activity, which
            // itself shows its buttons only for states 2 and 4.
            applyStatus = bundle.getInt("com.fentavik.status");

            String titleName = "";

            if (listType == 0) {
                titleName = "我的征集项目";
            } else {
                titleName = "我的征集需求";
            }

            //只有状态为2或4时，才可以增加项目及需求
            if (applyStatus == 2 || applyStatus == 4) {
                setContentViewWithTitleAndBackAndRightText(titleName, R.layout.single_recyclerview, "添加", false, 0);
            } else {
                setContentViewWithTitleAndBack(titleName, R.layout.single_recyclerview, false, 0);
            }

            initViews();
        } else {
            finish();
        }
    }
}
