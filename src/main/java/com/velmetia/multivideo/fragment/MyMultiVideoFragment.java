/*
 * Hosts the user's video pages: a ViewPager with three child fragments, namely created videos
 * (type 1), joined videos (type 2) and collected videos, under a MagicIndicator tab strip.
 * initViews builds the tab strip from a string array, then the pages, and binds the two so that
 * swipes and tab taps stay in step. The arguments pick the starting page. A login broadcast
 * receiver, registered on the activity at inflate time and removed in onDestroy, refreshes the
 * created tab. Public methods let the host refresh the created tab or jump to the joined tab and
 * refresh it.
 */
package com.velmetia.multivideo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.fentavik.fragment.LazyBaseFragment;
import com.velmetia.multivideo.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.ViewPagerHelper;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * - 我的微视频
 */
public class MyMultiVideoFragment extends LazyBaseFragment {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private List<String> titles;
    /**
     * Replaced in setupIndicator by the resource array; its length, not the page count, decides
     * how many tabs the strip shows.
     */
    private String[] titleArray=new String[3];
    /**
     * Both tab fields hold the same fragment class, told apart only by the "type" argument; they
     * are kept so the public methods and the login receiver can reach them.
     */
    private MyCreateMultiVideoFragment createdFragment;
    private MyCreateMultiVideoFragment joinedFragment;
    /**
     * Page index taken from the "type" argument. For example, type 2 with "from" other than
     * "myFragment" opens the collected page at index 2.
     */
    private int initialTab=0;//初始加载界面
    /**
     * fromSource may become null after inflateLayout when "from" is missing; the equals call is written
     * the other way round so that does not throw.
     */
    private String fromSource = "";//"myFragment" 表示从"我的"页面进入
    private LoginReceiver loginReceiver;//登录成功广播

    /**
     * 添加页面
     */
    private void setupPages(){
        ArrayList<Fragment> fragments=new ArrayList<Fragment>();

        // 添加-type为1的我创建的视频
        createdFragment = new MyCreateMultiVideoFragment();
        Bundle bundle1=new Bundle();
        bundle1.putInt("type",1);
        createdFragment.setArguments(bundle1);
        fragments.add(createdFragment);

        // 添加-type为2的我参与的视频
        joinedFragment = new MyCreateMultiVideoFragment();
        Bundle bundle2=new Bundle();
        bundle2.putInt("type",2);
        joinedFragment.setArguments(bundle2);
        fragments.add(joinedFragment);

        // 添加-我收藏的视频
        Fragment mycollectMultiVideoFragment = new MyCollectMultiVideoFragment();
        fragments.add(mycollectMultiVideoFragment);

        // Uses the child fragment manager so the pages belong to this fragment.
        ActionFragmentAdapter pagerAdapter=new ActionFragmentAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);

        // Coming from "myFragment" overrides initialTab and opens page 0.
        if ("myFragment".equals(this.fromSource)) {
            // 从“我的”页面中过来，显示第一页
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(initialTab);
        }
        // With three pages, a limit of 2 keeps the other two pages alive from any position, so the
        // created and joined fragments stay available for later refreshes.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setupIndicator() {
        titleArray = getResources().getStringArray(R.array.my_video_title);
        titles = Arrays.asList(titleArray);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, which setupIndicator fills before the navigator is
                // set.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                // The indicator is a 1dp line in the theme color whose start accelerates and whose
                // end decelerates while it slides.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 1f));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab moves the pager to the same index, so the titles must be
                        // in page order.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        /**
         * 添加titles之间的分割线
         */
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Used only for its width: 20dp of spacing between neighbouring titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(getActivity(), 20);
            }
        });

        // Links pager scrolling and selection to the indicator so the tab highlight follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.my_multi_video_layout,null,false);

        Bundle bundle=getArguments();
        if(bundle!=null){
            // getInt returns 0 when "type" is missing, which selects the first page.
            initialTab=bundle.getInt("type");
            //接收传参来源
            fromSource = bundle.getString("from");
        }

        // 初始化登录成功广播
        loginReceiver = new MyMultiVideoFragment.LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.login.success");
        // getActivity() must be non-null here; onDestroy removes the receiver.
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_my_multi_video);
        viewPager=(ViewPager)rootView.findViewById(R.id.vp_my_multi_video);
        setupIndicator();
        // The indicator is set up before the pages, and both need the views found above.
        setupPages();
    }

    /**
     * 刷新创建的视频
     */
    public void refreshCreated(){
        if(createdFragment!=null){
            // Does nothing before the pages are created or before the created tab has its views.
            createdFragment.refreshIfReady();
        }
    }

    /**
     * 刷新第二个Tab视图
     */
    public void showSecondTab() {
        // Page 1 is the joined list.
        viewPager.setCurrentItem(1);
        // Requires initViews to have run in the second tab; refresh is not null-checked, unlike
        // refreshIfReady.
        joinedFragment.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in inflateLayout.
        getActivity().unregisterReceiver(loginReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 登录广播接收者
     */
    private class LoginReceiver extends BroadcastReceiver {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String str = paramIntent.getAction();
            // Only the created list is refreshed on login; the joined and collected pages are not
            // touched here.
            if ("action.login.success".equals(str) && createdFragment != null) {
                createdFragment.refreshIfReady();
            }
        }
    }
}
