/*
 * Builds the home screen: a notice marquee, a swipeable grid of industry pages, entry icons for
 * fairs, policy, information and service, and a "change" list. initViews wires the views and
 * listeners. loadData and onRefresh then start two independent requests: loadHomeInfo fetches the
 * marquee titles and icon images, and loadChangeList fetches the change list. Each loadChangeList
 * call moves changeType one step around experts, achievements and colleges, and the matching show
 * method rebuilds changeListLayout. The show methods share changeType and emptyReplies, so an
 * empty reply makes them request the next kind until one has rows or three replies in a row have
 * come back empty.
 */
package com.fentavik.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.activity.AskExpertDetailActivity;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.InformationCenterActivity;
import com.fentavik.activity.NoticeActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.activity.hall.AllActionActivity;
import com.fentavik.activity.offline.OfflineListActivity;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ChangeAchievementResponse;
import com.fentavik.task.protocol.data.ChangeCollegeResponse;
import com.fentavik.task.protocol.data.ChangeExpertResponse;
import com.fentavik.task.protocol.data.HaixiaHomeInfoResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
import com.fentavik.task.protocol.data.mode.HomeIcon;
import com.fentavik.task.protocol.data.mode.NoticeInfo;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.SmoothMarqueeView;
import com.tellh.swipetorefreshlayoutgoogle.SwipeRefreshTestLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home tab fragment: shows the notice marquee, the paged industry grid, five entry icons and a
 * "change" list that cycles experts, achievements and colleges. It is also the swipe-to-refresh
 * listener through onRefresh().
 */
