/*
 * Hosts four resource pages (achievements, colleges, experts, demands) in a pager switched by four
 * tab labels, above a shared filter bar. A tab click moves the pager, highlights that tab, shows
 * the filter rows that page uses and relabels the industry filter with that page's saved choice.
 * Each filter label opens a grid popup built once and reused. Picking an item relabels the filter,
 * pushes the index into the matching child fragment and dismisses the popup, whose dismiss
 * listener resets the label. The selected indices live in the child fragments and are read back
 * for relabelling and preselection.
 */
package com.fentavik.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.dialog.GridPopup;
import com.fentavik.dictionary.ExpertTypes;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.dictionary.PatentTypes;
import com.fentavik.dictionary.ResearchStatus;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 资源tab
 */
public class ResFragment extends LazyBaseFragment implements View.OnClickListener {
	/**
	 * The page order (0 achievements, 1 colleges, 2 experts, 3 demands) is fixed by the list built
	 * in initViews, and every switch on a page index in this class relies on it.
	 */
	private NoScrollViewPager viewPager;
	/**
	 * Tab labels are kept in the same order as the pager pages, so highlightTab can match a page
	 * index to its label.
	 */
	private TextView[] tabViews = new TextView[4];
	private TextView industryTypeView, patentTypeView, expertTypeView, maturityView;
	/**
	 * Each popup is created on its first open and kept for reuse; onDestroy dismisses it and
	 * clears the field.
	 */
	private GridPopup industryPopup = null, patentPopup = null, expertPopup = null, maturityPopup = null;
	private LinearLayout patentLayout, expertLayout;
	private AchievementListFragment achievementFragment;
	private ResCollegeFragment collegeFragment;
	private ResExpertFragment expertFragment;
	private ResDemandFragment demandFragment;

