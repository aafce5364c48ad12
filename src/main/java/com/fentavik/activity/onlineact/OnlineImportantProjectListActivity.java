/*
 * Shows a list of recommended key projects that the user can refresh and narrow with three
 * drop-down filters: achievement level, achievement form and application field. Tapping a filter
 * label opens a FilterPopupWindow that is built on first use. Picking an entry stores its index,
 * updates the label, passes all three indexed filter values to the SearchAdapter, and restarts the
 * list refresh. The three index fields are the shared state, and each popup's handler reads all
 * three, so a new choice in one filter keeps the other two. The title bar's right button opens a
 * separate search screen.
 */
package com.fentavik.activity.onlineact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.onlineact.SearchAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.constant.FilterOptions;
import com.fentavik.popup.FilterPopupWindow;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * <p>
 * Description: 线上活动 - 重点项目推荐
 * </p>
 *
 */

public class OnlineImportantProjectListActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private TextView levelText;
    private TextView wayText;
    private TextView fieldText;
    private View lineView;

    private MyRefreshRecyclerView recyclerView;
    private SearchAdapter searchAdapter;

    /**
     * Indexes into the FilterOptions name and value arrays. Entry 0 is the unfiltered choice, and
     * it shows the filter's default heading instead of a list name.
     */
    private int levelIndex = 0;
    private int wayIndex = 0;
    private int fieldIndex = 0;

    private FilterPopupWindow levelPopup;
    private FilterPopupWindow wayPopup;
    private FilterPopupWindow fieldPopup;

    /**
     * 显示成果水平的popup
     */
    private void showLevelPopup() {
        // The popup and its listeners are built only once and then reused, so later calls only set
        // the highlighted entry and show the window again.
        if (levelPopup == null) {
            levelPopup = new FilterPopupWindow(this, FilterOptions.LEVEL_NAMES);

            levelPopup.setOnItemClickListener((adapterView, view, i, l) -> {
                levelIndex = i;
                // Entry 0 restores the default heading, so picking it shows "成果水平" rather than the
                // first entry of LEVEL_NAMES.
                if (i == 0) {
                    levelText.setText("成果水平");
                } else {
                    levelText.setText(FilterOptions.LEVEL_NAMES[i]);
                }
                // All three chosen values are sent, as their labels show.
                loadList(FilterOptions.LEVEL_VALUES[levelIndex], FilterOptions.WAY_VALUES[wayIndex], FilterOptions.FIELD_VALUES[fieldIndex]);
                // Dismissing runs the dismiss listener below, which turns the label gray again and
                // points its arrow down.
                levelPopup.dismiss();
            });

            levelPopup.setOnDismissListener(() -> {
                levelText.setTextColor(getResources().getColor(R.color.content_text_gray));
                setArrowDrawable(levelText, R.drawable.solid_triangle_down);
            });
        }
        // This is set on every show, because the index may have changed since the popup was built.
        levelPopup.setSelectedIndex(levelIndex);
        // Each popup is anchored under the divider line, so all three filters drop down from the
        // same place.
        levelPopup.showAsDropDown(lineView);
        levelPopup.setFocusable(true);
    }

    /**
     * 显示成果形式的popup
     */
    private void showWayPopup() {
        if (wayPopup == null) {
            wayPopup = new FilterPopupWindow(this, FilterOptions.WAY_NAMES);

            wayPopup.setOnItemClickListener((adapterView, view, i, l) -> {
                wayIndex = i;
                if (i == 0) {
                    wayText.setText("成果形式");
                } else {
                    wayText.setText(FilterOptions.WAY_NAMES[i]);
                }
                loadList(FilterOptions.LEVEL_VALUES[levelIndex], FilterOptions.WAY_VALUES[wayIndex], FilterOptions.FIELD_VALUES[fieldIndex]);
                wayPopup.dismiss();
            });

            wayPopup.setOnDismissListener(() -> {
                wayText.setTextColor(getResources().getColor(R.color.content_text_gray));
                setArrowDrawable(wayText, R.drawable.solid_triangle_down);
            });
        }
        wayPopup.setSelectedIndex(wayIndex);
        wayPopup.showAsDropDown(lineView);
        wayPopup.setFocusable(true);
    }

    /**
     * 显示应用领域的popup
     */
    private void showFieldPopup() {
        if (fieldPopup == null) {
            fieldPopup = new FilterPopupWindow(this, FilterOptions.FIELD_NAMES);

            fieldPopup.setOnItemClickListener((adapterView, view, i, l) -> {
                fieldIndex = i;
                if (i == 0) {
                    fieldText.setText("应用产业领域");
                } else {
                    fieldText.setText(FilterOptions.FIELD_NAMES[i]);
                }
                loadList(FilterOptions.LEVEL_VALUES[levelIndex], FilterOptions.WAY_VALUES[wayIndex], FilterOptions.FIELD_VALUES[fieldIndex]);
                fieldPopup.dismiss();
            });

            fieldPopup.setOnDismissListener(() -> {
                fieldText.setTextColor(getResources().getColor(R.color.content_text_gray));
                setArrowDrawable(fieldText, R.drawable.solid_triangle_down);
            });
        }
        fieldPopup.setSelectedIndex(fieldIndex);
        fieldPopup.showAsDropDown(lineView);
        fieldPopup.setFocusable(true);
    }

    /**
     * 打开搜索Activity
     */
    private void openSearch() {
        Intent intent = new Intent();
        // The search page gets the extra "type" with the value 1.
        intent.putExtra("type", 1);
        intent.setClass(this, OnlineActSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 给带有箭头的TextView设置右侧箭头的图标
     *
     * @param textView 带有箭头的TextView
     */
    private void setArrowDrawable(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable only within its bounds. Without this setBounds
        // call the arrow would have zero size and would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 刷新列表
     */
    private void loadList(String achievementLevel, String cgxs, String cplylyJson) {
        // The filter is stored on the adapter first, so the refresh started on the next line loads
        // with the new values.
        searchAdapter.setFilter(achievementLevel, cgxs, cplylyJson);
        recyclerView.startRefresh();
    }

    private void initViews() {
        levelText = findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);

        wayText = findViewById(R.id.tv_way);
        wayText.setOnClickListener(this);

        fieldText = findViewById(R.id.tv_field);
        fieldText.setOnClickListener(this);

        lineView = findViewById(R.id.line);

        // The list uses the AnimRFLinearLayoutManager, and the adapter is attached to the view
        // through initRecyclerView rather than setAdapter.
        recyclerView = findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchAdapter = new SearchAdapter(this);
        searchAdapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();

        // The title bar's search button opens the search page.
        openSearch();
    }

    @Override
    public void onClick(View v) {
        // Only the three filter labels register this listener. Any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_level:
                showLevelPopup();
                break;
            case R.id.tv_way:
                showWayPopup();
                break;
            case R.id.tv_field:
                showFieldPopup();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because its findViewById calls look up
        // views in this layout.
        setContentViewWithTitleAndBackAndRight("重点项目推荐", R.layout.online_improtant_project_list_activity_layout,
                getResources().getDrawable(R.drawable.ic_search), false, 0);

        initViews();
    }
}
