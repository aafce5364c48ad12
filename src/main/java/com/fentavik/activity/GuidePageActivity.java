/*
 * Runs a three-page swipeable introduction that the user leaves with a skip button or by swiping
 * past the last page. onCreate reads the optional "from" extra, sets the layout and then builds
 * the pager. Swiping past the last page is detected by reading the pager's right edge-glow effect
 * through reflection. Both exits share one rule: a non-empty "from" just finishes, otherwise
 * preference flags are stored and the main screen is started.
 */
package com.fentavik.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.TabPagerAdapter;
import com.fentavik.animation.ScalePageTransformer;
import com.fentavik.fragment.GuidePageFragment;
import com.fentavik.session.AppPreferences;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.ViewPagerIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private EdgeEffect leftEdge;
    /**
     * Read by reflection in initViews; stays null if that lookup fails, which turns off the
     * swipe-past-the-end exit.
     */
    private EdgeEffect rightEdge;
    /**
     * Set from the "from" extra; any non-empty value makes both exits only finish this screen
     * instead of opening MainActivity.
     */
    private String fromPage = "";
    private ViewPagerIndicator pageIndicator;
    private TextView skipView;

    private void initViews() {
        skipView = (TextView) findViewById(R.id.tv_guide_page_skip);
        skipView.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.guide_page_view);
        pageIndicator = (ViewPagerIndicator) findViewById(R.id.vpi_guide_page);
        // Must match the three fragments added below so the indicator dots line up with the pages.
        pageIndicator.setSize(3);

        viewPager.setPageTransformer(true, new ScalePageTransformer());
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        GuidePageFragment fragment = new GuidePageFragment();
        fragment.backgroundResId = R.drawable.bg_guide_page2;
        fragmentList.add(fragment);
        fragment = new GuidePageFragment();
        fragment.backgroundResId = R.drawable.bg_guide_page3;
        fragmentList.add(fragment);
        fragment = new GuidePageFragment();
        fragment.backgroundResId = R.drawable.bg_guide_page4;
        fragmentList.add(fragment);

        // 通过反射取得ViewPager的边缘效果，用于判断是否滑过最后一页
        try {
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");
            // getDeclaredField throws instead of returning null, so a missing field goes straight
            // to the catch block with both edges left null.
            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffect) leftEdgeField.get(viewPager);
                rightEdge = (EdgeEffect) rightEdgeField.get(viewPager);
            }
        } catch (Exception e) {
            // A failure is shown as a stack trace, a toast and a dialog, and setup continues, so
            // the pager still works without the overscroll exit.
            e.printStackTrace();
            ToastUtils.showToast(e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(e.getMessage());
            builder.create().show();
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // The right glow is unfinished only while the user drags beyond the last page, so
                // any scroll-state change during that drag exits the guide.
                if (rightEdge != null && !rightEdge.isFinished()) {
                    if (!TextUtils.isEmpty(fromPage)) {
                        finish();
                    } else {
                        goToMain();
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the left visible page and arg1 the fraction toward the next, e.g.
                // halfway from page 0 to 1 gives (0, 0.5).
                pageIndicator.setOffset(arg0, arg1);
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages, where the skip link is hidden and
                // leaving works by swiping on.
                if (position == 2) {
                    skipView.setVisibility(View.GONE);
                } else {
                    skipView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    private void goToMain() {
        // Both flags are saved before MainActivity starts, and finish() removes the guide from the
        // back stack.
        AppPreferences.setHasOpen(true);
        AppPreferences.setPermission(true);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_page_skip:
                if (!TextUtils.isEmpty(fromPage)) {
                    finish();
                } else {
                    goToMain();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString may return null for a missing key; TextUtils.isEmpty treats that the same
            // as the empty default.
            fromPage = bundle.getString("from");
        }

        setContentView(R.layout.guide_page_activity);
        // Must follow setContentView because initViews looks up views in that layout.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