	@Override
	protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.res_fragment_layout, null, false);
	}

	/**
	 * Repeats the steps of the achievements tab click, but takes the industry from a code, turned
	 * by IndustryDict.indexOfCode into an index into IndustryDict.filterNames, and stores that
	 * index as the achievement category. Before initViews has created the child fragments, it does
	 * nothing.
	 */
	public void selectAchievementType(String typeCode) {
		int index = IndustryDict.indexOfCode(typeCode);
		if (achievementFragment != null) {
			viewPager.setCurrentItem(0);
			highlightTab(0);
			updateFilterVisibility(0);
			industryTypeView.setText(IndustryDict.filterNames[index]);
			achievementFragment.setCategory(index);
		}
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void initViews() {
		viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_res_no_scrollview);
		// The order of this list sets the page indices used by every switch in this class.
		ArrayList<Fragment> list = new ArrayList<>();
		achievementFragment = new AchievementListFragment();
		collegeFragment = new ResCollegeFragment();
		expertFragment = new ResExpertFragment();
		demandFragment = new ResDemandFragment();
		list.add(achievementFragment);
		list.add(collegeFragment);
		list.add(expertFragment);
		list.add(demandFragment);
		ActionFragmentAdapter pagerAdapter = new ActionFragmentAdapter(getFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of three keeps every page alive, so each child keeps its filter
		// state and loaded list while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setNoScroll(true);
		TextView tvAchievements = (TextView) rootView.findViewById(R.id.tv_achievements);
		TextView tvCollege = (TextView) rootView.findViewById(R.id.tv_college);
		TextView tvExpert = (TextView) rootView.findViewById(R.id.tv_expert);
		TextView tvRequirement = (TextView) rootView.findViewById(R.id.tv_requirement);
		tvAchievements.setOnClickListener(this);
		tvCollege.setOnClickListener(this);
		tvExpert.setOnClickListener(this);
		tvRequirement.setOnClickListener(this);
		// Stored in page order for highlightTab.
		tabViews[0] = tvAchievements;
		tabViews[1] = tvCollege;
		tabViews[2] = tvExpert;
		tabViews[3] = tvRequirement;
		rootView.findViewById(R.id.ll_industry_type);
		industryTypeView = (TextView) rootView.findViewById(R.id.tv_industry_type);
		patentTypeView = (TextView) rootView.findViewById(R.id.tv_patent_type);
		expertTypeView = (TextView) rootView.findViewById(R.id.tv_expert_type);
		maturityView = (TextView) rootView.findViewById(R.id.tv_maturity);
		industryTypeView.setOnClickListener(this);
		patentTypeView.setOnClickListener(this);
		expertTypeView.setOnClickListener(this);
		maturityView.setOnClickListener(this);
		patentLayout = (LinearLayout) rootView.findViewById(R.id.ll_patent_type);
		expertLayout = (LinearLayout) rootView.findViewById(R.id.ll_expert_type);
		// Sets the initial state: the achievements page, the first tab highlighted and its filter
		// rows shown. These calls run before the page change listener is attached, so
		// onPageSelected does not see them.
		viewPager.setCurrentItem(0);
		highlightTab(0);
		updateFilterVisibility(0);
		// Keeps the industry row in step with the page. On the expert page, the row and its
		// separator line show only when the expert sort index is 0, the same rule the expert popup
		// applies when a type is picked.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				switch (index) {
					case 0:
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
						break;
					case 1:
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
						break;
					case 2:
						if (ResFragment.this.expertFragment.getSortIndex() == 0) {
							rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
							rootView.findViewById(R.id.expert_type_line).setVisibility(View.VISIBLE);
						} else {
							rootView.findViewById(R.id.ll_industry_type).setVisibility(View.GONE);
							rootView.findViewById(R.id.expert_type_line).setVisibility(View.GONE);
						}

						break;
					case 3:
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			// Tab clicks share one pattern: switch page, highlight, show the page's filter rows,
			// then relabel the shared industry filter from that page's own saved index. For
			// example, an expert page whose filter index is 2 shows IndustryDict.filterNames[2].
			case R.id.tv_achievements: {
				viewPager.setCurrentItem(0);
				highlightTab(0);
				updateFilterVisibility(0);
				industryTypeView.setText(IndustryDict.filterNames[achievementFragment.getCategory()]);
			}
				break;
			case R.id.tv_college: {
				viewPager.setCurrentItem(1);
				highlightTab(1);
				updateFilterVisibility(1);
				industryTypeView.setText(IndustryDict.filterNames[collegeFragment.getResourceType()]);
			}
				break;
			case R.id.tv_expert: {
				viewPager.setCurrentItem(2);
				highlightTab(2);
				updateFilterVisibility(2);
				industryTypeView.setText(IndustryDict.filterNames[expertFragment.getFilterIndex()]);
			}
				break;
			case R.id.tv_requirement: {
				viewPager.setCurrentItem(3);
				highlightTab(3);
				updateFilterVisibility(3);
				industryTypeView.setText(IndustryDict.filterNames[demandFragment.getFilterIndex()]);
			}
				break;
			// A filter label click shows the label in the theme color with an up arrow while its
			// popup is open; each popup's dismiss listener restores the gray color and the down
			// arrow.
			case R.id.tv_industry_type: {
				industryTypeView.setTextColor(this.getResources().getColor(R.color.theme_color));
				setDrawableRight(industryTypeView, R.drawable.solid_triangle_up);
				showIndustryPopup();
				break;
			}
			case R.id.tv_patent_type: {
				patentTypeView.setTextColor(getResources().getColor(R.color.theme_color));
				setDrawableRight(patentTypeView, R.drawable.solid_triangle_up);
				showPatentPopup();
				break;
			}
			case R.id.tv_expert_type: {
				expertTypeView.setTextColor(getResources().getColor(R.color.theme_color));
				setDrawableRight(expertTypeView, R.drawable.solid_triangle_up);
				showExpertPopup();
				break;
			}
			case R.id.tv_maturity: {
				maturityView.setTextColor(getResources().getColor(R.color.theme_color));
				setDrawableRight(maturityView, R.drawable.solid_triangle_up);
				showMaturityPopup();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 设置右侧图片
	 */
	private void setDrawableRight(TextView textView, int resid) {
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// first set to the drawable's minimum size.
		Drawable drawable = getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Shows the extra filter rows each page uses: patent type and maturity on achievements, expert
	 * type on experts, none on colleges and demands. The industry row is not touched here;
	 * onPageSelected and the expert popup handle it.
	 */
	private void updateFilterVisibility(int position) {
		switch (position) {
			case 0:
				// Only the achievements page centres the patent row's content; the other pages
				// left-align it.
				patentLayout.setGravity(Gravity.CENTER);
				rootView.findViewById(R.id.ll_patent_type).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_maturity).setVisibility(View.VISIBLE);
				break;
			case 1:
				patentLayout.setGravity(Gravity.LEFT);
				rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
				break;
			case 2:
				patentLayout.setGravity(Gravity.LEFT);
				rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
				if (!"harbor".equals("summit")) {
					rootView.findViewById(R.id.ll_expert_type).setVisibility(View.VISIBLE);
				}
				rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
				break;
			case 3:
				patentLayout.setGravity(Gravity.LEFT);
				rootView.findViewById(R.id.ll_patent_type).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_expert_type).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_maturity).setVisibility(View.GONE);
				break;
		}
	}

	private void showIndustryPopup() {
		if (industryPopup == null) {
			industryPopup = new GridPopup(getActivity(), IndustryDict.filterNames);
			industryPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Popup positions line up with IndustryDict.filterNames and with each child's
					// filter index, so the position serves as both the label index and the filter
					// value.
					industryTypeView.setText(IndustryDict.filterNames[position]);
					applyFilterToCurrentPage(position);
					industryPopup.dismiss();
				}
			});
			industryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					industryTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(industryTypeView, R.drawable.solid_triangle_down);
				}
			});
		}
		// Each open preselects the index saved by the page now showing, so one popup serves all
		// four pages.
		int index = getCurrentPageFilter();
		industryPopup.setSelectedIndex(index);
		// Drops the popup below the label with a 10 dp gap converted to pixels.
		industryPopup.showAsDropDown(industryTypeView, 0, ScreenUtils.dpToPx(10.0F));
		industryPopup.setFocusable(true);
	}

	/**
	 * Sends the picked industry index to the page now in the pager; the expert and demand pages
	 * respond by scrolling to the top and reloading. A page index outside 0–3 is ignored.
	 */
	private void applyFilterToCurrentPage(int index) {
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem) {
			case 0:
				if (achievementFragment != null) {
					achievementFragment.setCategory(index);
				}
				break;
			case 1:
				if (collegeFragment != null) {
					collegeFragment.setResourceType(index);
				}
				break;
			case 2:
				if (expertFragment != null) {
					expertFragment.setFilterIndex(index);
				}
				break;
			case 3:
				if (demandFragment != null) {
					demandFragment.setFilterIndex(index);
				}
				break;
		}
	}

	private void showPatentPopup() {
		if (patentPopup == null) {
			// Patent type applies only to achievements: the row is visible only on page 0, and
			// applyAchievementSort acts only there.
			patentPopup = new GridPopup(getActivity(), PatentTypes.filterNames);
			patentPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					patentTypeView.setText(PatentTypes.filterNames[position]);
					applyAchievementSort(position);
					patentPopup.dismiss();
				}
			});
			patentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					patentTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(patentTypeView, R.drawable.solid_triangle_down);
				}
			});
		}
		// Preselects the achievement page's saved status, the same value that a picked position is
		// stored into.
		int index = achievementFragment.getStatus();
		patentPopup.setSelectedIndex(index);
		patentPopup.showAsDropDown(patentTypeView, 0, ScreenUtils.dpToPx(10.0F));
		patentPopup.setFocusable(true);
	}

	private void showExpertPopup() {
		if (expertPopup == null) {
			expertPopup = new GridPopup(getActivity(), ExpertTypes.names);
			expertPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					expertTypeView.setText(ExpertTypes.names[position]);
					// Only expert type 0 has an industry filter. The industry row and its
					// separator are shown for type 0 and hidden for any other type, the same rule
					// onPageSelected applies when returning to this page.
					if (position == 0) {
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.expert_type_line).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.ll_industry_type).setVisibility(View.GONE);
						rootView.findViewById(R.id.expert_type_line).setVisibility(View.GONE);
					}

					// Stored in the expert fragment, which reloads its list; onPageSelected and
					// the next popup open read the value back.
					expertFragment.setSortIndex(position);
					expertPopup.dismiss();
				}
			});
			expertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					expertTypeView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(expertTypeView, R.drawable.solid_triangle_down);
				}
			});
		}
		// Preselects the expert fragment's current sort index.
		int index = expertFragment.getSortIndex();
		expertPopup.setSelectedIndex(index);
		int[] xy = new int[2];
		expertTypeView.getLocationOnScreen(xy);
		expertPopup.showAsDropDown(expertTypeView, 0, ScreenUtils.dpToPx(10.0F));
		expertPopup.setFocusable(true);
	}

	private void showMaturityPopup() {
		if (maturityPopup == null) {
			maturityPopup = new GridPopup(getActivity(), ResearchStatus.filterNames);
			maturityPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					maturityView.setText(ResearchStatus.filterNames[position]);
					// A maturity choice is stored as the achievement page's sort order, which the
					// next open also reads back to preselect.
					achievementFragment.setSortOrder(position);
					maturityPopup.dismiss();
				}
			});
			maturityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					maturityView.setTextColor(getActivity().getResources().getColor(R.color.content_text_gray));
					setDrawableRight(maturityView, R.drawable.solid_triangle_down);
				}
			});
		}
		int index = achievementFragment.getSortOrder();
		maturityPopup.setSelectedIndex(index);
		int[] xy = new int[2];
		maturityView.getLocationOnScreen(xy);
		maturityPopup.showAsDropDown(maturityView, 0, ScreenUtils.dpToPx(10.0F));
		maturityPopup.setFocusable(true);
	}

	/**
	 * Only page 0 has a patent filter, so the other cases leave all state unchanged.
	 */
	private void applyAchievementSort(int position) {
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem) {
			case 0:
				if (achievementFragment != null) {
					achievementFragment.setStatus(position);
				}
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
		}
	}

	/**
	 * Gives the tab at the given index the rounded selected background and clears the others with
	 * resource 0, which removes a background; an index outside 0–3 clears every tab.
	 */
	private void highlightTab(int index) {
		for (int i = 0; i < tabViews.length; i++) {
			if (i == index) {
				tabViews[i].setBackgroundResource(R.drawable.select_round_bg);
			} else {
				tabViews[i].setBackgroundResource(0);
			}
		}
	}

	/**
	 * 获取当前tab位置的产业类型筛选项
	 */
	private int getCurrentPageFilter() {
		// Returns the industry index saved by the current page, or 0 when that page's fragment is
		// null or the page index is outside 0–3.
		int index = 0;
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem) {
			case 0:
				if (achievementFragment != null) {
					index = achievementFragment.getCategory();
				}
				break;
			case 1:
				if (collegeFragment != null) {
					index = collegeFragment.getResourceType();
				}
				break;
			case 2:
				if (expertFragment != null) {
					index = expertFragment.getFilterIndex();
				}
				break;
			case 3:
				if (demandFragment != null) {
					index = demandFragment.getFilterIndex();
				}
				break;
		}
		return index;
	}

	@Override
	public void onDestroy() {
		// Dismisses any popup still showing before the fragment goes away and drops the reference,
		// so a later open builds a new one.
		super.onDestroy();
		if (industryPopup != null) {
			industryPopup.dismiss();
			industryPopup = null;
		}
		if (patentPopup != null) {
			patentPopup.dismiss();
			patentPopup = null;
		}
		if (expertPopup != null) {
			expertPopup.dismiss();
			expertPopup = null;
		}
		if (maturityPopup != null) {
			maturityPopup.dismiss();
			maturityPopup = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
