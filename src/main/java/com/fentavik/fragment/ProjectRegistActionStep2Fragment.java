/*
 * Second step of a registration for a fair. It splits the user's projects by isTec into the user's
 * own projects, drawn as editable header rows above a refreshable list, and the rest, which the
 * list adapter gets as preselected data. updateData must be called before the view is built, since
 * initViews reads the industry type from the stored sign-up info. Adding or editing goes through
 * AddProjectActivity and its result. Deleting asks for confirmation, calls the server and updates
 * the local lists on success. Submitting validates, joins the header project ids, posts them with
 * the adapter's chosen types, and tells the host activity, which must implement ActionCallback, to
 * reset.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.action.AddProjectActivity;
import com.fentavik.callback.ActionCallback;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.fair.adapter.RegistrationProjectAdapter;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectRegistActionStep2Fragment extends LazyBaseFragment {
    private String TAG = ProjectRegistActionStep2Fragment.class.getSimpleName();
    private MyRefreshRecyclerView recyclerView;
    private LinearLayout headerLayout;
    private View headerLine;
    private RegistrationProjectAdapter adapter;
    //添加项目
    private TextView addButton;
    //提交
    private TextView submitButton;
    //isTec为0的项目
    private ArrayList<UserSignInfoResponse.ProjectInfo> projectList = new ArrayList<>();
    //isTec不为0的项目
    private ArrayList<UserSignInfoResponse.ProjectInfo> techProjectList = new ArrayList<>();

    //选择提交的项目id
    private String projectIds = "";
    //选择提交的项目身份
    private String idTypes = "";
    //活动的id
    private String fairId;
    //提交成功后的回调
    private ActionCallback listener;
    //用户报名信息
    private UserSignInfoResponse.UserSignInfo userSignInfo;
    //删除提示框
    private PromptDialog tipDialog;


    /**
     * Stores the sign-up info and fair id and re-splits the projects. The header is not redrawn
     * here, so a call made before the view exists lets initViews draw it. The log line reads
     * projectList.size(), so that list must be non-null.
     */
    public void updateData(UserSignInfoResponse.UserSignInfo userSignInfo, String fairId) {
        Logger.log("updateData", userSignInfo.projectList.size() + "");
        this.userSignInfo = userSignInfo;
        this.fairId = fairId;
        projectList.clear();
        initData();
    }

    //项目分项
    private void initData() {
        // Appends each project to one list by isTec. Example: isTec values 0, 1 and 2 put the
        // first project in projectList and the other two in techProjectList. Nothing is removed
        // first, so callers clear what they need.
        if (userSignInfo != null && userSignInfo.projectList != null) {
            int size = userSignInfo.projectList.size();
            Logger.log(TAG, "initData = " + size);
            for (int i = 0; i < size; i++) {
                UserSignInfoResponse.ProjectInfo projectInfo = userSignInfo.projectList.get(i);
                if (projectInfo.isTec == 0) {
                    projectList.add(projectInfo);
                } else {
                    techProjectList.add(projectInfo);
                }
            }
        }
    }

    /**
     * A positive id opens the screen in edit mode with the id passed as a string; 0 opens it to
     * add. Request code 0 is the one onActivityResult handles.
     */
    private void openAddProject(int id) {//添加项目
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddProjectActivity.class);
        intent.putExtra("com.fentavik.object", userSignInfo.industryType);
        if (id > 0) {
            intent.putExtra("com.fentavik.boolean", true);
            intent.putExtra("id", id + "");
        } else {
            intent.putExtra("com.fentavik.boolean", false);
        }
        intent.putExtra("com.fentavik.fairId", fairId);
        startActivityForResult(intent, 0);
    }

    /**
     * Renames only the first project with the given id in the sign-up info; no match leaves it
     * unchanged.
     */
    private void updateProjectTitle(int id, String title) {
        if (userSignInfo != null && userSignInfo.projectList != null) {
            int size = userSignInfo.projectList.size();
            for (int i = 0; i < size; i++) {
                UserSignInfoResponse.ProjectInfo projectInfo = userSignInfo.projectList.get(i);
                if (projectInfo.id == id) {
                    projectInfo.title = title;
                    break;
                }
            }
        }
    }

    //删除确认对话框
    private void confirmDelete(final int id) {//确认删除
        // Kept in a field so onDestroy can dismiss it if it is still showing.
        tipDialog = new PromptDialog(getContext(),
                getString(R.string.project_delete_tip), "", getString(R.string.common_cancel),
                getString(R.string.common_confirm));
        tipDialog.setCallback(new ConfirmCallback() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm(Bundle bundle) {
                onDeleteConfirmed(id);
            }
        });
        tipDialog.show();
    }

    //当确认删除时要执行的动作
    private void onDeleteConfirmed(int id) {
        // Ids of 0 or below are never sent to the server.
        if (id > 0) {
            deleteProject(id);
        }
    }

    /**
     * Removes only the first match. Breaking right after the removal keeps the index loop from
     * running past the shortened list. The header is rebuilt even when nothing matched.
     */
    private void removeFromProjectList(int id) {
        int size = projectList.size();
        for (int i = 0; i < size; i++) {
            UserSignInfoResponse.ProjectInfo projectInfo = projectList.get(i);
            if (projectInfo.id == id) {
                projectList.remove(i);
                break;
            }
        }
        refreshHeaderView();
    }

    /**
     * Keeps the stored sign-up info in step with the header after a delete; unlike
     * removeFromProjectList, it does not redraw.
     */
    private void removeFromUserInfo(int id) {
        if (userSignInfo != null && userSignInfo.projectList != null) {
            int size = userSignInfo.projectList.size();
            for (int i = 0; i < size; i++) {
                UserSignInfoResponse.ProjectInfo projectInfo = userSignInfo.projectList.get(i);
                if (projectInfo.id == id) {
                    userSignInfo.projectList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 校验项目选择是否符合规范
     *
     * @return 符合要求，可以提交返回true，不符合要求，不能提交，返回false
     */
    private boolean validateSubmit() {//提交验证
        // Proceeds when there are header projects or the adapter has a selection. projectIds comes
        // only from the header: ids 5 and 9 give "5,9," trimmed to "5,9", and with no header
        // projects it stays empty. The adapter must then approve the selection, which also
        // supplies idTypes; if it refuses, this returns false without a toast here.
        boolean result = false;
        projectIds = "";//去掉老的数据
        if (projectList.size() > 0 || !TextUtils.isEmpty(adapter.getSelectedProjectIds())) {//校验是否选择提交项目
            for (int i = 0; i < projectList.size(); i++) {
                projectIds += projectList.get(i).id + ",";
            }
            if (projectIds.length() > 0) {
                projectIds = projectIds.substring(0, projectIds.length() - 1);
            }
            if (adapter.validateSelection()) {
                idTypes = adapter.getSelectedIndustryIds();
                result = true;
            }
        } else {
            ToastUtils.showToast(R.string.please_select_project);
        }
        return result;
    }

    /**
     * Posts the fair id, the joined ids and the types. Status 1 counts as success and tells the
     * host to reset; any other status goes to handleRequestError.
     */
    private void submitProjects() {//提交
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eId", fairId + "");
        params.put("ids", projectIds);
        params.put("idTypes", idTypes);

        JsonPostProtocol jsonPostProtocol = new JsonPostProtocol();
        jsonPostProtocol.setUrl(ApiUrls.userProjectSigeSubmitUrl);
        jsonPostProtocol.setParams(params);
        jsonPostProtocol.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread task = TaskUtil.execute(jsonPostProtocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int status, KyException e, Bundle data) {
                // The dialog is dismissed before either branch, so it closes whether or not the
                // request succeeded.
                cancelLoading();
                if (status == 1) {
                    ToastUtils.showToast(R.string.submit_success);
                    if (listener != null) {
                        listener.onReset();
                    }
                } else {
                    handleRequestError(status, e);
                }
            }
        });
        // startTask shows the blocking dialog for this thread, and trackThread lets onPause
        // interrupt it.
        startTask(task);
        trackThread(task);

    }

    /**
     * The local lists change only after the server reports status 1, so a failed delete leaves the
     * row in place.
     */
    private void deleteProject(final int id) {//删除
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + id);

        JsonPostProtocol jsonPostProtocol = new JsonPostProtocol();
        jsonPostProtocol.setUrl(ApiUrls.deleteUserProjcetUrl);
        jsonPostProtocol.setParams(params);
        jsonPostProtocol.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread task = TaskUtil.execute(jsonPostProtocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int status, KyException e, Bundle data) {
                cancelLoading();
                if (status == 1) {
                    ToastUtils.showToast(R.string.common_delete_success);
                    removeFromProjectList(id);//从数据中移除
                    removeFromUserInfo(id);
                } else {
                    handleRequestError(status, e);
                }
            }
        });
        startTask(task);
        trackThread(task);
    }

    /**
     * 更新头部视图
     */
    private void refreshHeaderView() {//更新头部视图
        // Rebuilt from scratch on each call: all rows are removed, and an empty projectList hides
        // both the header and its divider line.
        headerLayout.removeAllViews();
        final int count = projectList.size();
        Logger.log(TAG, "updateHeaderView 1 size = " + count);
        if (count <= 0) {//没有项目
            headerLayout.setVisibility(View.GONE);
            headerLine.setVisibility(View.GONE);
        } else {//有项目的话
            Logger.log(TAG, "updateHeaderView 2 size = " + count);
            headerLayout.setVisibility(View.VISIBLE);
            headerLine.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (int i = 0; i < count; i++) {
                final UserSignInfoResponse.ProjectInfo projectInfo = projectList.get(i);
                // Null entries are skipped, so fewer rows than count may be added.
                if (projectInfo != null) {
                    View view = inflater.inflate(R.layout.action_project_item, null, false);
                    TextView titleView = (TextView) view.findViewById(R.id.tv_action_project_title);
                    TextView editView = (TextView) view.findViewById(R.id.tv_action_project_edit);
                    TextView deleteView = (TextView) view.findViewById(R.id.tv_action_project_delete);

                    titleView.setText(projectInfo.title);

                    editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only projects with a positive id can be edited.
                            if (projectInfo.id > 0) {
                                openAddProject(projectInfo.id);
                            }
                        }
                    });
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        //删除操作
                        @Override
                        public void onClick(View v) {
                            confirmDelete(projectInfo.id);
                        }
                    });

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerLayout.addView(view, layoutParams);
                }
            }
        }
    }

    /**
     * 页面内容的布局
     */
    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.project_regist_action_step2_layout, null, false);
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initViews() {
        // The header is a separate layout added to the recycler view, so headerLayout scrolls with
        // the list.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.regitstration_action_step2_header, null,
                false);
        headerLayout = (LinearLayout) view.findViewById(R.id.ll_action_step2_header);
        headerLine = (View) view.findViewById(R.id.line);
        headerLine.setVisibility(View.GONE);
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        adapter = new RegistrationProjectAdapter(getActivity());//展会适配器
        // userSignInfo must already be set by updateData; it is read here without a null check.
        adapter.setIndustryTypes(userSignInfo.industryType);
        recyclerView.addHeaderView(view);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        //适配器的初始化
        adapter.initRecyclerView(recyclerView);
        // The projects that are not the user's own are handed over before the refresh starts.
        adapter.setPreDataList(techProjectList);
        recyclerView.setRefresh(true);

        addButton = (TextView) rootView.findViewById(R.id.tv_add_project);
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddProject(0);
            }
        });

        //提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSubmit()) {
                    submitProjects();
                }
            }
        });
        // Draws the header from whatever projectList updateData filled.
        refreshHeaderView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request code 0 that carries data is used, and super is not
        // called. A missing id reads as -1. In edit mode the old row with that id is removed, the
        // new entry goes to the top and its title is also changed in the sign-up info. In add mode
        // the entry only goes to the top of projectList.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            int id = data.getIntExtra("id", -1);
            String title = data.getStringExtra("title");
            boolean update = data.getBooleanExtra("com.fentavik.boolean", false);
            UserSignInfoResponse.ProjectInfo projectInfo = new UserSignInfoResponse.ProjectInfo();
            projectInfo.id = id;
            projectInfo.title = title;
            projectInfo.isTec = 0;
            if (update) {
                removeFromProjectList(id);
                projectList.add(0, projectInfo);
                updateProjectTitle(id, title);
            } else {
                projectList.add(0, projectInfo);
            }
            refreshHeaderView();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionCallback, or this cast throws ClassCastException
        // on attach.
        listener = (ActionCallback) activity;
    }

    /**
     * Nothing to do here, because initViews already starts the list's refresh.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a delete prompt left open so it does not outlive the fragment.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }


}
