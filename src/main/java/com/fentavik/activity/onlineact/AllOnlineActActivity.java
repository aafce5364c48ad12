/*
 * Shows the online activity list with a year and month filter. onCreate builds the picker data
 * into cityData as a JSON string. initViews then wires the time label, the refreshable list and
 * its ProjectListAdapter, and starts the first load. Tapping the label creates a DatePopup from
 * cityData on first use and turns the picked year and month into a filter string: empty, "yyyy" or
 * "yyyy-MM". That string goes to the adapter before the list refreshes. The search button opens
 * OnlineActSearchActivity with type 0, the mode that uses the same list adapter.
 */
package com.fentavik.activity.onlineact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.onlineact.ProjectListAdapter;
import com.fentavik.popup.DatePopup;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 线上活动列表界面
 */
public class AllOnlineActActivity extends SideTransitionBaseActivity {
    //时间
    private TextView timeView;
    //时间选择框
    private DatePopup datePopup;
    //时间对象字符串数据
    private String cityData;
    //选择的时间
    private String selectedYear;
    private String selectedMonth;
    /**
     * selectedYear and selectedMonth keep the labels exactly as the popup returned them, for
     * example "2021年" and "3月", so setSelectedItems can reopen the popup on them. selectedDate is
     * the filter string derived from them for the adapter, and stays empty when there is no
     * filter.
     */
    private String selectedDate;

    //列表
    private MyRefreshRecyclerView recyclerView;
    //列表适配器
    private ProjectListAdapter adapter;

    /**
     * @brief 增加时间选择框的箭头样式
     */
    private void setRightDrawable(TextView tv, int resId) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first. Only the right slot is filled, which clears any
        // left, top or bottom drawable on the label.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * @brief 初始化界面
     */
    private void initViews() {
        //时间
        timeView = (TextView) findViewById(R.id.tv_time);
        // Each tap marks the label as active, with the theme color and an up arrow, before the
        // popup shows. The popup's dismiss listener restores the gray color and the down arrow.
        timeView.setOnClickListener(v -> {
            timeView.setTextColor(getResources().getColor(R.color.theme_color));
            setRightDrawable(timeView, R.drawable.solid_triangle_up);
            showDatePopup();
        });

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ProjectListAdapter(this);
        adapter.initRecyclerView(recyclerView);

        // setRefresh(true) starts the first load at once, while the date filter is still unset.
        recyclerView.setRefresh(true);
    }

    /**
     * @brief 显示时间选择框
     */
    private void showDatePopup() {
        // The popup is built once and then reused, so later taps skip this block and only reselect
        // and reshow it. Building it needs cityData, which onCreate fills before initViews runs.
        if (datePopup == null && !TextUtils.isEmpty(cityData)) {
            datePopup = new DatePopup(this, cityData, 2);
            datePopup.setOnSelectListener((city, area1, area2, cityIndex, area1Index, area2Index) -> {
                //选择时间之后刷新数据
                selectedYear = city;
                selectedMonth = area1;

                // First-level index 0 is the 不限 entry built on the first loop pass, so picking it
                // clears the filter and resets the label text.
                if (cityIndex == 0) {
                    timeView.setText("活动开始时间");
                    selectedDate = "";
                } else {
                    // Month index 0 is 不限, so the filter is the year alone: "2021年" becomes
                    // "2021". For any other index the month index equals the month number.
                    if (area1Index == 0) {
                        timeView.setText(city);
                        selectedDate = city.replace("年", "");
                    } else {
                        timeView.setText(city + area1);

                        //一位数的月份前面补0
                        if (area1Index < 10) {
                            // Indexes 1 to 9 get a leading zero, so "2021年" with "3月" gives
                            // "2021-03". Index 11 gives "2021-11".
                            selectedDate = city.replace("年", "") + "-" + "0" + area1.replace(
                                    "月", "");
                        } else {
                            selectedDate = city.replace("年", "") + "-" + area1.replace("月", "");
                        }
                    }
                }

                // The adapter receives the new filter before the refresh, so the reload uses it.
                adapter.setDateFilter(selectedDate);
                recyclerView.startRefresh();
            });

            datePopup.setOnDismissListener(() -> {
                timeView.setTextColor(getResources().getColor(R.color.content_text_gray));
                setRightDrawable(timeView, R.drawable.solid_triangle_down);
            });
        }

        //选择之前的数据
        datePopup.setSelectedItems(selectedYear, selectedMonth, "");
        // The line above moves the popup back to the previous year and month each time. Its third
        // value is empty because every third level holds only a 不限 entry. The popup is anchored at
        // the bottom-left of the time label.
        datePopup.showAtLocation(timeView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    /**
     * @brief 创建时间选择的数据
     */
    private void buildCityData() {
        // Builds a three-level tree of {name, city:[{name, area:[{name}]}]}. The loop runs i from
        // 2019 to 2029, giving eleven first-level entries. The first pass (i == 2019) is named 不限
        // and holds a single 不限 month. Each later year, such as "2020年", holds 不限 followed by "1月"
        // to "12月". All month entries of one year share the same one-item area2 array.
        JSONArray city = new JSONArray();

        //自2019年至2029年都需要列出来
        for (int i = 2019; i < 2030; i++) {
            JSONArray area1 = new JSONArray();
            JSONArray area2 = new JSONArray();
            JSONObject tempObj = new JSONObject();
            try {
                tempObj.put("name", "不限");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            area2.put(tempObj);

            if (i == 2019) {
                tempObj = new JSONObject();
                try {
                    tempObj.put("name", "不限");
                    tempObj.put("area", area2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                area1.put(tempObj);
            } else {
                //不限开始为0
                for (int j = 0; j < 13; j++) {
                    tempObj = new JSONObject();
                    try {
                        if (j == 0) {
                            tempObj.put("name", "不限");
                        } else {
                            // j is both the list index and the month number. showDatePopup relies
                            // on this when it pads months below 10.
                            tempObj.put("name", j + "月");
                        }

                        tempObj.put("area", area2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    area1.put(tempObj);
                }
            }

            tempObj = new JSONObject();
            try {
                if (i == 2019) {
                    tempObj.put("name", "不限");
                } else {
                    tempObj.put("name", i + "年");
                }

                tempObj.put("city", area1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            city.put(tempObj);
        }

        cityData = city.toString();
    }

    /**
     * @brief 打开搜索页面
     */
    private void openSearch() {
        Intent intent = new Intent();
        intent.putExtra("type", 0);
        intent.setClass(this, OnlineActSearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        openSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is installed with a search icon on the right, whose press reaches
        // onRightBtn1Pressed. initViews must come after this call because it looks up views in
        // this layout.
        setContentViewWithTitleAndBackAndRight("活动列表", R.layout.all_online_act_activity_layout, getResources().getDrawable(R
                .drawable.ic_search), false, 0);

        //时间选择数组
        buildCityData();
        initViews();
    }
}
