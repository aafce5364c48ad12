/*
 * Shows the detail of one offline event, whose id arrives in the intent extras under "id".
 * onCreate reads the id, or finishes at once if there are no extras. It then builds a layout with
 * a share button, looks up the views, and posts the id to the event-detail endpoint. The request
 * callback stores the response data in detail, then fills each non-empty text field and adds one
 * tappable row per project; tapping a row opens a project dialog. The share button reads detail,
 * so it does nothing until the request has succeeded.
 */
package com.fentavik.activity.offline;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.ProjectDetailDialog;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.OfflineDetailResponse;
import com.fentavik.task.protocol.data.mode.OfflineDetailInfo;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ClickGuard;

import java.util.HashMap;

public class OfflineDetailActivity extends SideTransitionBaseActivity {
    private TextView titleView;
    private TextView timeView;
    private TextView addressView;
    private TextView sponsorView;
    private TextView organizerView;
    private TextView descriptView;
    private TextView targetView;
    private TextView conferenceView;
    private LinearLayout projectLayout;
    private LinearLayout projectItemLayout;
    private ProjectDetailDialog projectDialog;
    /**
     * Read from the extras; Bundle.getInt yields 0 when the "id" key is absent.
     */
    private int eventId;
    /**
     * Stays null until loadDetail gets a response carrying data; bindDetail, bindProjects and the
     * share button all read it.
     */
    private OfflineDetailInfo detail;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_offline_detail_title);
        timeView = (TextView) findViewById(R.id.tv_offline_detail_time);
        addressView = (TextView) this.findViewById(R.id.tv_offline_detail_address);
        sponsorView = (TextView) findViewById(R.id.tv_offline_detail_sponsor);
        organizerView = (TextView) findViewById(R.id.tv_offline_detail_organizer);
        descriptView = (TextView) findViewById(R.id.tv_offline_detail_descript);
        targetView = (TextView) findViewById(R.id.tv_offline_detail_target);
        conferenceView = (TextView) findViewById(R.id.tv_offline_detail_conference);

        projectLayout = (LinearLayout) findViewById(R.id.ll_offline_detail_project);
        // The project section starts hidden and is shown only by bindProjects when there is at
        // least one project.
        projectLayout.setVisibility(View.GONE);
        projectItemLayout = (LinearLayout) findViewById(R.id.ll_offline_detail_project_item);
    }

    /**
     * 显示项目详情对话框
     */
    private void showProjectDialog(final OfflineDetailInfo.ProjectInfo info) {
        // A new dialog is built for the tapped project only when none is held; the dismiss
        // listener below clears the field, so the next tap builds a fresh one.
        if (projectDialog == null) {
            projectDialog = new ProjectDetailDialog(this, info);
        }

        projectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                projectDialog = null;
            }
        });
        projectDialog.show();
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        // The id is sent as its decimal string, e.g. 42 becomes "42", under the key "eId".
        params.put("eId", eventId + "");
        protocol.setUrl(ApiUrls.actDetailUrl);
        protocol.setResponseClass(OfflineDetailResponse.class);
        protocol.setParams(params);

        TaskUtil.TaskThread taskThread = TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int what, KyException exception, Bundle argv) {
                closeProgressBar();
                // A what of 1 marks success; any other code, with its exception, goes to the base
                // activity's onException.
                if (what == 1) {
                    OfflineDetailResponse resp = (OfflineDetailResponse) protocol.getResponse();
                    // A response without data leaves detail null and every view with its layout
                    // text.
                    if (resp != null && resp.data != null) {
                        detail = resp.data;
                        bindDetail();
                    }
                } else {
                    onException(what, exception);
                }
            }
        });

        // The thread is registered with the base activity, and the progress bar is started for it;
        // the callback closes the bar first on every outcome.
        registerThread(taskThread);

        startProgressBarThread(taskThread);
    }

    private void bindDetail() {
        if (!TextUtils.isEmpty(detail.eName)) {
            titleView.setText(detail.eName);
        }

        if (!TextUtils.isEmpty(detail.eTime)) {
            timeView.setText(detail.eTime);
        }

        // The address is shown when at least one of its four parts is non-empty, and the parts are
        // joined in order with no separator.
        if (detail.ePlace != null && (!TextUtils.isEmpty(detail.ePlace.province) ||
                !TextUtils.isEmpty(detail.ePlace.city) ||
                !TextUtils.isEmpty(detail.ePlace.area) ||
                !TextUtils.isEmpty(detail.ePlace.street))) {
            addressView.setText(detail.ePlace.province + detail.ePlace.city +
                    detail.ePlace.area + detail.ePlace.street);
        }

        if (!TextUtils.isEmpty(detail.sponsor)) {
            sponsorView.setText(detail.sponsor);
        }

        if (!TextUtils.isEmpty(detail.organizer)) {
            organizerView.setText(detail.organizer);
        }

        if (!TextUtils.isEmpty(detail.descript)) {
            descriptView.setText(detail.descript);
        }

        if (!TextUtils.isEmpty(detail.target)) {
            targetView.setText(detail.target);
        }

        if (!TextUtils.isEmpty(detail.conference)) {
            conferenceView.setText(detail.conference);
        }

        // Projects are bound only when the list exists; an empty list keeps the section hidden.
        if (detail.project != null) {
            bindProjects();
        }
    }

    private void bindProjects() {
        if (detail.project.size() > 0) {
            projectLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < detail.project.size(); i++) {
                final OfflineDetailInfo.ProjectInfo project = detail.project.get(i);
                View offlineProjectView = LayoutInflater.from(this).
                        inflate(R.layout.offline_detail_project_item, null, false);
                TextView titleView = (TextView) offlineProjectView.findViewById(R.id.tv_offline_detail_project_item_title);
                // Null entries are skipped entirely, so the row count can be smaller than the list
                // size.
                if (project != null) {
                    if (!TextUtils.isEmpty(project.title)) {
                        titleView.setText(project.title);
                    }

                    projectItemLayout.addView(offlineProjectView);
                    offlineProjectView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProjectDialog(project);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no event id to load, so the screen closes before any layout is
        // set.
        if (bundle != null) {
            eventId = bundle.getInt("id");
        } else {
            finish();
            return;
        }

        // The title is empty and the share drawable fills the right button, whose presses arrive
        // in onRightBtn1Pressed.
        setContentViewWithTitleAndBackAndRight("", R.layout.offline_detail_activity,
                getResources().getDrawable(R.drawable.share), false, 0);

        initViews();

        loadDetail();
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        // Presses are dropped whenever isFastClick reports true.
        if (ClickGuard.isFastClick()) return;

        if (detail != null) {
            ShareHelper.share(OfflineDetailActivity.this, detail.shareTitle, detail.descript, detail.shareUrl, detail.shareImg);
        }
    }
}
