/*
 * Shows an expert's profile: the expert type, id and a serializable summary arrive as intent
 * extras, the detail is loaded from the server, and the results fill the header, avatar and three
 * introduction sections. On failure an overlay with a retry button covers the page. Whether the
 * expert is collected is kept in a local CollectDatabase, in rows keyed by type 1, the user id and
 * the expert id. Database work runs on background threads and posts its results to handler, which
 * updates the collected flag, the icon and the broadcasts. Collecting requires login, and
 * returning from LoginActivity with request code 1 reloads the collect state.
 */
package com.fentavik.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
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
import com.local.collect.CollectItem;
import com.local.collect.db.CollectDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AskExpertDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private View emptyView;
    private ImageButton emptyButton;
    private TextView emptyText;
    //顶部图片
    private ImageView bgImage;
    //返回
    private ImageView backButton;
    //收藏按钮
    private ImageView collectButton;
    //分享按钮
    private ImageView shareButton;
    //专家头像
    private CircleImageView avatarView;
    //专家姓名
    private TextView nameText;
    //所属单位
    private TextView unitText;
    //专家详情
    private LinearLayout introLayout;
    private ExpertDetailInfor expertInfo;

    /**
     * This is true when the current user has a collect row for this expert. Only handler changes
     * it, and it decides whether a tap adds or deletes.
     */
    private boolean collected;
    /**
     * Toggles so that a successful detail load queries the collect state at most every other time;
     * onActivityResult queries only when it is false.
     */
    private boolean loginRefreshed;
    //专家类型
    private int expertType;
    //专家id
    private String expertId;
    /**
     * This is the summary passed in the intent. addCollect stores it as JSON in the collect row,
     * and when it is null, collecting does nothing.
     */
    private ResExpertInfo resExpertInfo;
    /**
     * Message codes that the background database threads send to handler.
     */
    private final int MSG_COLLECT_RESULT = 0;
    private final int MSG_COLLECTED_LIST = 1;
    private final int MSG_CANCEL_COLLECT = 2;
    //已收藏的列表
    private List<CollectItem> collectList = new ArrayList<>();

    private void loadExpertDetail() {
        HashMap<String, String> map = new HashMap<>();
        final JsonPostProtocol protocol = new JsonPostProtocol();

        // The parameters are sent as strings, so expertType 2 becomes "2".
        map.put("expertUserId", expertId);
        map.put("expertType", "" + expertType);
        protocol.setUrl(ApiUrls.expertDetailUrl);
        protocol.setResponseClass(ExpertDetailResponse.class);
        protocol.setParams(map);
        // The progress bar is closed in the callback whatever the status.
        showUploadImageProBar();
        TaskUtil.TaskThread thread = TaskUtil.execute(protocol, new TaskUtil.Callback() {
            @Override
            public void onComplete(int status, KyException exception, Bundle data) {
                closeUploadImageProBar();
                switch (status) {
                    case 1:
                        ExpertDetailResponse response = (ExpertDetailResponse) protocol.getResponse();
                        if (response != null && response.data != null) {
                            expertInfo = response.data;
                            bindExpertInfo();
                            // The error overlay is hidden only on a success with data; success
                            // with null data leaves it as it was.
                            emptyView.setVisibility(View.GONE);

                            // On the first successful load while logged in, the state is queried
                            // and the flag set; a later reload such as a retry takes the else
                            // branch, clears the flag and skips the query.
                            if (LoginSession.isLoggedIn() && !loginRefreshed) {
                                loadCollectState();
                                loginRefreshed = true;
                            } else {
                                loginRefreshed = false;
                            }
                        }
                        break;
                    default:
                        // The message is shown in the overlay first, then the base class handles
                        // the failure.
                        showError(exception.getMessage());
                        onException(status, exception);
                        break;
                }
            }
        });
        registerThread(thread);

    }

    private void initEmptyView() {
        // Inflated without a parent, and attached to rootLayout at the end of this method.
        emptyView = getLayoutInflater().inflate(R.layout.pull_to_refresh_empty, null, false);
        RelativeLayout no_data_container = (RelativeLayout) emptyView.findViewById(R.id.rl_no_data);
        emptyButton = (ImageButton) emptyView.findViewById(R.id.imageButton1);

        int screenHeight = ScreenUtils.getScreenHeight(this);
        // The no-data box is pushed down by a sixth of the screen height, so a 1920 px screen
        // gives a 320 px top margin.
        int top = screenHeight / 6;
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) no_data_container.getLayoutParams();
        lp2.setMargins(0, top, 0, 0);
        no_data_container.setLayoutParams(lp2);
        emptyText = (TextView) emptyView.findViewById(R.id.no_data);
        // The overlay stays hidden until showError makes it visible.
        emptyView.setVisibility(View.GONE);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole detail request, including the collect-state logic in its
                // callback.
                loadExpertDetail();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay is added as the last, match-parent child, so it covers the whole root when
        // visible.
        rootLayout.addView(emptyView, layoutParams);
    }

    /**
     * 绑定数据
     */
    private void bindExpertInfo() {
        nameText.setText(expertInfo.showName);
        unitText.setText(expertInfo.unit);
        // The header uses sysPubPhoto and the round avatar uses facePhoto.
        FacePhotoLoader.getInstance().loadImage(expertInfo.sysPubPhoto, bgImage);
        FacePhotoLoader.getInstance().loadImage(expertInfo.facePhoto, avatarView);
        fillIntroduction();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ask_expert_detail_activity);

        bgImage = (ImageView) findViewById(R.id.rl_ask_expert_detail_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        // The header keeps a 3:1 ratio, so a 1080 px wide screen gives a 360 px tall image.
        params.height = ScreenUtils.getScreenWidth(this) / 3;
        bgImage.setLayoutParams(params);

        backButton = (ImageView) findViewById(R.id.iv_ask_expert_detail_titlebar_back);
        collectButton = (ImageView) findViewById(R.id.iv_ask_expert_detail_titlebar_collection);
        shareButton = (ImageView) findViewById(R.id.iv_ask_expert_detail_titlebar_share);

        avatarView = (CircleImageView) findViewById(R.id.cv_ask_expert_detail_fhoto);
        nameText = (TextView) findViewById(R.id.tv_ask_expert_detail_name);
        unitText = (TextView) findViewById(R.id.tv_ask_expert_detail_unit);
        introLayout = (LinearLayout) findViewById(R.id.ll_ask_expert_detail_introduction);
        bindClickListeners();
    }

    /**
     * 填充布局
     */
    private void fillIntroduction() {
        // Cleared first so that rebinding after another load doesn't stack duplicate sections.
        introLayout.removeAllViews();
        // Builds three sections in a fixed order: research areas, business experience and
        // achievements. Each content is rendered as HTML, and an empty field leaves the content
        // text as inflated.
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.ask_expert_introduction_item, null, false);
            TextView titleText = (TextView) view.findViewById(R.id.tv_ask_expert_introduction_title);
            TextView contentText = (TextView) view.findViewById(R.id.tv_ask_expert_introduction_content);
            switch (i) {
                case 0:
                    titleText.setText(getString(R.string.esearch_areas));
                    if (!TextUtils.isEmpty(expertInfo.subject)) {
                        contentText.setText(Html.fromHtml(expertInfo.subject));
                    }
                    break;
                case 1:
                    titleText.setText(getString(R.string.business_experience));
                    if (!TextUtils.isEmpty(expertInfo.cases)) {
                        contentText.setText(Html.fromHtml(expertInfo.cases));
                    }
                    break;
                case 2:
                    titleText.setText(getString(R.string.major_achievements));
                    if (!TextUtils.isEmpty(expertInfo.achievement)) {
                        contentText.setText(Html.fromHtml(expertInfo.achievement));
                    }
                    break;
            }
            introLayout.addView(view);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 删除收藏
     */
    private void deleteCollect() {
        // The delete runs off the main thread, and the result reaches the UI through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDatabase collectDatabase = new CollectDatabase(AskExpertDetailActivity.this);
                // Only the first matching row is deleted; if the list is empty, no message is sent
                // and the icon keeps its state.
                if (collectList.size() > 0 && collectList != null) {
                    collectDatabase.delete(collectList.get(0).id);
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_CANCEL_COLLECT;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 分享
     */
    private void share() {
        if (expertInfo != null) {
            String title = expertInfo.shareTitle;

            // Content over 100 characters is cut to the first 100 plus "...", so 150 characters
            // become 103; shorter or null content passes through unchanged.
            String description = expertInfo.shareContent != null && expertInfo.shareContent.length() > 100 ? (expertInfo.shareContent.substring(0, 100) + "...") : expertInfo.shareContent;

            String url = "";
            if (!TextUtils.isEmpty(expertInfo.shareUrl)) {
                url = expertInfo.shareUrl;
            }
            String iconUrl = "";
            if (!TextUtils.isEmpty(expertInfo.shareImg)) {
                // A doubled slash before "upload/" in the image path is collapsed into one.
                iconUrl = expertInfo.shareImg.replace("//upload/", "/upload/");
            }

            // A fixed default icon is used when no share image is given.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = "http://upload.example/default.jpg";
            }
            ShareHelper.share(this, title, description, url, iconUrl);
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Without a summary from the intent, nothing is inserted and no message is sent,
                // so the icon doesn't change.
                if (resExpertInfo != null) {
                    String content = gson.toJson(resExpertInfo);
                    CollectDatabase database = new CollectDatabase(AskExpertDetailActivity.this);
                    CollectItem collectItem = new CollectItem();
                    // Type 1 marks an expert collect; the query in loadCollectState filters on the
                    // same value.
                    collectItem.type = 1;
                    collectItem.userId = LoginSession.getUserId();
                    collectItem.content = content;
                    collectItem.typeId = "" + expertId;
                    long row = database.insert(collectItem);

                    Message msg = handler.obtainMessage();
                    msg.what = MSG_COLLECT_RESULT;
                    // A row id above zero counts as a successful insert.
                    if (row > 0) {
                        msg.obj = true;
                    } else {
                        msg.obj = false;
                    }
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in goLogin.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Skipped if a detail load already queried the state and set the flag.
                if (!loginRefreshed) {
                    loadCollectState();
                    loginRefreshed = true;
                }
            }
        }
    }

    /**
     * 跳转登录
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 发广播通知收藏列表改动
     */
    private void sendCollectListBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect.list");
        sendBroadcast(intent);
    }

    /**
     * Created in a field initializer on the main thread, so messages from the worker threads are
     * handled on the main thread, where views may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COLLECT_RESULT:
                    // After a successful add, the state is queried again so that collectList holds
                    // the new row, whose id deleteCollect needs.
                    collected = (Boolean) msg.obj;
                    if (collected) {
                        sendCollectBroadcast();
                        sendCollectListBroadcast();
                        loadCollectState();
                        ToastUtils.showToast(getString(R.string.tribe_collect_success));
                    } else {
                        ToastUtils.showToast(getString(R.string.collect_fail));
                    }
                    updateCollectIcon();
                    break;
                case MSG_COLLECTED_LIST:
                    collectList.clear();
                    // The query result decides the flag: any matching row means collected.
                    List<CollectItem> items = (List<CollectItem>) msg.obj;
                    if (items.size() > 0) {
                        collected = true;
                    } else {
                        collected = false;
                    }
                    collectList.addAll(items);
                    updateCollectIcon();
                    break;
                case MSG_CANCEL_COLLECT:
                    sendCollectBroadcast();
                    sendCollectListBroadcast();
                    // collectList isn't touched here; the next add re-queries it.
                    collected = false;
                    updateCollectIcon();
                    ToastUtils.showToast(getString(R.string.tribe_cancel_collect_success));
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    private void updateCollectIcon() {
        if (collected) {
            collectButton.setImageResource(R.drawable.collection_selected);
        } else {
            collectButton.setImageResource(R.drawable.collection);
        }
    }

    private void loadCollectState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDatabase database = new CollectDatabase(AskExpertDetailActivity.this);
                // The three placeholders filter on type "1", the current user id and this expert's
                // id.
                List<CollectItem> list = database.query(null, "type=? and userId =? and typeId=?", new String[]{"1", LoginSession.getUserId(), "" + expertId}, null, null, null, null);
                Message msg = handler.obtainMessage();
                msg.what = MSG_COLLECTED_LIST;
                msg.obj = list;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 发广播通知收藏改动
     */
    private void sendCollectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    /**
     * 显示错误页面
     */
    public void showError(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText(message);

        // With no network, the no-service icon is shown; otherwise the no-data icon.
        if (!NetworkUtil.isNetworkAvailable()) {
            emptyButton.setImageResource(R.drawable.ic_no_service);
        } else {
            emptyButton.setImageResource(R.drawable.ic_no_data);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored.
        if (!ClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_ask_expert_detail_titlebar_back:
                    finishPage();
                    break;
                case R.id.iv_ask_expert_detail_titlebar_collection:
                    //收藏
                    if (!LoginSession.isLoggedIn()) {
                        // Logged-out users are sent to login, and the result comes back through
                        // onActivityResult with code 1.
                        goLogin();
                    } else {
                        if (collected) {
                            deleteCollect();
                        } else {
                            addCollect();
                        }
                    }
                    break;
                case R.id.iv_ask_expert_detail_titlebar_share:
                    //分享
                    share();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);

        //状态栏修改（沉浸式）
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            // The translucent status flag is added only on API 19 and above.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras, the page closes before any layout is set.
            finish();
            return;
        }
        expertType = bundle.getInt("type");
        expertId = bundle.getString("id");
        // The summary is read under the key "com.fentavik.content".
        resExpertInfo = (ResExpertInfo) bundle.getSerializable("com.fentavik.content");
        setContentView(R.layout.ask_expert_detail_activity);

        initViews();
        // This must come after initViews, because the overlay is added to rootLayout.
        initEmptyView();

        loadExpertDetail();
    }

}
