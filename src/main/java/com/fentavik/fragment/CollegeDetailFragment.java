/*
 * Shows one tab of a college detail page, chosen by the "type" argument. Type 0 shows introduction
 * text passed in the arguments inside a scroll view, while any other type shows a refreshable list
 * that ResultListAdapter fills for the college id. inflateLayout reads the arguments, initViews
 * shows one container and hides the other, and loadData starts the list refresh only for the list
 * type.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.ResultListAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class CollegeDetailFragment extends LazyBaseFragment {

    private String collegeId;
    private int    type;

    private View  recycleLayout;
    private TextView introductionView;
    private String   introductionString;
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.college_detail_fragment, container, false);
        // getArguments must be set; a missing "type" reads as 0 and selects the introduction.
        type = getArguments().getInt("type");
        if (type == 0) {
            // 简介
            introductionString = getArguments().getString("com.fentavik.content");
        } else {
            collegeId = getArguments().getString("id");
        }

    }

    @Override
    protected void loadData() {
        if (type != 0) {
            // recyclerView is assigned in initViews only for non-zero types, so this check also
            // keeps it from being used while null.
            recyclerView.setRefresh(true);
        }
    }

    @Override
    protected void initViews() {
        ScrollView scollView = (ScrollView) rootView.findViewById(R.id.sv_college_detail_introduction);
        recycleLayout = rootView.findViewById(R.id.il_college_detail_recycle);
        introductionView = (TextView) rootView.findViewById(R.id.tv_college_detail_introduction);
        if (type == 0) {
            recycleLayout.setVisibility(View.GONE);
            scollView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(introductionString)) {
                introductionView.setText(introductionString);
            }
        } else {
            recycleLayout.setVisibility(View.VISIBLE);
            scollView.setVisibility(View.GONE);

            recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
            AnimRFLinearLayoutManager  layoutManager = new AnimRFLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the college id and type and wires itself into the view; no
            // reference to it is kept here.
            new ResultListAdapter(getContext(), collegeId, type).initRecyclerView(recyclerView);

        }
    }
}
