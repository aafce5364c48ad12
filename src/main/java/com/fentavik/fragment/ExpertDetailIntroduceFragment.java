/*
 * Shows one of three sections of an expert's profile, chosen by the integer "type" argument, using
 * the ExpertDetailInfor passed in the same arguments. The base class drives it: inflateLayout
 * creates rootView, initViews looks up the rows and their labels, and loadData reads the arguments
 * and calls showSection. Each show method makes its own section visible and hides the other two,
 * then fills rows from the profile fields, hiding a row with its label when the value is missing.
 * The views must be looked up before loadData runs, because every show method writes to them
 * without null checks.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.task.protocol.data.mode.ExpertDetailInfor;

/**
 * 专家详情-专家简介
 *
 */
public class ExpertDetailIntroduceFragment extends LazyBaseFragment {

    private ExpertDetailInfor expertDetail;
    private TextView introduceText;
    private LinearLayout baseInfoLayout;
    private LinearLayout skillsLayout;
    private TextView addressText;
    private TextView educationText;
    private TextView universityText;
    private TextView workTimeText;
    private TextView addressNameText;
    private TextView educationNameText;
    private TextView universityNameText;
    private TextView workTimeNameText;
    private TextView workFieldText;
    private TextView goodAtText;
    private LinearLayout workFieldLayout;
    private LinearLayout goodAtLayout;

    /**
     * Selects the section: 0 base info, 1 skills, 2 introduction; any other value leaves the three
     * views as the layout declares them.
     */
    private int sectionType;

    /**
     * 根据类型显示对应内容
     */
    private void showSection() {
        switch (sectionType) {
            // 基本信息
            case 0:
                showBaseInfo();
                break;
            // 擅长领域
            case 1:
                showSkills();
                break;
            // 专家简介
            case 2:
                showIntroduction();
                break;
            default:
                break;
        }
    }

    private void showIntroduction() {
        baseInfoLayout.setVisibility(View.GONE);
        skillsLayout.setVisibility(View.GONE);
        introduceText.setVisibility(View.VISIBLE);
        // An empty or null introduction leaves whatever text the layout gives the view.
        if (!TextUtils.isEmpty(expertDetail.introduction)) {
            introduceText.setText(expertDetail.introduction);
        }
    }

    private void showSkills() {
        baseInfoLayout.setVisibility(View.GONE);
        skillsLayout.setVisibility(View.VISIBLE);
        introduceText.setVisibility(View.GONE);
        // field feeds the good-at row and subject the work-field row; each row is hidden on its
        // own when its value is empty, so the section can show both, one or neither.
        if (!TextUtils.isEmpty(expertDetail.field)) {
            goodAtText.setText(expertDetail.field);
            goodAtLayout.setVisibility(View.VISIBLE);
        } else {
            goodAtLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(expertDetail.subject)) {
            workFieldText.setText(expertDetail.subject);
            workFieldLayout.setVisibility(View.VISIBLE);
        } else {
            workFieldLayout.setVisibility(View.GONE);
        }
    }

    private void showBaseInfo() {
        baseInfoLayout.setVisibility(View.VISIBLE);
        skillsLayout.setVisibility(View.GONE);
        introduceText.setVisibility(View.GONE);
        // The address joins province and city with a space when both are present, e.g. province
        // "A" and city "B" give "A B"; with only one, that one is shown alone; with neither, the
        // value and its label are both hidden.
        if (!TextUtils.isEmpty(expertDetail.province) && !TextUtils
                .isEmpty(expertDetail.city)) {
            addressText.setText(expertDetail.province + " " + expertDetail.city);
        } else {
            if (!TextUtils.isEmpty(expertDetail.province)) {
                addressText.setText(expertDetail.province);
            }
            else if (!TextUtils.isEmpty(expertDetail.city)) {
                addressText.setText(expertDetail.city);
            }
            else {
                addressText.setVisibility(View.GONE);
                addressNameText.setVisibility(View.GONE);
            }
        }
        // A placeholder, empty or null joinTime hides the row with its label; the same holds for
        // education and university below.
        if ("资料待完善".equals(expertDetail.joinTime) || TextUtils.isEmpty(expertDetail.joinTime)) {
            workTimeText.setVisibility(View.GONE);
            workTimeNameText.setVisibility(View.GONE);
        } else {
            workTimeText.setText(expertDetail.joinTime);
        }
        if ("资料待完善".equals(expertDetail.education) || TextUtils.isEmpty(expertDetail.education)) {
            educationText.setVisibility(View.GONE);
            educationNameText.setVisibility(View.GONE);
        } else {
            educationText.setText(expertDetail.education);
        }
        if ("资料待完善".equals(expertDetail.university) || TextUtils.isEmpty(expertDetail.university)) {
            universityText.setVisibility(View.GONE);
            universityNameText.setVisibility(View.GONE);
        } else {
            universityText.setText(expertDetail.university);
        }
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // kept in rootView rather than added here.
        rootView = inflater.inflate(R.layout.expert_detail_introduce_fragment, container, false);
    }

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 when "type" is absent, so a missing type falls back to the base
        // info section.
        sectionType = bundle.getInt("type");
        // The extra "com.fentavik.content" must hold an ExpertDetailInfor; every show method reads
        // its fields with no null check, so a missing extra fails there.
        expertDetail = (ExpertDetailInfor) bundle.getSerializable("com.fentavik.content");
        showSection();
    }

    @Override
    protected void initViews() {
        // Each id must exist in the inflated layout; a missing one leaves the field null and the
        // matching show method fails when it writes to it.
        baseInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_detail_base_infor);
        skillsLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_detail_skills);
        introduceText = (TextView) rootView.findViewById(R.id.tv_expert_detail_introduce);
        addressText = (TextView) rootView.findViewById(R.id.tv_expert_detail_adress);
        educationText = (TextView) rootView.findViewById(R.id.tv_expert_detail_education_background);
        universityText = (TextView) rootView.findViewById(R.id.tv_expert_detail_graduated_school);
        workTimeText = (TextView) rootView.findViewById(R.id.tv_expert_detail_work_time);
        addressNameText = (TextView) rootView.findViewById(R.id.tv_expert_detail_adress_name);
        educationNameText = (TextView) rootView.findViewById(R.id.tv_expert_detail_education_background_name);
        universityNameText = (TextView) rootView.findViewById(R.id.tv_expert_detail_graduated_school_name);
        workTimeNameText = (TextView) rootView.findViewById(R.id.tv_expert_detail_work_time_name);
        workFieldText = (TextView) rootView.findViewById(R.id.tv_expert_detail_work_field);
        goodAtText = (TextView) rootView.findViewById(R.id.tv_expert_detail_good_at);
        workFieldLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_detail_work_field);
        goodAtLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_detail_good_at);
    }
}
