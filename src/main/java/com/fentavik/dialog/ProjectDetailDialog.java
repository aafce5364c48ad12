/*
 * Read-only dialog that shows a project's title, description and industry outlook from an
 * OfflineDetailInfo.ProjectInfo. The project is stored in the constructor and copied into the
 * views in onCreate when the dialog is first shown. A tap outside the dialog cancels it.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.task.protocol.data.mode.OfflineDetailInfo;

/*
 * 项目详情框
 */
public class ProjectDetailDialog extends StyledDialog {

    /**
     * May be null, in which case every view keeps its layout text.
     */
    private OfflineDetailInfo.ProjectInfo project;

    private TextView titleView;

    private TextView descriptView;

    private TextView industryView;

    private Context context;

    public ProjectDetailDialog(Context context, OfflineDetailInfo.ProjectInfo project) {
        super(context);
        this.context = context;
        this.project = project;
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.offline_detail_project_detail_dialog, null, false);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.tv_project_detail_title);
        descriptView = (TextView) root.findViewById(R.id.tv_project_detail_descript);
        industryView = (TextView) root.findViewById(R.id.tv_project_detail_industry_prospect);
        //设置文本
        if(project != null){
            // Each empty field is skipped, which leaves that TextView's layout text in place
            // instead of blanking it.
            if(!TextUtils.isEmpty(project.title)){
                titleView.setText(project.title);
            }
            if(!TextUtils.isEmpty(project.descript)) {
                descriptView.setText(project.descript);
            }
            if(!TextUtils.isEmpty(project.industryView)) {
                industryView.setText(project.industryView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built here rather than in the constructor, so they reflect the project's
        // fields at first show, not at construction.
        initViews();
    }
}
