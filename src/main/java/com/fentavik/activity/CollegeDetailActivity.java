/*
 * Shows one college's profile. On create it reads a college user id, a serialized CollegeInfo and
 * a flag from the intent extras, posts the id to the college-detail API, and on success fills the
 * header and builds a four-page ViewPager under a tab indicator. A local collection database
 * records whether the signed-in user has saved this college. Reads, inserts and deletes run on
 * plain threads and report back through one Handler, which updates the shared collected flag, the
 * cached row list and the star icon. Collecting and chatting first send a logged-out user to
 * login; chat and share also do nothing until the detail has loaded.
 */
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
import android.view.ViewGroup;
import android.view.Window;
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
import com.fentavik.fragment.CollegeDetailFragment;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.CollegeDetailResponse;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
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
import com.fentavik.view.indicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 高校界面
 */
public class CollegeDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Whether the current user has this college saved; only the handler sets it from database
     * results, and it picks both the star icon and whether a tap adds or removes.
     */
    private boolean collected = false;

    /**
     * Read from the boolean "from" extra in onCreate; false when that extra is absent.
     */
    private boolean isFromChannel;

    private ImageView backButton, collectionButton, shareButton, talkButton;
    private CircleImageView facePhoto;
    private TextView nameText, addressText;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private RelativeLayout rootLayout, backgroundLayout;

    // 高校id
    private String collegeUserId;
    /**
     * Detail from the last successful load; null until then, which share and openChat check before
     * use.
     */
    private CollegeDetailResponse.CollegeDetailInfor detailInfo;
    /**
     * Overlay built by setupEmptyView, hidden after a successful load and shown with the error
     * text by showError.
     */
    private View emptyView;
    private TextView noDataText;
    private ImageButton retryButton;
    /**
     * Marks that the collect state has been queried after a load or a login return, so the two
     * paths do not both query; loadDetail resets it to false when it finds it already set.
     */
    private boolean hasAutoLoaded;

    //收藏 数据库
    private final int collectResultWhat = 0;
    /**
     * Message codes for the handler: 0 carries the Boolean insert result, 1 the queried row list,
     * 2 a finished delete with no payload.
     */
    private final int collectListWhat = 1;
    private final int cancelCollectWhat = 2;
    /**
     * Rows matching this user and college from the last query; cancelCollection deletes the id of
     * its first element, so loadCollectState must have filled it first.
     */
    private List<CollectItem> collectList = new ArrayList<>();

    private String[] typeNames;
    /**
     * Arrays.asList wraps the resource array, so the tab count is its length.
     */
    private List<String> typeList;

    /**
     * Serialized extra that addCollection saves as JSON in a new collection row; when it is null a
     * tap on collect does nothing.
     */
    private CollegeInfo collegeInfo;

    /**
     * Built while the activity is constructed on the main thread, so messages sent from the worker
     * threads are handled there, where views may be changed.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case collectResultWhat:
                    collected = (boolean) msg.obj;
                    // After a successful insert the state is queried again so collectList holds
                    // the new row and its id, which a later cancel needs.
                    if (collected) {
                        sendCollectBroadcast();
                        sendCollectListBroadcast();
                        loadCollectState();
                        ToastUtils.showToast(getString(R.string.tribe_collect_success));//收藏成功
                    } else {
                        ToastUtils.showToast(getString(R.string.collect_fail));//收藏失败
                    }
                    updateCollectIcon();
                    break;
                case collectListWhat:
                    collectList.clear();
                    List<CollectItem> list = (List<CollectItem>) msg.obj;
                    //判断是否收藏
                    if (list.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(list);
                    updateCollectIcon();
                    break;
                case cancelCollectWhat:
                    sendCollectBroadcast();
                    sendCollectListBroadcast();
                    collected = false;
                    updateCollectIcon();
                    ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));//取消收藏成功
                    break;
            }
            return false;
        }
    });

    private void setupEmptyView() {
        // Inflated without a parent; the no-data block's params come from its own parent in the
        // layout file, hence the LinearLayout cast.
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout rlNoData = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);

        retryButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);

        // A sixth of the screen height, e.g. 1920 px tall gives a 320 px top margin for the
        // no-data block.
        int height = ScreenUtils.getScreenHeight(this) / 6;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlNoData.getLayoutParams();

        params.setMargins(0, height, 0, 0);
        rlNoData.setLayoutParams(params);

        noDataText = (TextView) emptyView.findViewById(R.id.no_data);

        emptyView.setVisibility(View.GONE);

        // Retry reruns the whole detail request; if it fails again showError shows the overlay
        // again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        // Added last and at full size so it draws above the content already in rootLayout.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(emptyView, lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        //状态栏覆盖
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ORs the translucent-status flag into the window's attribute flags on KitKat and
            // later so the layout sits under the status bar.
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no college id, so the activity closes without setting up any
        // view.
        if (bundle == null) {
            finish();
        } else {
            collegeUserId = bundle.getString("id");
            // The CollegeInfo extra may be absent, leaving collegeInfo null.
            collegeInfo = (CollegeInfo) bundle.getSerializable("com.fentavik.content");
            isFromChannel = bundle.getBoolean("from");
            // Order matters: the views must exist before setupEmptyView adds to rootLayout, and
            // emptyView before the load callback shows or hides it.
            setContentView(R.layout.college_detail_activity);
            initViews();
            setupEmptyView();
            loadDetail();
        }
    }

    /**
     * 高校详情
     */
    private void loadDetail() {
        // Builds a POST request carrying the college user id and runs it through TaskUtil; the
        // callback fills the screen on success or shows the error overlay.
        HashMap<String, String> params = new HashMap<String, String>();
        JsonPostProtocol protocol = new JsonPostProtocol();
        params.put("collegeUserId", collegeUserId);
        if ("harbor".equals("meadow") && isFromChannel) {
            params.put("channelId", collegeInfo.channelId);
            params.put("channelUserId", collegeInfo.channelUserId);
            params.put("yunId", collegeInfo.yunId);
        }
        protocol.setUrl(ApiUrls.collegeDetailUrl);
        protocol.setResponseClass(CollegeDetailResponse.class);
        if ("harbor".equals("meadow") && isFromChannel) {
            protocol.setOmitChannel(true);
        }
        protocol.setParams(params);

        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int taskId, KyException e, Bundle bundle1) {
                // Closed first so the spinner goes away in both branches.
                closeProgressBar();
                //返回成功
                if (taskId == 1) {
                    // Task id 1 is handled as success; a null response or null data leaves the
                    // screen as it was and shows no error.
                    CollegeDetailResponse response = (CollegeDetailResponse) protocol.getResponse();
                    if (response != null && response.data != null) {
                        detailInfo = response.data;
                        bindDetail();
                        setupFragments();
                        emptyView.setVisibility(View.GONE);
                        // A logged-in user gets one collect-state query after a load; a logged-out
                        // user gets it later through onActivityResult.
                        if (LoginSession.isLoggedIn() && !hasAutoLoaded) {
                            loadCollectState();
                            hasAutoLoaded = true;
                        } else {
                            hasAutoLoaded = false;
                        }
                    }
                } else {
                    // Any other task id shows the overlay with the exception's message, then
                    // passes the error to onException.
                    showError(e.getMessage());
                    onException(taskId, e);
                }
            }
        });
        registerThread(thread);
        startProgressBarThread(thread);
    }

    /**
     * 绑定高校数信息
     */
    private void bindDetail() {
        FacePhotoLoader.getInstance().displayFacePhoto(detailInfo.facePhoto, facePhoto);
        // An empty name leaves the text from the layout in place.
        if (!TextUtils.isEmpty(detailInfo.collegeName)) {
            nameText.setText(detailInfo.collegeName);
        }
        //判断所在地
        if (TextUtils.isEmpty(detailInfo.province) || TextUtils.isEmpty(detailInfo.city)) {
            // Only one of province and city present shows that one alone; neither present clears
            // the text.
            if (!TextUtils.isEmpty(detailInfo.province)) {
                addressText.setText(detailInfo.province);
            } else if (!TextUtils.isEmpty(detailInfo.city)) {
                addressText.setText(detailInfo.city);
            } else {
                addressText.setText("");
            }
        } else {
            // Both present are joined by a space, e.g. "Hubei" and "Wuhan" show "Hubei Wuhan".
            String address = detailInfo.province + " " + detailInfo.city;
            addressText.setText(address);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        rootLayout=(RelativeLayout)findViewById(R.id.college_detail_activity);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_college_detail_bg);

        //设置背景图片
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // The header background spans the screen width at a 3:1 ratio, e.g. 1080 px wide gives 360
        // px tall.
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = ScreenUtils.getScreenWidth(this) / 3;
        backgroundLayout.setLayoutParams(layoutParams);

        facePhoto = (CircleImageView) findViewById(R.id.cv_college_detail_photo);
        talkButton = (ImageView) findViewById(R.id.iv_college_detail_talk);
        nameText = (TextView) findViewById(R.id.tv_college_detail_name);
        addressText = (TextView) findViewById(R.id.tv_college_detail_adress);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_college_detail);
        viewPager = (ViewPager) findViewById(R.id.vp_college_detail);
        backButton = (ImageView) findViewById(R.id.iv_college_detail_titlebar_back);
        collectionButton = (ImageView) findViewById(R.id.iv_college_detail_titlebar_collection);
        shareButton = (ImageView) findViewById(R.id.iv_college_detail_titlebar_share);
        // Listeners and the indicator are set up only after every view above has been found.
        bindClickListeners();
        initIndicator();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        talkButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 初始化标签
     */
    private void initIndicator() {
        typeNames = getResources().getStringArray(R.array.college_detial_type);
        typeList = Arrays.asList(typeNames);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return typeList == null ? 0 : typeList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Line height is 0 dp, so selection is shown by the title colors and scaling
                // rather than by a line.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 0));
                indicator.setColors(getResources().getColor(R.color.content_text_gray));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(typeList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.content_text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps the pager to the matching page index.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();

        //设置分割线
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent; overriding its intrinsic width makes
        // SHOW_DIVIDER_MIDDLE leave 10 dp gaps between titles.
        ColorDrawable drawable = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return ScreenUtils.dpToPx(CollegeDetailActivity.this, 10.0F);
            }
        };
        titleContainer.setDividerDrawable(drawable);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 设置viewpager数据
     */
    private void setupFragments() {
        //viewpager设置Fragment
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Runs after each successful load and builds four new fragments and a new adapter; page 0
        // gets the description text, pages 1 to 3 get the college id with types 1, 2 and 3.
        CollegeDetailFragment fragment = new CollegeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("com.fentavik.content", detailInfo.descript);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        CollegeDetailFragment fragment1 = new CollegeDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putString("id", collegeUserId);
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        CollegeDetailFragment fragment2 = new CollegeDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        bundle2.putString("id", collegeUserId);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        CollegeDetailFragment fragment3 = new CollegeDetailFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        bundle3.putString("id", collegeUserId);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);
        ActionFragmentAdapter collegeDetailAdapter = new ActionFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(collegeDetailAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 with four pages keeps every page alive once created, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (resultCode == RESULT_OK && !hasAutoLoaded) {
                loadCollectState();
                hasAutoLoaded = true;
            }
        }
    }

    /**
     * 跳转登录
     */
    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Started for result so that returning from login can trigger the collect-state query.
        startActivityForResult(intent, 1);
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        // Database insert runs off the main thread; the outcome reaches the UI only through the
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                if (collegeInfo != null) {
                    if ("harbor".equals("meadow")) {
                        collegeInfo.channelUserId = LoginSession.getChannelUserId();
                        collegeInfo.channelId = LoginSession.getChannelId();
                        collegeInfo.yunId = LoginSession.getYunId();
                    }
                    // The same type 2, user id and college id that loadCollectState filters on are
                    // stored, so the follow-up query finds this row.
                    String json = gson.toJson(collegeInfo);
                    CollectDatabase collectDatabase = new CollectDatabase(CollegeDetailActivity.this);
                    CollectItem collectItem = new CollectItem();
                    collectItem.type = 2;//收藏类型 2高校
                    collectItem.userId = LoginSession.getUserId();
                    collectItem.content = json;
                    collectItem.typeId = "" + collegeUserId;
                    long result = collectDatabase.insert(collectItem);

                    //返回值大于0则插入成功
                    Message message = handler.obtainMessage();
                    message.what = collectResultWhat;
                    // A Boolean is posted either way, so the toast shows failure as well as
                    // success.
                    if (result > 0) {
                        message.obj = true;
                    } else {
                        message.obj = false;
                    }
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        // Deletes only the first cached row; with no cached rows nothing is deleted and no message
        // is sent, so the icon does not change.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDatabase collectDatabase = new CollectDatabase(CollegeDetailActivity.this);
                if (collectList.size() > 0 && collectList != null) {
                    collectDatabase.delete(collectList.get(0).id);
                    Message message = handler.obtainMessage();
                    message.what = cancelCollectWhat;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 分享
     */
    private void share() {
        String description = "";
        String link = "";
        String picUrl = "";
        String parseUrl = "";
        if (detailInfo != null) {
            // Long text is cut to 100 characters plus "...", e.g. 150 characters become the first
            // 100 and the dots.
            if (detailInfo.shareContent != null && detailInfo.shareContent.length() > 100) {
                description = detailInfo.shareContent.substring(0, 100) + "...";
            } else {
                description = detailInfo.shareContent;
            }
            if (!TextUtils.isEmpty(detailInfo.shareUrl)) {
                link = detailInfo.shareUrl;
            }
            if (!TextUtils.isEmpty(detailInfo.shareImg)) {
                // A doubled slash before upload is collapsed, e.g. "a//upload/x.jpg" becomes
                // "a/upload/x.jpg".
                parseUrl = detailInfo.shareImg.replace("//upload/", "/upload/");
                picUrl = parseUrl;
            }
            // Without an image a fixed default picture address is used instead.
            if (TextUtils.isEmpty(parseUrl)) {
                picUrl = "http://upload.example/default.jpg";
            }
            // Nothing is shared before the detail has loaded; the title is passed on unchanged.
            ShareHelper.share(this, detailInfo.shareTitle, description, link, picUrl);
        }
    }

    /**
     * 数据库 是否收藏
     */
    private void loadCollectState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDatabase collectDatabase = new CollectDatabase(CollegeDetailActivity.this);
                // Filters on type 2, the logged-in user id and this college id; an empty list
                // means not collected.
                List<CollectItem> list = collectDatabase.query(null, "type=? and userId =? and typeId=?", new String[]{"2", LoginSession.getUserId(), "" + collegeUserId}, null, null, null, null);
                Message message = handler.obtainMessage();
                message.what = collectListWhat;
                message.obj = list;
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * 发送收藏变化广播
     */
    private void sendCollectBroadcast() {
        Intent intent = new Intent();
        // Announces any collect change with this action to receivers registered for it.
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    /**
     * 发送收藏列表变化广播
     */
    private void sendCollectListBroadcast() {
        Intent intent = new Intent();
        // Sent alongside the change broadcast after each add and each cancel.
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * 更新收藏图标
     */
    private void updateCollectIcon() {
        // Reflects the current flag; every handler case calls it after changing the flag.
        if (collected) {
            collectionButton.setImageResource(R.drawable.collection_selected);
        } else {
            collectionButton.setImageResource(R.drawable.collection);
        }
    }

    /**
     * 返回事件处理
     */
    private void goBack() {
        finish();
    }

    /**
     * 聊天
     */
    private void openChat() {
        // Nothing opens until the detail has loaded.
        if (detailInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", collegeUserId);
        // Opens a chat with the college's own user id, taking the name and photo from the loaded
        // detail.
        intent.putExtra("chatType", 1);
        // detailInfo is known to be loaded here, since the method returns early without it.
        intent.putExtra("showName", detailInfo.collegeName);
        intent.putExtra("facePhoto", detailInfo.facePhoto);
        startActivity(intent);
    }

    /**
     * 加载数据出错
     */
    public void showError(String message) {
        // Shows the overlay over the content with the given message; the retry button stays
        // usable.
        emptyView.setVisibility(View.VISIBLE);
        noDataText.setText(message);
        // The retry icon tells a missing network apart from a failed response.
        if (!NetworkUtil.isNetworkAvailable()) {
            retryButton.setImageResource(R.drawable.ic_no_service);
        } else {
            retryButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            //返回
            case R.id.iv_college_detail_titlebar_back:
                goBack();
                break;
            //收藏
            case R.id.iv_college_detail_titlebar_collection:
                //处理未登录查看问题
                if (!LoginSession.isLoggedIn()) {
                    // A logged-out user is sent to login; on return onActivityResult loads the
                    // collect state, and a second tap then adds or removes.
                    gotoLogin();
                } else {
                    // Chooses add or remove from the cached flag, which the handler keeps in step
                    // with the database.
                    if (collected) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                }
                break;
            //分享
            case R.id.iv_college_detail_titlebar_share:
                share();
                break;
            //聊天
            case R.id.iv_college_detail_talk:
                // Chat also requires login; openChat itself still waits for the detail.
                if (LoginSession.isLoggedIn()) {
                    openChat();
                } else {
                    gotoLogin();
                }
                break;
            default:
                break;
        }
    }
}