public class HomeFragment extends LazyBaseFragment implements View.OnClickListener,
        SwipeRefreshTestLayout.OnRefreshListener {
    private ViewPager industryPager;
    private final String simpleName = HomeFragment.class.getSimpleName();
    /**
     * Holds one indicator dot per industry page, in page order. It stays null until
     * addPageIndicators runs with a positive count, and selectPageIndicator relies on it being
     * sized to the pager's page count.
     */
    private ImageView[] pageIndicators = null;
    /**
     * Indexed in step with IndustryDict.industryNames when initViews slices the pages, so entry j
     * is the icon for name j. The dictionary must have no more names than the 23 icons listed
     * here.
     */
    private int[] industryIcons = {R.drawable.icon_industry_1, R.drawable.icon_industry_2,
            R.drawable.icon_industry_3, R.drawable.icon_industry_4, R.drawable.icon_industry_5,
            R.drawable.icon_industry_6, R.drawable.icon_industry_7, R.drawable.icon_industry_8,
            R.drawable.icon_industry_9, R.drawable.icon_industry_10, R.drawable.icon_industry_11,
            R.drawable.icon_industry_12, R.drawable.icon_industry_13, R.drawable.icon_industry_14,
            R.drawable.icon_industry_15, R.drawable.icon_industry_16, R.drawable.icon_industry_17,
            R.drawable.icon_industry_18, R.drawable.icon_industry_19, R.drawable.icon_industry_20,
            R.drawable.icon_industry_21, R.drawable.icon_industry_22, R.drawable.icon_industry_23};
    private LinearLayout pageIndexLayout, changeListLayout, onLineFairLayout, offLineFairLayout;
    /**
     * Holds 0 only before the first loadChangeList. After that it is 1 (experts), 2 (achievements)
     * or 3 (colleges), the kind most recently requested.
     */
    private int changeType = 0;
    /**
     * Counts change-list replies that came back empty in a row, across all three kinds. Any
     * non-empty reply resets it to 0, and so does reaching the third empty one, which ends the
     * retry chain.
     */
    private int emptyReplies = 0;
    private TextView changeText;
    private SmoothMarqueeView marqueeView;
    private SwipeRefreshTestLayout refreshLayout;
    private ImageView onLineFairIcon, offLineFairIcon, policyIcon, informationIcon, serviceIcon;

    /**
     * The three icon rows share InformationCenterActivity and differ only by this int extra;
     * onClick passes 1 for policy, 2 for information and 0 for service.
     */
    private void openInformationCenter(int newType) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), InformationCenterActivity.class);
        intent.putExtra("com.fentavik.int", newType);
        startActivity(intent);
    }

    /**
     * Casts the response to the class that loadChangeList registered for the same type, so the
     * cast matches only when type is the kind captured at request time. A type outside 1 to 3 is
     * ignored.
     */
    private void showChangeResponse(int type, BaseResponse response) {
        switch (type) {
            case 1:
                showExperts((ChangeExpertResponse) response);
                break;
            case 2:
                showAchievements((ChangeAchievementResponse) response);
                break;
            case 3:
                showColleges((ChangeCollegeResponse) response);
                break;
        }
    }

    /**
     * Rebuilds the change list from achievements. A null response or an empty list skips straight
     * to the next kind by calling loadChangeList again. If every kind comes back empty in a row,
     * the cycle stops.
     */
    private void showAchievements(ChangeAchievementResponse response) {
        if (null == response || response.data.size() == 0) {
            // Trace, starting from a fresh count: achievements empty gives 1 and requests
            // colleges; colleges empty gives 2 and requests experts; experts empty gives 3, which
            // fails the test, so the count resets and no further request is made.
            if (++emptyReplies < 3) {
                loadChangeList();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;
            ArrayList<AchievementInfo> achivements = response.data;
            int count = achivements.size();

            // Old rows are cleared only here, so an empty reply leaves the previous list showing
            // while the next kind is tried.
            if (count > 0)
                changeListLayout.removeAllViews();

            // Each row is inflated with no parent, so addView below attaches it with the
            // LinearLayout's default parameters.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < count; ++i) {
                // Declared final so the click listener of this row captures its own achievement,
                // not the last one in the loop.
                final AchievementInfo achievement = achivements.get(i);
                View layout = inflater.inflate(R.layout.res_achievement_item_layout, null, false);
                LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.touch_helper_item);
                TextView title = (TextView) layout.findViewById(R.id.tv_achievements_title);
                TextView type = (TextView) layout.findViewById(R.id.tv_achievements_type);
                TextView maturity = (TextView) layout.findViewById(R.id.tv_achievements_maturity);
                TextView tv_province = (TextView) layout.findViewById(R.id.tv_province);
                TextView tv_city = (TextView) layout.findViewById(R.id.tv_city);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAchievementDetail(achievement);
                    }
                });

                tv_city.setText(achievement.city);
                tv_province.setText(achievement.province);
                title.setText(achievement.title);
                maturity.setText(achievement.maturityDesc);
                type.setText(achievement.patentTypeDesc);

                changeListLayout.addView(layout);
            }
        }
    }

    /**
     * Follows the same empty-reply retry and reset rules as showAchievements, but tests
     * response.data rather than response for null.
     */
    private void showColleges(ChangeCollegeResponse response) {
        if (null == response.data || response.data.size() == 0) {
            if (++emptyReplies < 3) {
                loadChangeList();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;
            ArrayList<CollegeInfo> colleges = response.data;
            int count = colleges.size();

            if (count > 0)
                changeListLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < count; ++i) {
                final CollegeInfo college = colleges.get(i);
                View layout = inflater.inflate(R.layout.res_college_item_layout, null, false);
                View linearLayout = (View) layout.findViewById(R.id.touch_helper_item);
                CircleImageView collegeIcon = (CircleImageView) layout.findViewById(R.id.iv_college_icon); //头像
                TextView tv_college_name = (TextView) layout.findViewById(R.id.tv_college_name);//高校名称
                TextView tv_research_field = (TextView) layout.findViewById(R.id.tv_research_field);//研究领域
                TextView tv_field = (TextView) layout.findViewById(R.id.tv_province); //所属省份
                TextView tv_city = (TextView) layout.findViewById(R.id.tv_city); //所属城市
                TextView tv_achievement_num = (TextView) layout.findViewById(R.id.tv_achievement_num); //科技成果数
                TextView tv_expert_num = (TextView) layout.findViewById(R.id.tv_expert_num); //专家数
                TextView tv_test_num = (TextView) layout.findViewById(R.id.tv_test_num); //检测仪器设备数

                // The row's touch_helper_item view opens the detail screen for the college
                // captured for that row.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCollegeDetail(college);
                    }
                });
                FacePhotoLoader.getInstance().displayFacePhoto(college.facePhoto, collegeIcon);
                tv_college_name.setText(college.collegeName);
                tv_research_field.setText(college.subject);
                tv_achievement_num.setText(college.tecNum);
                // Appending "" turns the count into text; setText with a bare int would treat it
                // as a string resource id.
                tv_expert_num.setText(college.expertNum + "");
                tv_test_num.setText(college.labNum + "");
                tv_field.setText(college.province);
                tv_city.setText(college.city);
                changeListLayout.addView(layout);
            }
        }
    }

    /**
     * Follows the same empty-reply retry and reset rules as showAchievements, then builds one
     * expert row per entry.
     */
    private void showExperts(ChangeExpertResponse changeResponse) {
        if (null == changeResponse || changeResponse.data.size() == 0) {
            if (++emptyReplies < 3) {
                loadChangeList();
            } else {
                emptyReplies = 0;
            }
        } else {
            emptyReplies = 0;
            ArrayList<ResExpertInfo> experts = changeResponse.data;
            int count = experts.size();

            if (count > 0)
                changeListLayout.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < count; ++i) {
                final ResExpertInfo expert = experts.get(i);
                View layout = inflater.inflate(R.layout.experts_list_item, null, false);
                View linearLayout = (View) layout.findViewById(R.id.touch_helper_item);
                CircleImageView expertIcon = (CircleImageView) layout.findViewById(R.id.cv_experts_list_photo);
                TextView tv_experts_list_name = (TextView) layout.findViewById(R.id.tv_experts_list_name);//姓名
                TextView tv_experts_list_works = (TextView) layout.findViewById(R.id.tv_experts_list_works);//研究领域
                TextView tv_experts_list_adress = (TextView) layout.findViewById(R.id.tv_experts_list_adress); //所属区市
                FacePhotoLoader.getInstance().displayFacePhoto(expert.facePhoto, expertIcon);
                tv_experts_list_name.setText(expert.showName);
                tv_experts_list_works.setText(expert.subject);
                // The address line is hidden only when both parts are empty. Otherwise it shows
                // "province city" joined by one space, so a missing part appears as an empty
                // string or "null" beside the other.
                if (TextUtils.isEmpty(expert.province) && TextUtils.isEmpty(expert.city)){
                    tv_experts_list_adress.setVisibility(View.GONE);
                }else {
                    tv_experts_list_adress.setVisibility(View.VISIBLE);
                    tv_experts_list_adress.setText(expert.province + " " + expert.city);
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openExpertDetail(expert);
                    }
                });

                changeListLayout.addView(layout);
            }
        }
    }

    /**
     * The id is sent as a string and type 0 is fixed. The whole achievement also goes along under
     * the content key, so the detail screen receives both.
     */
    private void openAchievementDetail(AchievementInfo achievement) {
        Intent intent = new Intent(getContext(), ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", achievement.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", achievement);
        startActivity(intent);
    }

    private void openCollegeDetail(CollegeInfo college) {
        Intent intent = new Intent(getActivity(), CollegeDetailActivity.class);
        intent.putExtra("id", college.collegeUserId);
        intent.putExtra("com.fentavik.content", college);
        getActivity().startActivity(intent);
    }

    /**
     * Maps the response's picture fields onto the entry icons: activity to the offline fair icon
     * and exh to the online fair icon. A null icon object loads nothing, so the icons keep
     * whatever they showed before.
     */
    private void loadHomeIcons(HomeIcon icon) {
        if (null != icon) {
            FacePhotoLoader.getInstance().loadImage(icon.activity, offLineFairIcon);
            FacePhotoLoader.getInstance().loadImage(icon.exh, onLineFairIcon);
            FacePhotoLoader.getInstance().loadImage(icon.news, informationIcon);
            FacePhotoLoader.getInstance().loadImage(icon.policy, policyIcon);
            FacePhotoLoader.getInstance().loadImage(icon.service, serviceIcon);
        }
    }

    /**
     * expertType decides the screen: 1 opens ExpertDetailActivity, and any other value opens
     * AskExpertDetailActivity. Both receive the same type, id and content extras.
     */
    private void openExpertDetail(ResExpertInfo expert) {
        Intent intent = new Intent();
        intent.putExtra("type", expert.expertType);
        intent.putExtra("id", expert.expertUserId);
        intent.putExtra("com.fentavik.content", expert);
        if (expert.expertType == 1) {
            intent.setClass(getActivity(), ExpertDetailActivity.class);
        } else {
            intent.setClass(getActivity(), AskExpertDetailActivity.class);
        }

        getActivity().startActivity(intent);
    }

    /**
     * Only the titles are passed to the marquee, in the order the server sent them.
     */
    private void startNoticeMarquee(ArrayList<NoticeInfo> noticeList) {
        ArrayList<String> marqueeNotices = new ArrayList<String>();
        int count = noticeList.size();
        for (int i = 0; i < count; ++i) {
            marqueeNotices.add(noticeList.get(i).title);
        }

        marqueeView.startMarqueee(marqueeNotices);
    }

    /**
     * Posts an empty parameter map. The reply carries both the notice list and the icon pictures,
     * so one request refreshes the marquee and the icons together.
     */
    private void loadHomeInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        protocol.setUrl(ApiUrls.homeHaixiaUrl);
        protocol.setResponseClass(HaixiaHomeInfoResponse.class);
        protocol.setParams(params);

        TaskUtil.TaskThread task = TaskUtil.execute(protocol,
                new TaskUtil.Callback() {
                    @Override
                    public void onComplete(int code, KyException e, Bundle args) {
                        // The swipe-refresh spinner is stopped on every outcome, success or error,
                        // so a failed request never leaves it spinning.
                        refreshLayout.setRefreshing(false);

                        // A code of 1 is the success case; any other code goes to
                        // handleRequestError with the exception.
                        if (code == 1) {
                            HaixiaHomeInfoResponse response = (HaixiaHomeInfoResponse) protocol
                                    .getResponse();
                            // A missing response or data body is ignored silently, leaving the
                            // current marquee and icons in place.
                            if (null != response && null != response.data) {
                                ArrayList<NoticeInfo> noticeList = response.data.noticeList;
                                HomeIcon homeIcon = response.data.pics;
                                startNoticeMarquee(noticeList);
                                loadHomeIcons(homeIcon);
                            }
                        } else {
                            handleRequestError(code, e);
                        }
                    }
                });
        // Only registered through trackThread here; loadChangeList also calls startTask.
        trackThread(task);
    }

    /**
     * Creates count dots inside 20dp cells with an 8dp image each, the first blue and the rest
     * gray, matching the pager's starting page 0. A count of 0 adds nothing and leaves
     * pageIndicators null.
     */
    private void addPageIndicators(int count) {
        if (count > 0) {
            pageIndicators = new ImageView[count];
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < count; ++i) {
                View layout = inflater.inflate(R.layout.single_imageview, null, false);
                ImageView indicator = (ImageView) layout.findViewById(R.id.single_imageview);
                android.view.ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = ScreenUtils.dpToPx(8);
                params.height = params.width;
                pageIndicators[i] = indicator;
                if (i == 0) {
                    indicator.setImageResource(R.drawable.blue_point);
                } else {
                    indicator.setImageResource(R.drawable.gray_point);
                }

                pageIndexLayout.addView(layout, new ViewGroup.LayoutParams(ScreenUtils.dpToPx(20),
                        ScreenUtils.dpToPx(20)));
            }
        }
    }

    /**
     * Advances to the next kind before requesting, so every call, including a refresh or a
     * "change" tap, shows a different kind from the last. The callback uses the kind captured
     * when the request was made, so a newer call in the meantime does not change how it is read.
     */
    private void loadChangeList() {
        // Advancing before the request means every call, whether the first load, a refresh, a tap
        // on "change" or an empty-reply retry, asks for a different kind than the previous call.
        nextChangeType();
        final int requestType = changeType;

        HashMap<String, String> params = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        // After nextChangeType, changeType is always 1, 2 or 3, so exactly one case sets the URL
        // and response class.
        switch (changeType) {
            case 1:
                protocol.setUrl(ApiUrls.changeListExpertUrl);
                protocol.setResponseClass(ChangeExpertResponse.class);
                break;

            case 2:
                protocol.setUrl(ApiUrls.changeListTecUrl);
                protocol.setResponseClass(ChangeAchievementResponse.class);
                break;

            case 3:
                protocol.setUrl(ApiUrls.changeListCollegeUrl);
                protocol.setResponseClass(ChangeCollegeResponse.class);
                break;
        }

        protocol.setParams(params);
        TaskUtil.TaskThread task = TaskUtil.execute(protocol,
                new TaskUtil.Callback() {
                    @Override
                    public void onComplete(int code, KyException e, Bundle args) {
                        // Any loading indicator is cleared first, whatever the result code.
                        cancelLoading();
                        if (code == 1) {
                            showChangeResponse(requestType, protocol.getResponse());
                        } else {
                            handleRequestError(code, e);
                        }
                    }
                });
        trackThread(task);
        // The task is registered through trackThread and then started with startTask.
        startTask(task);
    }

    /**
     * Paints the dot at pos blue and every other dot gray, so exactly one dot is highlighted
     * whenever pos is within the array.
     */
    private void selectPageIndicator(int pos) {
        for (int i = 0; i < pageIndicators.length; ++i) {
            if (i == pos) {
                pageIndicators[i].setImageResource(R.drawable.blue_point);
            } else {
                pageIndicators[i].setImageResource(R.drawable.gray_point);
            }
        }
    }

    // 依次轮换：1 专家、2 成果、3 高校
    private void nextChangeType() {
        // Trace: 0 becomes 1, 1 becomes 2, 2 becomes 3, and 3 is first reset to 0 and then becomes
        // 1.
        if (changeType > 2) {
            changeType = 0;
        }

        ++changeType;
    }

    /**
     * Builds the industry pager from IndustryDict in pages of ten, then finds the remaining views
     * and connects their click and refresh listeners.
     */
    @Override
    protected void initViews() {
        industryPager = (ViewPager) rootView.findViewById(R.id.vp_industry_type);
        pageIndexLayout = (LinearLayout) rootView.findViewById(R.id.ll_page_index);
        ViewGroup.LayoutParams layoutParams = industryPager.getLayoutParams();
        // Makes the pager tall enough for two rows, each a fifth of the screen width plus 20dp,
        // matching IndustryFragment's row height. For example, with a 1080px width and dpToPx(20)
        // at 60px, the height is (216 + 60) * 2 = 552px.
        layoutParams.height = (ScreenUtils.getScreenWidth(getActivity()) / 5 + ScreenUtils.dpToPx(20)) * 2;
        industryPager.setLayoutParams(layoutParams);
        // Rounds the page count up: 23 names give 23 / 10 = 2 full pages plus 1 for the remainder
        // of 3, so 3 pages.
        int pageCount = IndustryDict.industryNames.length / 10 + (IndustryDict.industryNames.length % 10 > 0 ? 1 : 0);
        ArrayList<Fragment> industryFragments = new ArrayList<>();
        for (int i = 0; i < pageCount; ++i) {
            Fragment industryFragment = null;
            // Every page but the last takes exactly ten names and icons starting at i * 10.
            if (i < pageCount - 1) {
                String[] industryName = new String[10];
                int[] iconId = new int[10];
                int k = 0;
                for (int j = i * 10; j < i * 10 + 10; ++j) {
                    industryName[k] = IndustryDict.industryNames[j];
                    iconId[k] = industryIcons[j];
                    ++k;
                }
                industryFragment = IndustryFragment.newInstance(industryName, iconId);
            } else {
                // The last page takes whatever remains, between 1 and 10 entries. With 23 names, i
                // is 2 and the page gets entries 20 to 22.
                String[] industryName = new String[IndustryDict.industryNames.length - i * 10];
                int[] iconId = new int[IndustryDict.industryNames.length - i * 10];
                int k = 0;
                for (int j = i * 10; j < IndustryDict.industryNames.length; ++j) {
                    industryName[k] = IndustryDict.industryNames[j];
                    iconId[k] = industryIcons[j];
                    ++k;
                }
                industryFragment = IndustryFragment.newInstance(industryName, iconId);
            }
            industryFragments.add(industryFragment);
        }

        // Uses getFragmentManager() rather than the child fragment manager for the nested industry
        // pages.
        ActionFragmentAdapter adapter = new ActionFragmentAdapter(getFragmentManager(), industryFragments);
        industryPager.setAdapter(adapter);

        // Created after the pages so the dots match pageCount one for one.
        addPageIndicators(pageCount);

        industryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters; scroll progress and state changes are ignored.
                selectPageIndicator(position);
            }
        });

        marqueeView = (SmoothMarqueeView) rootView.findViewById(R.id.marquee_notification);
        changeListLayout = (LinearLayout) rootView.findViewById(R.id.ll_change_list);
        changeText = (TextView) rootView.findViewById(R.id.tv_change);
        // Each tap on "change" runs loadChangeList, which moves on to the next kind before
        // requesting.
        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChangeList();
            }
        });

        onLineFairLayout = (LinearLayout) rootView.findViewById(R.id.ll_on_line_fair);
        onLineFairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AllActionActivity.class);
                startActivity(intent);
            }
        });
        offLineFairLayout = (LinearLayout) rootView.findViewById(R.id.ll_off_line_fair);
        offLineFairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OfflineListActivity.class);
                startActivity(intent);
            }
        });
        onLineFairIcon = (ImageView) rootView.findViewById(R.id.iv_on_line_fair_icon);
        offLineFairIcon = (ImageView) rootView.findViewById(R.id.iv_off_line_fair_icon);
        policyIcon = (ImageView) rootView.findViewById(R.id.iv_policy_icon);
        informationIcon = (ImageView) rootView.findViewById(R.id.iv_information_icon);
        serviceIcon = (ImageView) rootView.findViewById(R.id.iv_service_icon);
        refreshLayout = (SwipeRefreshTestLayout) rootView.findViewById(R.id.sr_refresh_view);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        // This fragment itself handles the pull gesture through onRefresh.
        refreshLayout.setOnRefreshListener(this);
        marqueeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoticeActivity.class);
                startActivity(intent);
            }
        });
        // These three rows share this fragment's onClick, which tells them apart by view id.
        rootView.findViewById(R.id.ll_policy_icon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_information_icon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_service_icon).setOnClickListener(this);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout_ attributes are not applied until
        // the base class attaches rootView.
        rootView = inflater.inflate(R.layout.home_fragment_layout, null, false);
    }

    /**
     * Runs the same two requests as onRefresh; the change list therefore starts at experts on the
     * first call and advances on every later one.
     */
    @Override
    protected void loadData() {
        loadHomeInfo();
        loadChangeList();
    }

    /**
     * Reloads both sections. Because loadChangeList advances changeType, a pull also switches the
     * change list to the next kind.
     */
    @Override
    public void onRefresh() {
        loadHomeInfo();
        loadChangeList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Ids other than the three icon rows fall through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_policy_icon:
                openInformationCenter(1);
                break;
            case R.id.ll_information_icon:
                openInformationCenter(2);
                break;
            case R.id.ll_service_icon:
                openInformationCenter(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
