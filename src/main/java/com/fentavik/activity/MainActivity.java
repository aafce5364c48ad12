/*
 * Hosts five tab pages in one pager, with the row of tab texts picking the page and page changes
 * lighting the matching tab. initViews wires the tabs and the pager and then calls initFragments,
 * which builds the pages and selects home. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, lets other screens switch to the resource tab or refresh marks on the
 * last page through the two page references kept in fields. onNewIntent runs initFragments again
 * for a new log-in, replacing those references, so the receiver always reaches the pages now
 * shown.
 */
package com.fentavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.CollectFragment;
import com.fentavik.fragment.HomeFragment;
import com.fentavik.fragment.MessageFragment;
import com.fentavik.fragment.MyFragment;
import com.fentavik.fragment.ResFragment;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 主页：首页、资源库、消息、收藏、我的 五个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab indexes follow the order of tabViews and of the fragments list built in initFragments;
     * selectTab(TAB_RES) and the receiver rely on all three lining up.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_RES = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_COLLECT = 3;
    public static final int TAB_MY = 4;

    private NoScrollViewPager viewPager;
    private TextView[] tabViews;
    private ArrayList<Fragment> fragments;
    /**
     * Kept so the receiver can call these two pages directly; each run of initFragments replaces
     * them with the new instances.
     */
    private ResFragment resFragment;
    private MyFragment myFragment;

    /**
     * "action.key.tab.change" opens the resource tab filtered by the industry it carries;
     * "action.refresh.home.redpoint" refreshes the unread marks.
     */
    private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_KEY_TAB_CHANGE.equals(intent.getAction())) {
                // The resource page is put in front before its filter is set; getStringExtra gives
                // null when the intent carries no industry.
                selectTab(TAB_RES);
                resFragment.selectAchievementType(intent.getStringExtra("industryId"));
            } else if (ACTION_KEY_REFRESH_HOME_REDPOINT.equals(intent.getAction())) {
                myFragment.refreshRedPoint();
            }
        }
    };

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        viewPager.setNoScroll(true);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_main_tab_home),
                (TextView) findViewById(R.id.tv_main_tab_res),
                (TextView) findViewById(R.id.tv_main_tab_message),
                (TextView) findViewById(R.id.tv_main_tab_collect),
                (TextView) findViewById(R.id.tv_main_tab_my)};
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // Covers page changes that do not come through selectTab; selectTab highlights on its own
        // as well, because the pager reports no selection when asked for the page it already
        // shows.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }
        });
        // Must come last: initFragments uses viewPager and tabViews, so both have to be set first.
        initFragments();
    }

    /**
     * The tab fragments, in tab order. A new adapter is set each time, so the pages are built
     * again for the user now logged in.
     */
    private void initFragments() {
        // The pager would take back earlier fragments (of the previous user, or restored with the
        // activity) by their tags, so they go.
        if (fragments != null || !getSupportFragmentManager().getFragments().isEmpty()) {
            // commitNow removes the old fragments at once, before the new adapter is set a few
            // lines below, so the pager cannot pick them up again.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        resFragment = new ResFragment();
        fragments.add(resFragment);
        fragments.add(new MessageFragment());
        fragments.add(new CollectFragment());
        myFragment = new MyFragment();
        fragments.add(myFragment);
        viewPager.setAdapter(new ActionFragmentAdapter(getSupportFragmentManager(), fragments));
        // With the limit equal to the tab count (five), every page stays loaded, so switching tabs
        // tears none down.
        viewPager.setOffscreenPageLimit(tabViews.length);
        selectTab(TAB_HOME);
    }

    public void selectTab(int index) {
        // An index at or past the page count is ignored, e.g. 5 with five pages does nothing.
        if (index < fragments.size()) {
            viewPager.setCurrentItem(index, false);
            highlightTab(index);
        }
    }

    private void highlightTab(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; each tab is a different view, so at most one matches.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        initViews();
        IntentFilter filter = new IntentFilter(ACTION_KEY_TAB_CHANGE);
        filter.addAction(ACTION_KEY_REFRESH_HOME_REDPOINT);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(tabReceiver, filter);
    }

    /**
     * BaseActivity and BaseFragment come back here with DATA_TYPE_KEYIBAO after a new log-in.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see this intent's extras rather than the first one's.
        setIntent(intent);
        // The default 0 means an intent without the extra leaves the current pages in place.
        if (intent.getIntExtra(INTENT_KEY_INT, 0) == DATA_TYPE_KEYIBAO) {
            initFragments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(tabReceiver);
    }
}
