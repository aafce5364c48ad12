/*
 * Runs a keyword search across six result categories. Each category has its own SearchTypeFragment
 * page in a NoScrollViewPager, with a row of tab layouts above it. Submitting from the keyboard's
 * search action hands the keyword to every fragment but clears and reloads only the visible page.
 * The per-tab keyword fields remember what each page last loaded, so tapping a tab reloads that
 * page only when the keyword has changed since then. Tab index, pager index and fragment order in
 * the adapter list must stay aligned, because the editor switch and onClick both use the same
 * numbers 0 to 5.
 */
package com.fentavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.fragment.SearchTypeFragment;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

public class SearchActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private LinearLayout searchPreImgLayout;// 搜索页前的提示页

    private LinearLayout searchTypeLayout;// 搜索分类标签布局
    private NoScrollViewPager viewPager;// 搜索对象viewPager
    private LinearLayout searchTypeResultLayout;// 搜索成果标签
    private LinearLayout searchTypeExpertLayout;// 搜索专家标签
    private LinearLayout searchTypeCollegeLayout;// 搜索院校标签
    private LinearLayout searchTypeDemandLayout;// 搜索需求标签
    private LinearLayout searchTypeActionLayout;// 搜索活动标签
    private LinearLayout searchTypePolicyLayout;// 搜索政策标签
    /**
     * Created in initViews in the order tec, expert, college, demand, exh, policy, which is also
     * their pager index 0 to 5.
     */
    private SearchTypeFragment tecFragment, expertFragment, collegeFragment, demandFragment, exhFragment,
            policyFragment;

    private ImageView cancelButton;
    public EditText searchEditText;
    /**
     * Last submitted search term, trimmed and non-empty; it stays empty until the first search.
     */
    private String keyword = "";// 关键字
    /**
     * Each per-tab keyword holds the keyword its page was last refreshed with, and comparing it
     * against keyword decides whether that page must reload. Because all of them start empty, tab
     * taps before any search never trigger a refresh.
     */
    private String resultKeyword = "";// 成果关键字
    private String expertKeyword = "";// 专家关键字
    private String collegeKeyword = "";// 院校关键字
    private String demandKeyword = "";// 需求关键字
    private String actionKeyword = "";// 活动关键字
    private String policyKeyword = "";// 政策关键字
    private boolean searchEmpty = true;

    private String eventId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // Bundle.getString gives null if the extras lack this key.
            eventId = bundle.getString(INTENT_EVENT_ID);
        }

        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.search_activity_layout);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // 初始化视图
        searchEditText = (EditText) findViewById(R.id.etSearch);
        cancelButton = (ImageView) findViewById(R.id.cancel);
        searchPreImgLayout = (LinearLayout) findViewById(R.id.ll_search_pre_img);
        // The prompt page stays visible until the first non-empty search hides it.
        searchPreImgLayout.setVisibility(View.VISIBLE);

        searchEditText.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action_mode, KeyEvent event) {

                // Only the keyboard's search action is handled here; returning false for any other
                // action leaves it to the default handling.
                if (action_mode == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    // Trimming makes input of only spaces count as empty. In that case the
                    // keyboard is still hidden and true is returned, but no search runs and the
                    // prompt stays.
                    String term = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(term)) {
                        keyword = term;
                        searchPreImgLayout.setVisibility(View.GONE);
                        searchTypeLayout.setVisibility(View.VISIBLE);
                        // Every fragment receives the new keyword, but only the current page
                        // reloads below. The others reload later, when their tab is tapped and
                        // onClick sees a changed keyword.
                        tecFragment.search(keyword);
                        expertFragment.search(keyword);
                        collegeFragment.search(keyword);
                        demandFragment.search(keyword);
                        exhFragment.search(keyword);
                        policyFragment.search(keyword);
                        // Example: with the expert page showing, searching "pump" sets
                        // expertKeyword to "pump" and reloads only expertFragment. Tapping the
                        // college tab afterwards finds collegeKeyword still "" and reloads that
                        // page there.
                        switch (viewPager.getCurrentItem()) {
                            case 0:
                                resultKeyword = keyword;
                                tecFragment.clearAndRefresh();
                                break;
                            case 1:
                                expertKeyword = keyword;
                                expertFragment.clearAndRefresh();
                                break;
                            case 2:
                                collegeKeyword = keyword;
                                collegeFragment.clearAndRefresh();
                                break;
                            case 3:
                                demandKeyword = keyword;
                                demandFragment.clearAndRefresh();
                                break;
                            case 4:
                                actionKeyword = keyword;
                                exhFragment.clearAndRefresh();
                                break;
                            case 5:
                                policyKeyword = keyword;
                                policyFragment.clearAndRefresh();
                                break;

                        }
                    }
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tracks whether the field is empty after each edit. Unlike the trimmed check on
                // submit, spaces count as non-empty here.
                String key = searchEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    searchEmpty = true;
                } else {
                    searchEmpty = false;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // searchTypeLayout must be found before selectTab(0) runs, since selectTab reads its
        // children.
        searchTypeLayout = (LinearLayout) findViewById(R.id.ll_search_type);
        searchTypeResultLayout = (LinearLayout) findViewById(R.id.ll_search_type_result);
        searchTypeResultLayout.setOnClickListener(this);
        searchTypeExpertLayout = (LinearLayout) findViewById(R.id.ll_search_type_expert);
        searchTypeExpertLayout.setOnClickListener(this);
        searchTypeCollegeLayout = (LinearLayout) findViewById(R.id.ll_search_type_college);
        searchTypeCollegeLayout.setOnClickListener(this);
        searchTypeDemandLayout = (LinearLayout) findViewById(R.id.ll_search_type_demand);
        searchTypeDemandLayout.setOnClickListener(this);
        searchTypeActionLayout = (LinearLayout) findViewById(R.id.ll_search_type_action);
        searchTypeActionLayout.setOnClickListener(this);
        searchTypePolicyLayout = (LinearLayout) findViewById(R.id.ll_search_type_policy);
        searchTypePolicyLayout.setOnClickListener(this);

        // Highlights the first tab to match the pager's default page 0. selectTab touches only
        // searchTypeLayout, so it can run before viewPager is assigned.
        selectTab(0);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_search_viewpager);
        // The pager would take back the fragments restored with the activity by their tags, so
        // they go, as in MainActivity.
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }
        ArrayList<Fragment> viewPagerData = new ArrayList<Fragment>();
        tecFragment = new SearchTypeFragment();
        // The type string set here is the only thing that distinguishes the six SearchTypeFragment
        // instances.
        tecFragment.setSearchType("tec");
        expertFragment = new SearchTypeFragment();
        expertFragment.setSearchType("expert");
        collegeFragment = new SearchTypeFragment();
        collegeFragment.setSearchType("college");
        demandFragment = new SearchTypeFragment();
        demandFragment.setSearchType("demand");
        exhFragment = new SearchTypeFragment();
        exhFragment.setSearchType("exh");
        policyFragment = new SearchTypeFragment();
        policyFragment.setSearchType("policy");
        // Add order fixes each fragment's pager index, and it must match the tab indices used in
        // selectTab, the editor switch and onClick.
        viewPagerData.add(tecFragment);
        viewPagerData.add(expertFragment);
        viewPagerData.add(collegeFragment);
        viewPagerData.add(demandFragment);
        viewPagerData.add(exhFragment);
        viewPagerData.add(policyFragment);
        ActionFragmentAdapter adapter = new ActionFragmentAdapter(getSupportFragmentManager(), viewPagerData);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        // Any page has at most five neighbours, so a limit of 6 keeps all six fragments alive, and
        // each keeps its loaded results while tabs switch.
        viewPager.setOffscreenPageLimit(6);

    }

    /**
     * Gives the tab at position the rounded gray background and clears the background of every
     * other child with resource 0. Every child of searchTypeLayout is cast to LinearLayout, and
     * the child order must follow the pager order.
     */
    private void selectTab(int position) {
        int count = searchTypeLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout childLayout = (LinearLayout) searchTypeLayout.getChildAt(i);
            if (i == position) {
                childLayout.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_5dp);
            } else {
                childLayout.setBackgroundResource(0);
            }
        }
    }

    private void hideKeyboard() {
        // Hides the soft keyboard through the window token of the view that currently holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // Each tab case highlights its tab, moves the pager, and reloads that page only if its
        // stored keyword differs from the current one, then records the current keyword. A
        // repeated tap with an unchanged keyword only switches the page.
        switch (v.getId()) {
            case R.id.ll_search_type_result:
                selectTab(0);
                viewPager.setCurrentItem(0);
                if (!resultKeyword.equals(keyword)) {
                    resultKeyword = keyword;
                    tecFragment.clearAndRefresh();
                }
                break;
            case R.id.ll_search_type_expert:
                selectTab(1);
                viewPager.setCurrentItem(1);
                if (!expertKeyword.equals(keyword)) {
                    expertKeyword = keyword;
                    expertFragment.clearAndRefresh();
                }
                break;
            case R.id.ll_search_type_college:
                selectTab(2);
                viewPager.setCurrentItem(2);
                if (!collegeKeyword.equals(keyword)) {
                    collegeKeyword = keyword;
                    collegeFragment.clearAndRefresh();
                }
                break;
            case R.id.ll_search_type_demand:
                selectTab(3);
                viewPager.setCurrentItem(3);
                if (!demandKeyword.equals(keyword)) {
                    demandKeyword = keyword;
                    demandFragment.clearAndRefresh();
                }
                break;
            case R.id.ll_search_type_action:
                selectTab(4);
                viewPager.setCurrentItem(4);
                if (!actionKeyword.equals(keyword)) {
                    actionKeyword = keyword;
                    exhFragment.clearAndRefresh();
                }
                break;
            case R.id.ll_search_type_policy:
                selectTab(5);
                viewPager.setCurrentItem(5);
                if (!policyKeyword.equals(keyword)) {
                    policyKeyword = keyword;
                    policyFragment.clearAndRefresh();
                }
                break;
            // Clicks from searchEditText, which also uses this listener, land here and do nothing.
            default:
                break;

        }
    }
}
