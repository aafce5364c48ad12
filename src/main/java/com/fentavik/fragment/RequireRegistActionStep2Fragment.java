/*
 * Manages the demand list for a docking registration. Each demand from signInfo.demandList becomes
 * a row in itemContainer, tagged with its id and inserted at the top. Add and edit open
 * AddProjectDemandActivity for a result, and onActivityResult inserts or refreshes the matching
 * row. Delete asks for confirmation and then calls the server; on success the row and the cached
 * entry are both removed. setData must be called before onCreateView, because bindViews reads
 * matchState and renderDemands reads signInfo.demandList. Submit sends the row ids in container
 * order, and a successful response triggers the host's onReset.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.activity.action.AddProjectDemandActivity;
import com.fentavik.callback.ActionCallback;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.UserSignInfoResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RequireRegistActionStep2Fragment extends BaseFragment {
    private TextView submitView;
    private LinearLayout itemContainer;

    /**
     * Holds the most recent delete confirmation so onDestroy can dismiss it.
     */
    private PromptDialog deleteDialog;
    private ActionCallback callback;

    /**
     * checked and matchState change together in toggleChecked: true pairs with 1 and false with 0.
     */
    private boolean checked;// 是否选中匹配
    private ImageView checkMark;

    /**
     * Kept from onCreateView so rows for new demands can be inflated later.
     */
    private LayoutInflater inflater;

    private String fairId;

    /**
     * 0-不让匹配；1-让匹配
     */
    private int matchState = 0;

    private UserSignInfoResponse.UserSignInfo signInfo;
    /**
     * Holds the edit flag from the last editor result.
     */
    private boolean editMode;
    private TextView addProjectView;

    private void confirmDelete(final int id) {
        // A new dialog is built on every call, replacing the earlier reference. Confirm starts the
        // server delete for this id, and cancel does nothing.
        deleteDialog = new PromptDialog(getContext(), getString(R.string.project_require_delete_hint), "", getString(R.string.common_cancel), getString(R.string.common_confirm));
        deleteDialog.setCallback(new ConfirmCallback() {

            @Override
            public void confirm(Bundle bundle) {
                deleteDemandRequest(id);
            }

            @Override
            public void cancel() {

            }
        });
        deleteDialog.show();
    }

    private void updateDemandTitle(int id, String title) {
        // Updates only the first cached demand with a matching id and does nothing when there is
        // no list.
        if(signInfo!=null&&signInfo.demandList!=null){
            int size=signInfo.demandList.size();
            for (int i=0;i<size;i++){
                UserSignInfoResponse.RequireInfo info=signInfo.demandList.get(i);
                if(info.id==id){
                    info.title=title;
                    break;
                }
            }
        }

    }

    private void addDemandItemView(final int id, String title, boolean type, View itemLayout) {
        // The row's tag holds the demand id. The edit, delete and submit steps all find rows by
        // this tag.
        itemLayout.setTag(id);
        TextView titleView = (TextView) itemLayout.findViewById(R.id.tv_action_project_title);
        TextView editView = (TextView) itemLayout.findViewById(R.id.tv_action_project_edit);
        TextView deleteView = (TextView) itemLayout.findViewById(R.id.tv_action_project_delete);
        titleView.setText(title);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDemandEditor(true, id);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(id);
            }
        });
        // Index 0 puts the row at the top, so the newest added or edited row is always shown
        // first.
        itemContainer.addView(itemLayout, 0);
    }

    /**
     * 刷新列表
     *
     * @param edit   为true时编辑已有需求
     * @param title  需求标题
     * @param delete 为true时删除需求
     */
    private void refreshDemandItem(int id, String title, boolean edit, boolean delete) {
        // When both edit and delete are false, a new row is inflated.
        if (edit || delete) {
            if (edit) {// 编辑需求
                int count = itemContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View item = itemContainer.getChildAt(i);
                    // The tag is unboxed and compared by value with the id.
                    if ((Integer) item.getTag() == id) {
                        View itemLayout = itemContainer.getChildAt(i);
                        // The same row view is removed and re-added, so an edited demand moves to
                        // the top with its new title and fresh listeners.
                        itemContainer.removeViewAt(i);
                        addDemandItemView(id, title, delete, itemLayout);
                        return;
                    }
                }
            } else {// 删除需求
                // Only the first row with the matching tag is removed. If no row matches, nothing
                // happens and no toast is shown.
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    View item = itemContainer.getChildAt(i);
                    if ((Integer) item.getTag() == id) {
                        itemContainer.removeViewAt(i);
                        ToastUtils.showToast(getString(R.string.common_delete_success));
                        return;
                    }
                }
            }
        } else {// 添加需求
            // New rows use a null parent, and addView then places them in itemContainer.
            View itemLayout = inflater.inflate(R.layout.action_project_item, null, false);
            addDemandItemView(id, title, delete, itemLayout);
        }
    }

    private void openDemandEditor(boolean edit, int id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AddProjectDemandActivity.class);
        // An id of 0 together with edit false marks a new demand for the editor.
        intent.putExtra("com.fentavik.object", signInfo.industryType);
        intent.putExtra("type", edit);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("id", id);
        // The request code must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(intent, BaseActivity.REQUIRE_INTERNT_PROJECT_REQUIRE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseActivity.REQUIRE_INTERNT_PROJECT_REQUIRE && resultCode == Activity.RESULT_OK) {
            editMode = data.getBooleanExtra("type", false);
            String title = data.getStringExtra("title");
            // A missing id defaults to 0. refreshDemandItem is always called with delete set to
            // false here, so the result either edits an existing row or adds a new one.
            int id = data.getIntExtra("id", 0);
            refreshDemandItem(id, title, editMode, false);
            if (editMode) {
                // For an edit, the cached title is also updated so signInfo matches the row.
                updateDemandTitle(id, title);
            }
        }
    }

    /**
     * 已存在的需求项目
     */
    private void renderDemands() {
        // Requires a non-null demandList. An empty list leaves the container untouched.
        if (signInfo.demandList.size() == 0) {
            return;
        }
        int size = signInfo.demandList.size();
        ArrayList<UserSignInfoResponse.RequireInfo> demands = signInfo.demandList;
        // Each row is inserted at the top, so the list [A, B, C] is shown as C, B, A.
        for (int i = 0; i < size; i++) {
            UserSignInfoResponse.RequireInfo requireInfo = demands.get(i);
            refreshDemandItem(requireInfo.id, requireInfo.title, false, false);
        }
    }


    /**
     * 删除
     */
    private void deleteDemandRequest(final int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", "" + id);

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.deleteUserDemandUrl);
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread task = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int code, KyException ex, Bundle result) {
                // The progress bar is closed first on every completion.
                closeProgressBar();
                if (code == 1) {// 成功
                    // The row is removed before the cached entry. Both steps are keyed by the same
                    // id.
                    refreshDemandItem(id, "", false, true);
                    removeDemandById(id);
                } else {
                    onException(code, ex);
                }
            }
        });
        startProgressBarThread(task);
        registerThread(task);

    }

    /**
     * 提交
     */
    private void submitDemands() {
        // The ids follow container order with a trailing comma. For example, rows tagged 7 and 3
        // give "7,3,".
        String ids = "";
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            ids += (Integer) itemContainer.getChildAt(i).getTag() + ",";
        }
        // With no rows the request is not sent. The ids string was already built but stays empty.
        if (itemContainer.getChildCount() == 0) {
            ToastUtils.showToast(getString(R.string.project_require_hint));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        params.put("eId", fairId);

        JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.userDemandSigeSubmitUrl);
        protocol.setParams(params);
        protocol.setResponseClass(BaseResponse.class);

        TaskUtil.TaskThread task = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int code, KyException ex, Bundle result) {
                closeProgressBar();
                if (code == 1) {// 成功
                    ToastUtils.showToast(getString(R.string.submit_success));
                    if (callback != null) {
                        // A successful submit asks the host to reset, if one is attached.
                        callback.onReset();
                    }
                } else {
                    onException(code, ex);
                }
            }
        });
        startProgressBarThread(task);
        registerThread(task);
    }

    private void removeDemandById(int id) {
        if(signInfo!=null&&signInfo.demandList!=null){
            int count= signInfo.demandList.size();
            for(int i=0;i<count;i++){
                UserSignInfoResponse.RequireInfo info= signInfo.demandList.get(i);
                if(info.id==id){
                    // The loop returns right after removal, so the shifted indexes never matter.
                    signInfo.demandList.remove(i);
                    return;
                }
            }
        }
    }

    private void toggleChecked() {
        // Flips the tick mark and stores 1 or 0 in matchState to match.
        checked = !checked;
        if (checked) {
            checkMark.setBackgroundResource(R.drawable.checked_mark);
            matchState = 1;
        } else {
            checkMark.setBackgroundResource(R.drawable.unchecked_mark);
            matchState = 0;
        }
    }

    protected void bindViews() {
        itemContainer = (LinearLayout) layout.findViewById(R.id.ll_project_require_item);
        addProjectView = (TextView) layout.findViewById(R.id.tv_add_project);
        submitView = (TextView) layout.findViewById(R.id.tv_submit);
        checkMark = (ImageView) layout.findViewById(R.id.iv_projiet_demand_transaction);
        checkMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChecked();
            }
        });
        addProjectView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDemandEditor(false, 0);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitDemands();
            }
        });

        // The initial tick state comes from matchState, which setData set from signInfo.isMatch.
        if (matchState == 1) {
            checkMark.setBackgroundResource(R.drawable.checked_mark);
            checked = true;
        } else {
            checkMark.setBackgroundResource(R.drawable.unchecked_mark);
            checked = false;
        }

        renderDemands();
    }

    public void setData(UserSignInfoResponse.UserSignInfo signInfo, String fairId) {
        this.signInfo = signInfo;
        this.fairId = fairId;
        // signInfo must not be null, because isMatch is read right away.
        matchState = signInfo.isMatch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is saved for later row inflation in refreshDemandItem.
        this.inflater = inflater;
        layout = inflater.inflate(R.layout.project_require_regist_action_step2_layout, container, false);
        bindViews();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionCallback, or this cast throws ClassCastException.
        callback = (ActionCallback) activity;
    }

}
