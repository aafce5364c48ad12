/*
 * Hosts a two-page pager, a suggestion list at position 0 and the user's own videos at position 1,
 * with two header tabs that selectTab restyles to match the selected page. The intent extra
 * "com.fentavik.int" sets entryType (1 or 2), and the starting page is entryType - 1; entryType
 * and currentTab are updated together whenever a tab is applied. onCreate builds the views, binds
 * the header clicks, starts a background request that fills the list fragment, and registers a
 * broadcast receiver that reloads the "mine" fragment; onDestroy unregisters that receiver. The
 * "mine" page and the create action are gated behind login, and login is opened for result so a
 * successful return can refresh the "mine" fragment.
 */
package com.velmetia.multivideo.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavik.activity.SideTransitionBaseActivity;
import com.velmetia.multivideo.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.velmetia.multivideo.fragment.MultiVideoListFragment;
import com.velmetia.multivideo.fragment.MyMultiVideoFragment;
import com.velmetia.multivideo.task.data.DockCenterListResponse;
import com.fentavik.view.NoScrollViewPager;
import com.fentavik.task.exception.KyException;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.TaskUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiVideoActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Pager positions follow this list's order: index 0 is listFragment and index 1 is
     * myVideoFragment, both added in initViews.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private MultiVideoListFragment listFragment;
    private MyMultiVideoFragment myVideoFragment;
    private TextView mineTab;
    private VideoListRefreshReceiver refreshReceiver;
    private TextView suggestionTab;
    private NoScrollViewPager viewPager;
    /**
     * 1 means the suggestion page and 2 means the "mine" page; onRightBtn1Pressed reads it to
     * decide whether search is active.
     */
    private int entryType = 1;
    /**
     * Read with getStringExtra in onCreate, so it is null when the extra is absent; it is only
     * passed on to the "mine" fragment's arguments.
     */
    private String from = "";
    /**
     * Position most recently applied by selectTab; refreshIfCurrentTab compares a tapped position
     * against it.
     */
    private int currentTab = 0;

    private void openSearch() {
        Intent intent = new Intent();
        intent.setClass(this, MultiVideoSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Lets a tap on an already selected tab reload the list instead of restyling it. On a match it
     * calls listFragment.refresh() and returns true; otherwise it returns false and changes
     * nothing, so the caller goes on to selectTab.
     */
    private boolean refreshIfCurrentTab(int position) {
        if (position != this.currentTab) {
            return false;
        }
        if (this.listFragment != null) {
            this.listFragment.refresh();
        }
        return true;
    }

    /**
     * Handles only positions 0 and 1; any other value just updates currentTab. Setting entryType
     * here keeps the search button behaviour in step with the page shown.
     */
    private void selectTab(int position) {
        if (position == 0) {
            this.entryType = 1;
            setTitle(getResources().getString(R.string.multi_video_title));
            setRightBtn1(R.drawable.ic_search);
            findViewById(R.id.rl_suggestion).setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color));
            findViewById(R.id.rl_multi_video_mine).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Drawable suggestionIcon = ContextCompat.getDrawable(this, R.drawable.ic_suggestion_select);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its minimum size first; otherwise the icon would have no size.
            suggestionIcon.setBounds(0, 0, suggestionIcon.getMinimumWidth(), suggestionIcon.getMinimumHeight());
            this.suggestionTab.setCompoundDrawables(suggestionIcon, null, null, null);
            this.suggestionTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable myVideoIcon = ContextCompat.getDrawable(this, R.drawable.ic_multi_video_mine);
            myVideoIcon.setBounds(0, 0, myVideoIcon.getMinimumWidth(), myVideoIcon.getMinimumHeight());
            this.mineTab.setCompoundDrawables(myVideoIcon, null, null, null);
            this.mineTab.setTextColor(ContextCompat.getColor(this, R.color.attached_word_color_multi_video));
        } else if (position == 1) {
            this.entryType = 2;
            setTitle(getResources().getString(R.string.my_video_contact));
            // Passing 0 removes the search icon, which matches onRightBtn1Pressed ignoring taps
            // while entryType is 2.
            setRightBtn1(0);
            findViewById(R.id.rl_multi_video_mine).setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color));
            findViewById(R.id.rl_suggestion).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Drawable myVideoIcon2 = ContextCompat.getDrawable(this, R.drawable.ic_multi_video_mine_select);
            myVideoIcon2.setBounds(0, 0, myVideoIcon2.getMinimumWidth(), myVideoIcon2.getMinimumHeight());
            this.mineTab.setCompoundDrawables(myVideoIcon2, null, null, null);
            this.mineTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            Drawable suggestionIcon2 = ContextCompat.getDrawable(this, R.drawable.ic_suggestion);
            suggestionIcon2.setBounds(0, 0, suggestionIcon2.getMinimumWidth(), suggestionIcon2.getMinimumHeight());
            this.suggestionTab.setCompoundDrawables(suggestionIcon2, null, null, null);
            this.suggestionTab.setTextColor(ContextCompat.getColor(this, R.color.attached_word_color_multi_video));
        }
        this.currentTab = position;
    }

    /**
     * All three header areas are routed to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        findViewById(R.id.rl_suggestion).setOnClickListener(this);
        findViewById(R.id.rl_create_multi_video).setOnClickListener(this);
        findViewById(R.id.rl_multi_video_mine).setOnClickListener(this);
    }

    /**
     * Registered in onCreate for the refresh-list action; it reloads the created videos in the
     * "mine" fragment.
     */
    private class VideoListRefreshReceiver extends BroadcastReceiver {
        private VideoListRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts with any other action are ignored, and so is a broadcast that arrives
            // while the fragment is null.
            if ("action.key.refresh.video.list".equals(action) && MultiVideoActivity.this.myVideoFragment != null) {
                MultiVideoActivity.this.myVideoFragment.refreshCreated();
            }
        }
    }

    @Override
    protected void onRightBtn1Pressed() {
        super.onRightBtn1Pressed();
        // Search opens only from the suggestion page (entryType 1).
        if (this.entryType == 1) {
            openSearch();
        }
    }

    private void showBindMobile() {
        // The activity is started by class name with a "type" extra of 3. Any exception from
        // starting it, such as the activity not being found, is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.login.BindMobileActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLogin() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.login.LoginActivity"));
            // Request code 1 is the value onActivityResult checks before refreshing the "mine"
            // fragment.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCreateVideo() {
        Intent intent = new Intent();
        intent.setClass(this, CreateMultiVideoActivity.class);
        startActivity(intent);
    }

    /**
     * Posts a JSON request with an empty parameter map to dockCenterListUrl, and the reply is
     * parsed as DockCenterListResponse. onCreate calls it once.
     */
    private void loadDockCenterList() {
        HashMap<String, String> params = new HashMap<>();
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().dockCenterListUrl);
        request.setParams(params);
        request.setResponseClass(DockCenterListResponse.class);
        // request is final because the callback reads the parsed result back through
        // request.getResponse().
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int statusCode, KyException e, Bundle callbackParam) {
                MultiVideoActivity.this.closeProgressBar();
                // A status of 1 is handled as success. A null response or null data leaves the
                // list fragment unchanged, and other statuses go to onException. closeProgressBar
                // runs on every completion.
                if (statusCode == 1) {
                    DockCenterListResponse response = (DockCenterListResponse) request.getResponse();
                    if (!(response == null || response.data == null)) {
                        // Both the dock-center list and the video-type list come from the same
                        // response data object and go to the list fragment.
                        MultiVideoActivity.this.listFragment.setDockCenters(response.data.dockCenterList);
                        MultiVideoActivity.this.listFragment.setVideoTypes(response.data.videoTypeList);
                        return;
                    }
                    return;
                }
                MultiVideoActivity.this.onException(statusCode, e);
            }
        });
        // The thread is also handed to registerThread, alongside the dialog it runs with.
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void initViews() {
        this.suggestionTab = (TextView) findViewById(R.id.tv_suggestion);
        this.mineTab = (TextView) findViewById(R.id.tv_multi_video_mine);
        this.viewPager = (NoScrollViewPager) findViewById(R.id.vp_viewpager);
        // The fragments are created here, before onCreate registers the receiver, so broadcasts
        // find myVideoFragment already set.
        this.listFragment = new MultiVideoListFragment();
        this.myVideoFragment = new MyMultiVideoFragment();
        this.fragments.add(this.listFragment);
        this.fragments.add(this.myVideoFragment);
        this.viewPager.setAdapter(new ActionFragmentAdapter(getSupportFragmentManager(), this.fragments));
        this.viewPager.setNoScroll(false);
        // The page-change listener is only added further down, so this initial move does not reach
        // onPageSelected; selectTab is called directly to style the header.
        this.viewPager.setCurrentItem(this.entryType - 1);
        selectTab(this.entryType - 1);
        // With two pages, a limit of 1 keeps both fragments alive when either is shown.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // The "mine" page requires a logged-in user
                if (position == 1 && !LoginSession.isLoggedIn()) {
                    // Moving back to page 0 fires onPageSelected(0), which restyles the header for
                    // the suggestion tab before login opens.
                    MultiVideoActivity.this.viewPager.setCurrentItem(0);
                    MultiVideoActivity.this.openLogin();
                    return;
                }
                MultiVideoActivity.this.selectTab(position);
            }
        });
        // Arguments are attached only when the activity is entered on the "mine" page: type 1 plus
        // the "from" extra.
        if (this.myVideoFragment != null && this.entryType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("from", this.from);
            this.myVideoFragment.setArguments(bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra defaults to 1, the suggestion page.
        this.entryType = getIntent().getIntExtra("com.fentavik.int", 1);
        this.from = getIntent().getStringExtra("from");
        // Entry on the "mine" page uses a title bar without the search icon; any other value shows
        // the search icon.
        if (this.entryType == 2) {
            setContentViewWithTitleAndBack(R.string.my_video_contact, R.layout.multi_video_layout, false, 0);
        } else {
            setContentViewWithTitleAndBackAndRight(getResources().getString(R.string.multi_video_title), R.layout.multi_video_layout, getResources().getDrawable(R.drawable.ic_search), false, 0);
        }
        initViews();
        bindClickListeners();
        loadDockCenterList();
        this.refreshReceiver = new VideoListRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.key.refresh.video.list");
        registerReceiver(this.refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.refreshReceiver);
    }

    @Override
    public void onClick(View v) {
        // When the pager actually changes page, onPageSelected calls selectTab, so currentTab
        // already equals the tapped position and refreshIfCurrentTab returns true. selectTab runs
        // here only when no page change was reported.
        if (v.getId() == R.id.rl_suggestion) {
            this.viewPager.setCurrentItem(0);
            if (!refreshIfCurrentTab(0)) {
                selectTab(0);
            }
        } else if (v.getId() == R.id.rl_create_multi_video) {
            // Creating a video needs a logged-in user with a non-empty mobile number. A logged-in
            // user without one is sent to bind a mobile number, and a logged-out user is sent to
            // login.
            if (LoginSession.isLoggedIn()) {
                if (TextUtils.isEmpty(LoginSession.getMobile())) {
                    showBindMobile();
                } else {
                    openCreateVideo();
                }
            } else {
                openLogin();
            }
        } else if (v.getId() == R.id.rl_multi_video_mine) {
            // Unlike a swipe, which onPageSelected bounces back, a tap while logged out never
            // moves the pager; it only opens login.
            if (LoginSession.isLoggedIn()) {
                this.viewPager.setCurrentItem(1);
                if (!refreshIfCurrentTab(1)) {
                    selectTab(1);
                }
            } else {
                openLogin();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a successful login
        if (requestCode == 1 && resultCode == RESULT_OK && this.myVideoFragment != null) {
            this.myVideoFragment.refreshCreated();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads only the entry type; "from" is kept from onCreate. With no extra
        // it falls back to 1.
        this.entryType = intent.getIntExtra("com.fentavik.int", 1);
        // This page change goes through onPageSelected, so the login check and selectTab both
        // apply.
        this.viewPager.setCurrentItem(this.entryType - 1);
        // Entering again on the "mine" page also asks that fragment to switch to its second tab.
        if (this.myVideoFragment != null && this.entryType == 2) {
            this.myVideoFragment.showSecondTab();
        }
    }
}
