/*
 * Shows another user's profile page. onCreate reads the user id, show name, company name and face
 * photo from the intent, makes the status bar translucent, then sets the layout, builds the views
 * and fills the header. The header sits in a collapsing app bar whose scroll offset drives the
 * toolbar's title, background and back icon. Below it, two tabs switch a non-swipeable pager
 * between a tech fragment and a demand fragment, both given the user id. A talk button opens an IM
 * chat with that user, so userId must be set before initViews reads it for the fragment arguments
 * and the chat target.
 */
package com.fentavik.activity.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotia.imagepicker.util.DisplayUtils;
import com.velmetia.middleplugin.activity.StatusBarHelper;
import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.ViewPagerHelper;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fragment.PersonalDemandFragment;
import com.fentavik.fragment.PersonalTecFragment;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.NoScrollViewPager;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人主页
 */
public class PersonalIndexActivity extends SideTransitionBaseActivity {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    private CircleImageView avatarView;
    private TextView showNameView;
    private TextView companyNameView;
    private TextView talkButton;

    private MagicIndicator magicIndicator;
    /**
     * The three-slot array only lives until initTabIndicator replaces it with the resource array,
     * whose length sets the tab count.
     */
    private String[] tabTitleArray = new String[3];
    private List<String> tabTitles;
    private NoScrollViewPager viewPager;
    private PersonalTecFragment techFragment;
    private PersonalDemandFragment demandFragment;
    /**
     * Target of the chat and the "userId" argument of both fragments. An empty value makes
     * onCreate finish the screen.
     */
    private String userId = "";
    private String showName = "";
    private String companyName = "";
    private String facePhoto = "";

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar with an up arrow, and tapping the arrow behaves like
        // the back key.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        avatarView = (CircleImageView) findViewById(R.id.iv_facephoto);
        showNameView = (TextView) findViewById(R.id.tv_showname);
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        talkButton = (TextView) findViewById(R.id.tv_talk);
        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat opens only for a logged-in user and when the network is available;
                // otherwise the tap does nothing.
                if (LoginSession.isLoggedIn()) {
                    // When the user is logged in but offline, a network-error toast is shown
                    // instead of opening the chat.
                    if (!NetworkUtil.isNetworkAvailable(PersonalIndexActivity.this)) {
                        ToastUtils.showToast(getString(R.string.exception_net_error));
                    } else {
                        NimUIKit.startP2PSession(PersonalIndexActivity.this, userId);
                    }
                }
            }
        });
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_personal);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        /**
         * 不允许滑动
         */
        viewPager.setNoScroll(true);
        // With swiping off, pages change through the tab clicks set up in initTabIndicator.
        initTabIndicator();
        initFragments();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        // The offset runs from 0 when the header is fully expanded to minus the total scroll range
        // when it is fully collapsed, so current grows from 0 to total. Until full collapse the
        // toolbar stays transparent, and the computed 0 to 255 value only picks between two looks:
        // above 145 the title and dark arrow, otherwise no title and a white arrow. For total 600
        // and offset -360, current is 360 and the value is 153, so the title shows.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                float total = appBarLayout.getTotalScrollRange();
                float current = -offset;
                // With a scroll range of 0, current is never below total, so the collapsed look
                // with a white background applies at once.
                if (current < total) {
                    // A zero-alpha color keeps the toolbar see-through over the header.
                    toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
                    int alpha = (int) (current / total * 255.0F);
                    if (alpha > 145) {
                        toolbar.setTitle(showName + "的主页");
                        toolbar.setNavigationIcon(R.drawable.arrow_left);
                    } else {
                        toolbar.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.arrow_left_white);
                    }
                } else {
                    toolbar.setTitle(showName + "的主页");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    toolbar.setNavigationIcon(R.drawable.arrow_left);
                }
            }
        });
        // Top padding of the status bar height pushes the header below the translucent status bar.
        // The same value is used in onCreate to recognise the status bar view.
        appBarLayout.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);
    }

    /**
     * Both fragments get the same argument Bundle holding userId. The list order fixes the page
     * indices: 0 is the tech fragment and 1 is the demand fragment, which the tab titles' indices
     * select.
     */
    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        techFragment = new PersonalTecFragment();
        techFragment.setArguments(bundle);
        demandFragment = new PersonalDemandFragment();
        demandFragment.setArguments(bundle);
        fragments.add(techFragment);
        fragments.add(demandFragment);
        ActionFragmentAdapter adapter = new ActionFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // An offscreen limit of 1 keeps one page on each side alive, so with two pages both
        // fragments stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Takes the tab titles from the personal_index_tab string array and feeds them to a
     * CommonNavigator. Each entry gets one scaling title, and a 1 dp theme-colored line marks the
     * selected one.
     */
    private void initTabIndicator() {
        tabTitleArray = getResources().getStringArray(R.array.personal_index_tab);
        tabTitles = Arrays.asList(tabTitleArray);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the title list, so the number of tabs comes from the resource
                // array, not from the two fragments.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2F));
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1.0F));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextSize(16.0F);
                titleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                // Each title keeps its own index, captured as final, and a tap moves the pager to
                // that page.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout layout = commonNavigator.getTitleContainer();
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is invisible and exists only to supply a width, 30 dp, which spaces the tab
        // titles apart.
        ColorDrawable dividerDrawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(PersonalIndexActivity.this, 30.0F);
            }
        };
        layout.setDividerDrawable(dividerDrawable);
        // Binding lets the indicator follow the pager's page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 刷新页面头部信息
     */
    private void refreshHeader() {
        // Each header value is written only when its extra was non-empty, so missing ones leave
        // the layout's defaults in place.
        if (!TextUtils.isEmpty(facePhoto)) {
            FacePhotoLoader.getInstance().displayFacePhoto(facePhoto, avatarView);
        }
        if (!TextUtils.isEmpty(showName)) {
            showNameView.setText(showName);
        }
        if (!TextUtils.isEmpty(companyName)) {
            companyNameView.setText(companyName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            showName = bundle.getString("showName");
            companyName = bundle.getString("compName");
            facePhoto = bundle.getString("facePhoto");
            if (TextUtils.isEmpty(userId)) {
                finish();
            } else {
                // The status-bar setup runs before setContentView, so any child of the content
                // view found here was added by earlier calls, not by this screen's layout.
                Window window = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Translucent status bar
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // On API 21 and later the window also draws the system bar backgrounds and
                    // asks for dark status bar icons through the light-status-bar flag. An
                    // existing first child of the content view is told not to fit system windows,
                    // so content can extend under the status bar.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
                    View mChildView = mContentView.getChildAt(0);
                    if (mChildView != null) {
                        ViewCompat.setFitsSystemWindows(mChildView, false);
                    }
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    new StatusBarHelper(this);
                    StatusBarHelper.setStatusBarDarkMode(this, false);
                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                    View statusBarView = contentView.getChildAt(0);
                    // On older versions the first child is removed when its layout height equals
                    // the status bar height. Whatever child then comes first is told not to fit
                    // system windows.
                    if (statusBarView != null && statusBarView.getLayoutParams() != null && statusBarView.getLayoutParams().height == DisplayUtils.getStatusBarHeight()) {
                        contentView.removeView(statusBarView);
                    }
                    if (contentView.getChildAt(0) != null) {
                        ViewCompat.setFitsSystemWindows(contentView.getChildAt(0), false);
                    }
                }
                // The layout is set first, then initViews looks up and wires the views, and
                // refreshHeader writes the extras into them.
                setContentView(R.layout.personal_index_activity_layout);
                initViews();
                refreshHeader();
            }
        } else {
            finish();
        }
    }

}
