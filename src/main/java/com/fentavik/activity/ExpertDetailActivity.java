package com.fentavik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;
import com.google.gson.Gson;
import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.adapter.ActionFragmentAdapter;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.fragment.ExpertDetailIntroduceFragment;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.ExpertDetailResponse;
import com.fentavik.task.protocol.data.mode.ExpertDetailInfor;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.indicator.CommonNavigator;
import com.fentavik.view.indicator.CommonNavigatorAdapter;
import com.fentavik.view.indicator.IPagerIndicator;
import com.fentavik.view.indicator.IPagerTitleView;
import com.fentavik.view.indicator.LinePagerIndicator;
import com.fentavik.view.indicator.MagicIndicator;
import com.fentavik.view.indicator.ScaleTransitionPagerTitleView;
import com.fentavik.view.indicator.SimplePagerTitleView;
import com.fentavik.view.indicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Expert profile page: header, three introduction tabs, chat, share and a locally stored "collect"
 * (favourite) flag for the signed-in user.
 */
public class ExpertDetailActivity extends SideTransitionBaseActivity implements
        OnClickListener {
    private int expertType;
    private String expertId;
    private RelativeLayout detailBgLayout;
    private CircleImageView facePhotoView;
    private ImageView talkButton;
    private TextView nameView;
    private TextView companyView;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView collectButton;
    private RelativeLayout rootLayout;
    private ImageView shareButton;
    private ExpertDetailInfor detailInfo;
    /**
     * Tab type codes passed to each fragment as "type"; the order matches the titles in the
     * expert_detial_type array.
     */
    private final int baseInfoTab = 0;
    private final int skillsTab = 1;
    private final int introductionTab = 2;
    private String[] typeArray = new String[3];
    private List<String> typeTitles;
    /**
     * collected drives the title-bar icon and whether a click adds or deletes; collectSynced stops
     * the local store from being queried twice after one login.
     */
    private boolean collected;
    private boolean collectSynced;
    /**
     * Holds the stored rows for this expert and user; deleteCollect removes only the first, so the
     * icon turns off even if duplicates remain.
     */
    private List<CollectItem> collectedList = new ArrayList<CollectItem>();
    private boolean fromOtherPage = false;
    private ResExpertInfo expertInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        // 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            // Translucent status flag lets the header background draw under the status bar on
            // KitKat and later.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no expert id to load, so the page closes before any view is
        // inflated.
        if (bundle == null) {
            finish();
            return;
        }
        expertType = bundle.getInt("type");
        expertId = bundle.getString("id");
        expertInfo = (ResExpertInfo) bundle
                .getSerializable("com.fentavik.content");
        fromOtherPage = bundle.getBoolean("from", false);
        setContentView(R.layout.expert_detail_activity);
        initViews();
        initEmptyView();
        loadDetail();

    }

    /**
     * Receives results from the worker threads so UI changes run on the main thread. what 0 is an
     * insert result (obj Boolean), 1 a query result (obj List), 2 a finished delete.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    collected = (Boolean) msg.obj;
                    if (collected) {
                        broadcastCollectChanged();
                        broadcastCollectListChanged();
                        // Re-reads the stored rows so collectedList holds the new row's id, which
                        // a later delete needs.
                        loadCollectStatus();
                        ToastUtils.showToast(getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtils.showToast(getString(R.string.collect_fail));
                    }
                    updateCollectIcon();
                    break;
                case 1:
                    collectedList.clear();
                    List<CollectItem> list = (List<CollectItem>) msg.obj;
                    // Any matching row counts as collected; an empty list clears the flag.
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectedList.addAll(list);
                    updateCollectIcon();
                    break;
                case 2:
                    broadcastCollectChanged();
                    broadcastCollectListChanged();
                    collected = false;
                    updateCollectIcon();
                    ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));
                    break;
            }
            return false;
        }
    });

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.expert_detail_activity);
        detailBgLayout = (RelativeLayout) findViewById(R.id.rl_expert_detail_bg);
        RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) detailBgLayout
                .getLayoutParams();
        params2.width = ScreenUtils.getScreenWidth(this);
        // Header is a 3:1 band; for example a 1080 px wide screen gives a 360 px high background.
        params2.height = ScreenUtils.getScreenWidth(this) / 3;
        detailBgLayout.setLayoutParams(params2);
        facePhotoView = (CircleImageView) findViewById(R.id.cv_expert_detail_photo);
        talkButton = (ImageView) findViewById(R.id.iv_expert_detail_talk);
        nameView = (TextView) findViewById(R.id.tv_expert_detail_name);
        companyView = (TextView) findViewById(R.id.tv_expert_detail_company);
        tabIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_expert_detail);
        viewPager = (ViewPager) findViewById(R.id.vp_expert_detail);
        backButton = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_back);
        collectButton = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_collection);
        shareButton = (ImageView) findViewById(R.id.iv_expert_detail_titlebar_share);
        setupIndicator();
        bindClickListeners();
    }

    private void bindClickListeners() {
        talkButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Bundle bundle = new Bundle();
        bundle.putInt("type", baseInfoTab);
        bundle.putSerializable("com.fentavik.content", detailInfo);
        ExpertDetailIntroduceFragment fragment = new ExpertDetailIntroduceFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);

        Bundle secondBundle = new Bundle();
        secondBundle.putInt("type", skillsTab);
        secondBundle.putSerializable("com.fentavik.content", detailInfo);
        ExpertDetailIntroduceFragment secondFragment = new ExpertDetailIntroduceFragment();
        secondFragment.setArguments(secondBundle);
        fragments.add(secondFragment);

        Bundle thirdBundle = new Bundle();
        thirdBundle.putInt("type", introductionTab);
        thirdBundle.putSerializable("com.fentavik.content", detailInfo);
        ExpertDetailIntroduceFragment thirdFragment = new ExpertDetailIntroduceFragment();
        thirdFragment.setArguments(thirdBundle);
        fragments.add(thirdFragment);
        ActionFragmentAdapter adapter = new ActionFragmentAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(baseInfoTab);
        // Limit 2 keeps all three tabs alive, so switching never recreates a fragment.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setupIndicator() {
        typeArray = getResources().getStringArray(R.array.expert_detial_type);
        typeTitles = Arrays.asList(typeArray);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null titles yield zero tabs instead of an exception.
                return typeTitles == null ? 0 : typeTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2F));
                // Line height of 0 dp makes the underline invisible; only title colour and scale
                // mark the selected tab.
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 0));
                indicator.setColors(getResources().getColor(
                        R.color.content_text_gray));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context,
                                                final int index) {
                SimplePagerTitleView view = new ScaleTransitionPagerTitleView(
                        context);
                view.setText(typeTitles.get(index));
                view.setTextSize(16);
                view.setNormalColor(getResources().getColor(
                        R.color.content_text_gray));
                view.setSelectedColor(getResources().getColor(
                        R.color.theme_color));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return view;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(ExpertDetailActivity.this, 20);
            }
        });
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login started by gotoLogin; after a successful login the collect
        // state is read once for the new user.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (resultCode == RESULT_OK && !collectSynced) {
                loadCollectStatus();
                collectSynced = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the guard window are dropped, which also prevents starting two
        // insert or delete threads.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_expert_detail_talk:
                if (LoginSession.isLoggedIn()) {
                    openChat();
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_expert_detail_titlebar_back:
                closePage();
                break;
            case R.id.iv_expert_detail_titlebar_collection:
                if (LoginSession.isLoggedIn()) {
                    // The current flag chooses the action, so the icon must match the stored state
                    // before a click.
                    if (collected) {
                        deleteCollect();
                    } else {
                        addCollect();
                    }
                } else {
                    gotoLogin();
                }
                break;
            case R.id.iv_expert_detail_titlebar_share:
                shareDetail();
                break;
        }
    }

    private void shareDetail() {
        String content = "";
        String image = "";
        String url = "";
        if (detailInfo != null) {
            // Share text is capped at 100 characters plus "..."; a null shareContent is passed
            // through as null.
            if (detailInfo.shareContent != null && detailInfo.shareContent.length() > 100) {
                content = detailInfo.shareContent.substring(0, 100) + "...";
            } else {
                content = detailInfo.shareContent;
            }
            if (!TextUtils.isEmpty(detailInfo.shareUrl))
                url = detailInfo.shareUrl;
            if (!TextUtils.isEmpty(detailInfo.shareImg)) {
                // Collapses a doubled slash before the upload path in the image address.
                image = detailInfo.shareImg.replace("//upload/", "/upload/");
            }
            // The share sheet always gets an image; a fallback is used when none is supplied.
            if (TextUtils.isEmpty(image)) {
                image = "http://upload.content-host.example/default.jpg";
            }
            ShareHelper.share(this, detailInfo.shareTitle, content, url, image);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    private void openChat() {
        if (detailInfo == null) {
            return;
        }
        Intent intent_expert = new Intent(this, ChatActivity.class);
        intent_expert.putExtra("userId", expertId);
        intent_expert.putExtra("chatType", 1);
        // Reads detailInfo directly, so chat opens only after the detail response has arrived.
        intent_expert.putExtra("showName", detailInfo.showName);
        intent_expert.putExtra("facePhoto", detailInfo.facePhoto);
        startActivity(intent_expert);
    }

    private void closePage() {
        finish();
    }

    private void addCollect() {
        // Database writes run off the main thread; the result comes back through uiHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Gson gson = new Gson();
                // Nothing is stored, and no message is sent, when the launching intent carried no
                // expert info.
                if (expertInfo != null) {
                    expertInfo.expertType = expertType;
                    // This compares two different literals and is always false, so the channel
                    // fields are never copied.
                    if ("haixia".equals("keyi")) {
                        expertInfo.channelUserId = LoginSession.getChannelUserId();
                        expertInfo.channelId = LoginSession.getChannelId();
                        expertInfo.yunId = LoginSession.getYunId();
                    }
                    // The row stores the whole expert info as JSON, keyed by type 1, the current
                    // user and the expert id.
                    String content = gson.toJson(expertInfo);
                    CollectDatabase db = new CollectDatabase(
                            ExpertDetailActivity.this);
                    CollectItem item = new CollectItem();
                    item.type = 1;
                    item.userId = LoginSession.getUserId();
                    item.content = content;
                    item.typeId = "" + expertId;
                    long id = db.insert(item);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    // A row id above 0 means the insert succeeded; anything else reports failure.
                    if (id > 0) {
                        msg.obj = true;
                    } else {
                        msg.obj = false;
                    }
                    msg.sendToTarget();
                }
            }

        }).start();
    }

    private void loadCollectStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CollectDatabase db = new CollectDatabase(
                        ExpertDetailActivity.this);
                // Matches the key written by addCollect: type 1, current user, this expert.
                List<CollectItem> list = db.query(null, "type=? and userId =? and typeId=?",
                        new String[]{"1", LoginSession.getUserId(),
                                "" + expertId}, null, null, null, null);
                Message msg = uiHandler.obtainMessage();
                msg.what = 1;
                msg.obj = list;
                msg.sendToTarget();
            }

        }).start();
    }

    private void updateCollectIcon() {
        if (collected) {
            collectButton.setImageResource(R.drawable.collection_selected);
        } else {
            collectButton.setImageResource(R.drawable.collection);
        }
    }

    private void deleteCollect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                CollectDatabase db = new CollectDatabase(
                        ExpertDetailActivity.this);
                // With an empty list nothing is deleted and no message is sent, so the icon stays
                // as it is.
                if (collectedList.size() > 0 && collectedList != null) {
                    db.delete(collectedList.get(0).id);
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 2;
                    msg.sendToTarget();
                }
            }

        }).start();
    }

    private void broadcastCollectChanged() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    private void broadcastCollectListChanged() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    private View emptyView;
    private ImageButton emptyButton;
    private TextView emptyText;

    private void initEmptyView() {
        // The empty or error view is layered over the whole page and hidden until a load fails.
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout emLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        emptyButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Places the empty message a sixth of the screen height from the top; for example 1920 px
        // gives a 320 px margin.
        int dimen = screenHeight / 6;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emLayout
                .getLayoutParams();
        layoutParams.setMargins(0, dimen, 0, 0);
        emLayout.setLayoutParams(layoutParams);
        emptyText = (TextView) emptyView.findViewById(R.id.no_data);
        emptyView.setVisibility(View.GONE);
        emptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button on the empty view retries the whole detail request.
                loadDetail();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(emptyView, params);
    }

    /**
     * 显示空信息
     */
    public void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(message);
        // Icon reflects whether the failure looks like no network or an empty result.
        if (!NetworkUtil.isNetworkAvailable()) {
            emptyButton.setImageResource(R.drawable.ic_no_service);
        } else {
            emptyButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    private void loadDetail() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final JsonPostProtocol protocol = new JsonPostProtocol();
        paramMap.put("expertUserId", this.expertId);
        paramMap.put("expertType", "" + this.expertType);
        // Always false for the same reason as in addCollect, so the channel parameters and omit
        // flag are never set.
        if ("haixia".equals("keyi") && fromOtherPage) {
            paramMap.put("channelId", expertInfo.channelId);
            paramMap.put("channelUserId", expertInfo.channelUserId);
            paramMap.put("yunId", expertInfo.yunId);
        }
        protocol.setUrl(ApiUrls.expertDetailUrl);
        protocol.setResponseClass(ExpertDetailResponse.class);
        if ("haixia".equals("keyi") && fromOtherPage) {
            protocol.setOmitChannel(true);
        }
        protocol.setParams(paramMap);
        showUploadImageProBar();
        registerThread(TaskUtil.execute(protocol, new TaskUtil.Callback() {

            @Override
            public void onComplete(int code, KyException ex, Bundle data) {
                closeUploadImageProBar();
                // code 1 means success; other values carry the exception shown on the empty
                // view.
                if (code == 1) {
                    ExpertDetailResponse response = (ExpertDetailResponse) protocol
                            .getResponse();
                    // A success without data changes nothing: no header, no tabs, and the empty
                    // view keeps its state.
                    if (response != null && response.data != null) {
                        detailInfo = response.data;
                        showHeaderInfo();
                        // Tabs are built only once detail data exists, because each fragment
                        // receives detailInfo in its arguments.
                        setupViewPager();
                        emptyView.setVisibility(View.GONE);
                        // The collect state is read only for a logged-in user; otherwise the flag
                        // is reset so a later login can trigger the read.
                        if (LoginSession.isLoggedIn() && !collectSynced) {
                            loadCollectStatus();
                            collectSynced = true;
                        } else {
                            collectSynced = false;
                        }
                    }
                } else {
                    showEmptyMessage(ex.getMessage());
                    onException(code, ex);
                }
            }

        }));
    }

    private void showHeaderInfo() {
        // Empty fields keep the layout's default text instead of blanking it.
        if (!TextUtils.isEmpty(detailInfo.showName)) {
            nameView.setText(detailInfo.showName);
        }
        if (!TextUtils.isEmpty(detailInfo.unit)) {
            companyView.setText(detailInfo.unit);
        }
        FacePhotoLoader.getInstance().displayFacePhoto(detailInfo.facePhoto,
                facePhotoView);
    }
}
