/*
 * Common base for the app's screens. It registers each screen with the application object, builds
 * a shared title bar around a caller's layout, and shows a modal progress dialog tied to one
 * worker thread. It also turns task errors into toasts or a forced re-login and passes
 * runtime-permission results to overridable hooks. Subclasses pick a setContentViewWithTitle or
 * setContentView(ContentView) variant; these either set the bare layout or build the same title
 * bar. They then override empty hooks such as onRightBtn1Pressed or openCamera. Registered threads
 * and the current progress thread are interrupted in onPause, so that work stops when the screen
 * leaves the foreground.
 */
package com.fentavik.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.easeui.controller.EaseUI;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.app.MyApplication;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.dialog.LoadingDialog;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.XThread;
import com.fentavik.task.exception.KyException;
import com.fentavik.utils.CachePaths;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.utils.ToastUtils;
import com.fentavik.view.ContentView;
import com.fentavik.view.SildingFinishLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request code that toLogin uses to start the login screen; onActivityResult matches on it to
     * decide whether to return to the main screen.
     */
    public static final int START_RELOGIN_CODE = 1000;
    public static final int REQUIRE_INTERNT_PROJECT_REQUIRE = 10;
    public static final int REQUIRE_INTERNT_SIGN_UP = 12;
    /**
     * toMainActivity sends this value to the main screen under INTENT_KEY_INT.
     */
    public static final int DATA_TYPE_KEYIBAO = 2;
    public static final int DATA_TYPE_KEYIWANG = 1;
    /**
     * The caller's layout, inflated by the title-bar builders and placed in the content frame.
     * initFinish looks up its touch view inside it, so a builder must run before initFinish.
     */
    private View contentView;

    /**
     * Extra and action keys are matched as exact strings, so a sender and its receiver must use
     * the same constant.
     */
    public static final String INTENT_KEY_FAIR_ID = "com.fentavik.fairId";
    public static final String INTENT_KEY_FAIR_TYPE = "com.fentavik.fairType";
    public static final String INTENT_KEY_FAIR_TITLE = "com.fentavik.title";
    public static final String INTENT_KEY_FAIR_STATUS = "com.fentavik.status";
    public final static String INTENT_KEY_TEC_ID = "com.fentavik.tecId";
    public final static String INTENT_KEY_TEC_TYPE = "com.fentavik.tecType";
    public static final String INTENT_KEY_ARTICLE_ID = "com.fentavik.articleid";
    public static final String INTENT_KEY_BOOLEAN = "com.fentavik.boolean";
    public static final String INTENT_KEY_IMAGE = "com.fentavik.image";
    public static final String INTENT_KEY_INT = "com.fentavik.int";
    public static final String INTENT_KEY_STRING = "com.fentavik.string";
    public static final String INTENT_KEY_OBJECT = "com.fentavik.object";
    public static final String INTENT_KEY_LIST = "com.fentavik.list";
    public static final String INTENT_KEY_CONTENT = "com.fentavik.content";
    public static final String INTENT_KEY_USER_NAME = "username";
    public static final String INTENT_KEY_USER_ID = "userId";
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_INDUSTRY_ID = "industryId";
    public static final String INTENT_KEY_TOPIC_ID = "topicId";
    public static final String INTENT_KEY_FACE_PHOTO = "facePhoto";
    public static final String INTENT_KEY_SHOW_NAME = "showName";
    public static final String INTENT_KEY_HAS_ACTION = "hasAction";
    public static final String RESULT_KEY_NICK_NAME = "nickName";

    public static final String INTENT_KEY_FROM = "from";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_ACTION_TYPE = "actionType";
    public static final String INTENT_KEY_TITLE = "title";

    public static final String ACTION_KEY_TAB_CHANGE = "action.key.tab.change";
    public static final String ACTION_KEY_REFRESH_COLLECT = "action.refresh.collect";
    public static final String ACTION_KEY_REFRESH_COLLECT_CHANGE = "action.refresh.collect_change";
    public static final String ACTION_KEY_REFRESH_COLLECT_LIST = "action.refresh.collect.list";
    public static final String ACTION_KEY_REFRESH_HOME_REDPOINT = "action.refresh.home.redpoint";
    /**
     * 请求注册
     */
    public static final int REGIST_REQUEST_REGIST = 1546;
    public static final String ALL_ACTION_TYPE = "allActionType";
    /**
     * 登录界面跳转
     */
    public static final int INTENT_TO_LOGIN = 5;
    /**
     * 退出群
     */
    public final static int INTERNT_EXIT_GROUP = 6;
    /**
     * Both constants hold the same string, so either one reads the same extra.
     */
    public static final String INTENT_KEY_CHAT_NAME = "chatName";
    public static final String INTENT_KEY_CHATNAME = "chatName";
    public static final String INTENT_KEY_CHAT_NO = "chatno";
    public static final String INTENT_KEY_CHAT_ID = "chatId";
    public static final String INTENT_KEY_CHAT_TYPE = "chatType";
    public static final String INTENT_KEY_CHAT_BAR = "chatbar";
    public static final String INTENT_KEY_BAR_DETAIL = "ChatBarDetail";
    public final static String MODULE_NAME_CHATBAR = "chat/";
    public final static String MODULE_NAME_SPACE = "space/";
    public final static String MODULE_NAME_TRIBE = "tribe/";

    private String TAG = BaseActivity.class.getSimpleName();

    protected NotificationManager notificationManager;

    private TextView tvTitle;
    /**
     * progressDialog is built by onCreateDialog for the managed id 2 and cleared by
     * closeProgressBar. imageProgressDialog is separate: it is created on the first
     * showUploadImageProBar call and reused afterwards.
     */
    public LoadingDialog progressDialog, imageProgressDialog;
    private LinearLayout llback;
    private ImageView ivRightBtn1;
    private ImageView ivRightBtn2;
    private TextView tvRightText;
    private FrameLayout mflContainer;
    private int mMessageId;
    /**
     * The worker behind the visible progress dialog; pressing back on the dialog or calling
     * closeProgressBar interrupts it.
     */
    private XThread mCurthread;
    /**
     * Managed dialog id: 2 once startProgressBar has run, and -1 after removeDialog has thrown,
     * which makes later closeProgressBar calls skip removal.
     */
    private int dialogId;
    private String mTitleString;

    private final List<Thread> threads = new ArrayList<>();
    private int animationOffset = 0;
    /**
     * Title sources kept by the builders: a positive resource id wins over mTitleString.
     */
    private int mTitleResId;

    public static String INTENT_EVENT_ID = "event_id";

    /**
     * Root layout that finishes the screen on a slide gesture, wired up by initFinish.
     */
    private SildingFinishLayout mSildingFinishLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets quitApplication finish every open screen; onDestroy removes the
        // entry again.
        MyApplication.getInstance().addActivity(this);
        // A window feature must be requested before any content is set, so it runs here, ahead of
        // any setContentView call in a subclass.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Kept for subclasses that post or cancel notifications.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Logger.log(TAG, getClass().getSimpleName() + " onCreate");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the application's list would keep a reference to a destroyed
        // screen.
        MyApplication.getInstance().removeActivity(this);
        Logger.log(TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume, paired with the onPause call below so that each visible period is
        // counted.
        MobclickAgent.onResume(this);
        EaseUI.getInstance().getNotifier().reset();
        Logger.log(TAG, getClass().getSimpleName() + " onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, getClass().getSimpleName() + " onStop");

    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.log(TAG, getClass().getSimpleName() + " onPause");
        // Closing the progress bar also interrupts its worker, so work started behind the dialog
        // stops when the screen is covered.
        closeProgressBar();
        // Interrupt only sets the thread's flag; the thread's own code has to check it or handle
        // InterruptedException in order to stop.
        for (Thread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.interrupt();
            }
        }
        // The list is emptied on every pause, so a thread that must be stopped later has to be
        // registered again after the screen resumes.
        threads.clear();
        MobclickAgent.onPause(this);
    }

    /**
     * Finishes the screen without calling super, so any back-stack handling in the superclass does
     * not run.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Finishes every screen registered in onCreate and then ends the process with System.exit, so
     * code after this call in the caller cannot be relied on to run.
     */
    protected void quitApplication() {
        MyApplication.getInstance().finishAllActivities();
        System.exit(0);
    }

    /**
     * Back-arrow handler for the title bar; by default it behaves like the system back key and
     * finishes the screen.
     */
    protected void onLLBackPressed() {
        onBackPressed();
    }

    /**
     * Empty hooks called by the title-bar click listener; a subclass overrides the ones whose
     * views it shows.
     */
    protected void onRightTextPressed() {

    }

    protected void onRightBtn1Pressed() {

    }

    protected void onRightBtn2Pressed() {

    }

    /**
     * 登记线程，在 onPause 时中断
     */
    public void registerThread(Thread thread) {
        // There is no duplicate check; a thread added twice is interrupted twice, which has no
        // further effect.
        threads.add(thread);
    }

    /**
     * Older managed-dialog API: showDialog(2) in startProgressBar reaches this method, and the
     * activity keeps the returned dialog until removeDialog drops it.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // 2 为进度条对话框
        if (id == 2) return getProgressBarDialog(id);
        return super.onCreateDialog(id);
    }

    /**
     * Stays null until a title-bar builder has run.
     */
    public ImageView getRightBtn1() {
        return this.ivRightBtn1;
    }

    /**
     * Returns the label's text even while the label is hidden.
     */
    protected String getRightText() {
        return this.tvRightText.getText().toString();
    }

    /**
     * A zero title skips the title bar and sets the bare layout. On that path the bar fields stay
     * unset, so the setRight* and getRight* helpers must not be called.
     */
    protected void setContentViewWithTitle(int title, int layoutId, boolean isFinish, int touchId) {
        if (title == 0) {
            super.setContentView(layoutId);
        } else {
            contentView(false, title, null, layoutId, null, 0, null, 0, null, 0, isFinish, touchId);
        }
    }

    /**
     * A null title becomes an empty string, so the bar is still built, with a blank title, rather
     * than skipped.
     */
    protected void setContentViewWithTitle(CharSequence title, int layoutId, boolean isFinish, int touchId) {
        contentView(false, 0, (title == null ? "" : title), layoutId, null, 0, null, 0, null, 0, isFinish, touchId);
    }

    /**
     * Same as setContentViewWithTitle but with the back arrow shown; a zero title again leaves out
     * both the bar and the arrow.
     */
    protected void setContentViewWithTitleAndBack(int title, int layoutId, boolean isFinish, int touchId) {
        if (title == 0) {
            super.setContentView(layoutId);
        } else {
            contentView(true, title, null, layoutId, null, 0, null, 0, null, 0, isFinish, touchId);
        }
    }

    protected void setContentViewWithTitleAndBack(CharSequence title, int layoutId, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, null, 0, null, 0, null, 0, isFinish, touchId);
    }

    /**
     * The drawable fills the first icon and rightString fills the text label; the second icon
     * stays hidden. A null rightString becomes empty, which hides the label.
     */
    protected void setContentViewWithTitleAndBackAndTwoRight(CharSequence title, int layoutId, Drawable rightDrawable1,
                                                             CharSequence rightString, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, rightDrawable1, 0, null, 0,
                (rightString == null ? "" : rightString), 0, isFinish, touchId);
    }

    /**
     * Fills both icons from drawables and leaves the text label hidden.
     */
    protected void setContentViewWithTitleAndBackAndTwoRight(CharSequence title, int layoutId, Drawable rightDrawable1,
                                                             Drawable rightDrawable2, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, rightDrawable1, 0, rightDrawable2, 0, null, 0,
                isFinish, touchId);
    }

    /**
     * Resource-id variant: an id of zero or below hides that icon.
     */
    protected void setContentViewWithTitleAndBackAndTwoRight(CharSequence title, int layoutId, int rightResId1,
                                                             int rightResId2, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, null, rightResId1, null, rightResId2, null, 0,
                isFinish, touchId);
    }

    /**
     * Three cases. With no title and no icon, the bare layout is set. With no title but an icon,
     * the bar is built without the back arrow. With a title, it is built with the arrow. Example:
     * (0, layout, icon) gives a bar with a blank title, because the null title string is set as
     * the text, plus one icon.
     */
    protected void setContentViewWithTitleAndBackAndRight(int title, int layoutId, int rightbtn1ResId, boolean isFinish, int touchId) {
        if (title == 0 && rightbtn1ResId == 0) {
            super.setContentView(layoutId);
        } else if (title == 0) {
            contentView(false, title, null, layoutId, null, rightbtn1ResId, null, 0, null, 0, isFinish, touchId);
        } else {
            contentView(true, title, null, layoutId, null, rightbtn1ResId, null, 0, null, 0, isFinish, touchId);
        }
    }

    protected void setContentViewWithTitleAndBackAndRight(CharSequence title, int layoutId,
                                                          Drawable rightDrawable1, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, rightDrawable1, 0, null, 0, null, 0, isFinish,
                touchId);
    }

    /**
     * Same three-case choice as the icon variant, but for the right text label.
     */
    protected void setContentViewWithTitleAndBackAndRightText(int title, int layoutId, int rightTextResId,
                                                              boolean isFinish, int touchId) {
        if (title == 0 && rightTextResId == 0) {
            super.setContentView(layoutId);
        } else if (title == 0) {
            contentView(false, title, null, layoutId, null, 0, null, 0, null, rightTextResId, isFinish, touchId);
        } else {
            contentView(true, title, null, layoutId, null, 0, null, 0, null, rightTextResId, isFinish, touchId);
        }
    }

    /**
     * A null right text becomes empty and is therefore hidden, because contentView shows the label
     * only for non-empty text or a positive id.
     */
    protected void setContentViewWithTitleAndBackAndRightText(CharSequence title, int layoutId,
                                                              CharSequence rightText, boolean isFinish, int touchId) {
        contentView(true, 0, (title == null ? "" : title), layoutId, null, 0, null, 0, (rightText == null ? ""
                : rightText), 0, isFinish, touchId);
    }

    /**
     * Builds every title-bar screen. It sets the common title-bar layout as the whole window,
     * inflates the caller's layout into its content frame and shows each bar item only when it has
     * something to show. Each call replaces the view tree and finds all the bar views again, so
     * the fields always point at the newest bar.
     */
    private void contentView(boolean hasBack, int title, CharSequence titleString, int layoutResId,
                             Drawable rightDrawable1, int rightResId1, Drawable rightDrawable2, int rightResId2,
                             CharSequence rightText, int rightTextResId, boolean isFinish, int touchViewId) {

        // The title fields are stored before the layout is set, and the title text below reads
        // them back.
        mTitleResId = title;
        mTitleString = (titleString == null ? null : titleString.toString());
        // This goes through the overridden setContentView(int), so the status-bar handling runs
        // before the bar layout is attached.
        setContentView(R.layout.common_titlebar_layout);
        // Inflating with no parent drops the root's XML layout params; the container's params set
        // below decide the size instead.
        contentView = LayoutInflater.from(this).inflate(layoutResId, null, false);
        // One listener serves all four bar views and hands each click, by view id, to the matching
        // overridable hook.
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title_back:
                        onLLBackPressed();
                        break;
                    case R.id.tv_title_bar_right:
                        onRightTextPressed();
                        break;
                    case R.id.iv_title_bar_right_btn1:
                        onRightBtn1Pressed();
                        break;
                    case R.id.iv_title_bar_right_btn2:
                        onRightBtn2Pressed();
                        break;
                    default:
                        break;
                }
            }
        };

        llback = (LinearLayout) findViewById(R.id.ll_title_back);
        if (hasBack) {
            llback.setVisibility(View.VISIBLE);
        } else {
            llback.setVisibility(View.GONE);
        }

        tvRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // The label is shown when either a positive id or non-empty text is given. If both are
        // given the text wins; if the text is null the id is resolved.
        if (rightTextResId > 0 || !TextUtils.isEmpty(rightText)) {
            tvRightText.setVisibility(View.VISIBLE);
            String txt = rightText != null ? rightText.toString() : getString(rightTextResId);
            tvRightText.setText(txt);
        } else {
            tvRightText.setVisibility(View.GONE);
        }

        ivRightBtn1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        // An icon is hidden only when there is neither a positive id nor a drawable; when both are
        // present the drawable takes precedence.
        if (rightResId1 <= 0 && rightDrawable1 == null) {
            ivRightBtn1.setVisibility(View.GONE);
        } else {
            ivRightBtn1.setVisibility(View.VISIBLE);
            if (rightDrawable1 == null) {
                ivRightBtn1.setImageResource(rightResId1);
            } else {
                ivRightBtn1.setImageDrawable(rightDrawable1);
            }
        }

        ivRightBtn2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightResId2 <= 0 && rightDrawable2 == null) {
            ivRightBtn2.setVisibility(View.GONE);
        } else {
            ivRightBtn2.setVisibility(View.VISIBLE);
            if (rightDrawable2 == null) {
                ivRightBtn2.setImageResource(rightResId2);
            } else {
                ivRightBtn2.setImageDrawable(rightDrawable2);
            }
        }

        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        // Example: mTitleResId 0 and mTitleString "Orders" shows "Orders"; a positive id shows the
        // resource string, whatever mTitleString holds.
        String titleStr = mTitleResId > 0 ? getString(mTitleResId) : mTitleString;
        tvTitle.setText(titleStr);

        llback.setOnClickListener(onClickListener);
        tvRightText.setOnClickListener(onClickListener);
        ivRightBtn1.setOnClickListener(onClickListener);
        ivRightBtn2.setOnClickListener(onClickListener);
        // The container's params are cast to RelativeLayout.LayoutParams, so the content frame in
        // the bar layout must sit inside a RelativeLayout.
        mflContainer = (FrameLayout) findViewById(R.id.content);
        if (contentView != null) {
            // lp is the frame's own params object, so the centre rule and the MATCH_PARENT sizes
            // are applied to the frame itself. addView then gives the child the same sizes inside
            // the frame.
            LayoutParams lp =(RelativeLayout.LayoutParams)mflContainer.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            mflContainer.addView(contentView, lp);
        }
    }

    /**
     * Looks the bar up by id on every call instead of caching it.
     */
    protected void setTitleBarVisiable(boolean isVisiable) {
        if (isVisiable) {
            findViewById(R.id.ll_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Same build as contentView, with each setting read from a ContentView object instead of from
     * parameters. A change to the bar build has to be made in both places.
     */
    public void setContentView(ContentView contentView) {
        boolean hasBack = contentView.isHasBackBtn();
        int title = contentView.getTitleResId();
        CharSequence titleString = contentView.getTitle();
        int layoutResId = contentView.getLayout();
        Drawable rightDrawable1 = contentView.getDrawable();
        int rightResId1 = contentView.getDrawableRes();
        Drawable rightDrawable2 = contentView.getDrawable2();
        int rightResId2 = contentView.getDrawableRes2();
        CharSequence rightText = contentView.getRightText();
        int rightTextResId = contentView.getRightTextResId();
        contentView.isFinish();
        contentView.getTouchViewId();

        mTitleResId = title;
        mTitleString = (titleString == null ? null : titleString.toString());
        setContentView(R.layout.common_titlebar_layout);
        // The this. prefix is needed because the parameter named contentView hides the field.
        this.contentView = LayoutInflater.from(this).inflate(layoutResId, null, false);
        OnClickListener onClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_title_back:
                        onLLBackPressed();
                        break;
                    case R.id.tv_title_bar_right:
                        onRightTextPressed();
                        break;
                    case R.id.iv_title_bar_right_btn1:
                        onRightBtn1Pressed();
                        break;
                    case R.id.iv_title_bar_right_btn2:
                        onRightBtn2Pressed();
                        break;
                    default:
                        break;
                }
            }
        };

        llback = (LinearLayout) findViewById(R.id.ll_title_back);
        if (hasBack) {
            llback.setVisibility(View.VISIBLE);
        } else {
            llback.setVisibility(View.GONE);
        }

        tvRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        if (rightTextResId > 0 || !TextUtils.isEmpty(rightText)) {
            tvRightText.setVisibility(View.VISIBLE);
            String txt = rightText != null ? rightText.toString() : getString(rightTextResId);
            tvRightText.setText(txt);
        } else {
            tvRightText.setVisibility(View.GONE);
        }

        ivRightBtn1 = (ImageView) findViewById(R.id.iv_title_bar_right_btn1);
        if (rightResId1 <= 0 && rightDrawable1 == null) {
            ivRightBtn1.setVisibility(View.GONE);
        } else {
            ivRightBtn1.setVisibility(View.VISIBLE);
            if (rightDrawable1 == null) {
                ivRightBtn1.setImageResource(rightResId1);
            } else {
                ivRightBtn1.setImageDrawable(rightDrawable1);
            }
        }

        ivRightBtn2 = (ImageView) findViewById(R.id.iv_title_bar_right_btn2);
        if (rightResId2 <= 0 && rightDrawable2 == null) {
            ivRightBtn2.setVisibility(View.GONE);
        } else {
            ivRightBtn2.setVisibility(View.VISIBLE);
            if (rightDrawable2 == null) {
                ivRightBtn2.setImageResource(rightResId2);
            } else {
                ivRightBtn2.setImageDrawable(rightDrawable2);
            }
        }

        tvTitle = (TextView) findViewById(R.id.tv_title_bar_title);
        String titleStr = mTitleResId > 0 ? getString(mTitleResId) : mTitleString;
        tvTitle.setText(titleStr);

        llback.setOnClickListener(onClickListener);
        tvRightText.setOnClickListener(onClickListener);
        ivRightBtn1.setOnClickListener(onClickListener);
        ivRightBtn2.setOnClickListener(onClickListener);
        mflContainer = (FrameLayout) findViewById(R.id.content);
        if (this.contentView != null) {
            LayoutParams lp =(RelativeLayout.LayoutParams)mflContainer.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            mflContainer.addView(this.contentView, lp);
        }
    }

    /**
     * Must run after a title-bar builder, because it searches the inflated contentView and expects
     * R.id.root_view in the current view tree.
     */
    private void initFinish(int touchViewId) {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.root_view);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                BaseActivity.this.finish();
                // 不使用默认的切换动画
                overridePendingTransition(0, 0);
            }
        });

        // findViewById returns null when the id is not in the caller's layout, and that null is
        // passed on unchanged.
        View touchView = contentView.findViewById(touchViewId);
        mSildingFinishLayout.setTouchView(touchView);
    }

    /**
     * These helpers, like setRightText and setIsHaveBack, need a title-bar builder to have run,
     * since only the builders set the view fields. An id of zero or below hides the view.
     */
    protected void setRightBtn1(int resId) {
        if (resId <= 0) {
            this.ivRightBtn1.setVisibility(View.GONE);
        } else {
            this.ivRightBtn1.setVisibility(View.VISIBLE);
            this.ivRightBtn1.setImageResource(resId);
        }
    }

    protected void setRightBtn2(int resId) {
        if (resId <= 0) {
            this.ivRightBtn2.setVisibility(View.GONE);
        } else {
            this.ivRightBtn2.setVisibility(View.VISIBLE);
            this.ivRightBtn2.setImageResource(resId);
        }
    }

    /**
     * The drawable overloads hide the icon when given null.
     */
    protected void setRightBtn1(Drawable drawable) {
        if (drawable == null) {
            this.ivRightBtn1.setVisibility(View.GONE);
        } else {
            this.ivRightBtn1.setVisibility(View.VISIBLE);
            this.ivRightBtn1.setImageDrawable(drawable);
        }
    }

    protected void setRightBtn2(Drawable drawable) {
        if (drawable == null) {
            this.ivRightBtn2.setVisibility(View.GONE);
        } else {
            this.ivRightBtn2.setVisibility(View.VISIBLE);
            this.ivRightBtn2.setImageDrawable(drawable);
        }
    }

    protected void setRightText(int resId) {
        if (resId <= 0) {
            this.tvRightText.setVisibility(View.GONE);
        } else {
            this.tvRightText.setVisibility(View.VISIBLE);
            this.tvRightText.setText(resId);
        }
    }

    /**
     * Null or empty text hides the label.
     */
    protected void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.tvRightText.setVisibility(View.GONE);
        } else {
            this.tvRightText.setVisibility(View.VISIBLE);
            this.tvRightText.setText(text);
        }
    }

    /**
     * Takes a color resource id, not a packed color value, and resolves it through
     * getResources().getColor.
     */
    protected void setRightTextColor(int color) {
        this.tvRightText.setTextColor(getResources().getColor(color));
    }

    /**
     * Toggles only the arrow; the click listener attached by the builder stays in place.
     */
    protected void setIsHaveBack(boolean isHaveBack) {
        if (isHaveBack) {
            llback.setVisibility(View.VISIBLE);
        } else {
            llback.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a bar has been built, because tvTitle is null until then. It overloads
     * Activity.setTitle(CharSequence) rather than overriding it, so only a String argument selects
     * this version.
     */
    protected void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Stores the worker and shows managed dialog 2, which onCreateDialog builds on first use. A
     * finishing activity skips the dialog. It shares the activity's monitor with closeProgressBar,
     * so the field updates of a start and a close do not interleave.
     */
    private synchronized void startProgressBar(int messageId, XThread thread) {
        if (this == null || isFinishing())
            return;

        mMessageId = messageId;
        mCurthread = thread;
        dialogId = 2;
        showDialog(dialogId);
    }

    /**
     * The dialog cannot be dismissed by a touch outside or by the default cancel. The key listener
     * handles back itself and returns true, so the system takes no further action on that key.
     */
    private Dialog getProgressBarDialog(int requestCode) {
        progressDialog = new LoadingDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Back closes the dialog and interrupts the worker unless an interrupt has already
                // been requested; the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeProgressBar();
                    if (mCurthread != null && !mCurthread.isInterruptRequested()) {
                        mCurthread.interrupt();
                    }
                    flag = true;
                }
                return flag;
            }
        });
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Pass the XThread doing the work: it is interrupted when the user backs out of the dialog,
     * when closeProgressBar runs or when the screen pauses.
     */
    public synchronized void startProgressBarThread(int messageId, XThread xThread) {
        startProgressBar(messageId, xThread);
    }

    public synchronized void startProgressBarThread(XThread xThread) {
        startProgressBar(0, xThread);
    }

    /**
     * removeDialog discards the managed dialog, so the next showDialog builds a fresh one through
     * onCreateDialog. If removal throws, dialogId becomes -1 and later calls skip it. The worker
     * is interrupted and cleared only while it is alive; a finished thread stays referenced until
     * the next start.
     */
    public synchronized void closeProgressBar() {
        try {
            if (dialogId != -1) {
                removeDialog(dialogId);
                progressDialog = null;
            }
        } catch (Exception e) {
            dialogId = -1;
        }
        if (mCurthread != null && mCurthread.isAlive()) {
            mCurthread.interrupt();
            mCurthread = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // toLogin uses START_RELOGIN_CODE. After a successful re-login, the
        // user goes to the main screen only if the user id no longer equals the session id. Logout
        // in showSingleGignOn sets the session id equal to the user id.
        if (requestCode == START_RELOGIN_CODE) {// 登陆重登陆
            if (resultCode == RESULT_OK) {
                // getUserId has to return a non-null value here, because equals is called on it.
                if (!LoginSession.getUserId().equals(LoginSession.getSessionId())) {
                    toMainActivity();
                }
            }
        }
    }

    /**
     * 跳转到首页
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing main screen forward and finishes the screens above it in
        // its task, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BaseActivity.INTENT_KEY_INT, DATA_TYPE_KEYIBAO);
        startActivity(intent);
    }

    /**
     * 跳转到登录
     */
    private void toLogin() {
        final Intent intent = new Intent();
        intent.setClass(BaseActivity.this, LoginActivity.class);
        // The login screen reads the false flag; its result comes back through onActivityResult
        // under START_RELOGIN_CODE.
        intent.putExtra(BaseActivity.INTENT_KEY_BOOLEAN, false);
        startActivityForResult(intent, START_RELOGIN_CODE);
    }

    /**
     * Unlike the managed progress dialog, this one is built once, kept and only dismissed, so
     * repeated calls reuse it. No thread is attached, so back only dismisses it.
     */
    public synchronized void showUploadImageProBar() {
        if (this == null || isFinishing())
            return;

        if (imageProgressDialog == null) {
            imageProgressDialog = new LoadingDialog(BaseActivity.this);

            imageProgressDialog.setCancelable(false);
            imageProgressDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeUploadImageProBar();
                        flag = true;
                    }
                    return flag;
                }
            });
            imageProgressDialog.setCanceledOnTouchOutside(false);
        }
        imageProgressDialog.show();
    }

    /**
     * dismiss keeps the object, so the next showUploadImageProBar call shows the same dialog
     * again.
     */
    public void closeUploadImageProBar() {
        if (imageProgressDialog != null) {
            imageProgressDialog.dismiss();
        }
    }

    /**
     * Empty hooks that onRequestPermissionsResult calls after the matching permission is granted;
     * subclasses put the real action in them.
     */
    protected void callPhone() {

    }

    protected void openCamera() {

    }

    protected void record() {

    }

    protected void openVideo() {

    }

    protected void openCalendar() {

    }

    protected void readSMS() {

    }

    protected void baiDuLocation() {

    }

    protected void readStorge() {

    }

    protected void startLocation() {

    }

    protected void setBaiDuLocation() {

    }

    /**
     * Returns true when the permission is already held or the device is below API 23. Otherwise it
     * requests the permission with code 105 and returns false; if the permission is granted,
     * baiDuLocation runs later.
     */
    protected boolean checkLocation() {
        return checkPermission(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 105);
    }

    /**
     * Request code 103; if it is granted, readStorge runs later.
     */
    protected boolean checkRWStoragePermission() {
        return checkPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
    }

    /**
     * For a missing READ_EXTERNAL_STORAGE, checkPermission sends no request: it opens the splash
     * screen and quits. The returned value is not used here.
     */
    protected void checkChangeStoragePermission() {
        checkPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 104);
    }

    /**
     * Opens the default camera and writes its own parameters back to it; any exception means the
     * camera is unavailable.
     */
    public boolean isCameraAvailable() {
        Camera camera = null;
        boolean isAvailable;
        try {
            // Camera.open returns null on a device without a back-facing camera. The next call
            // then throws, which makes the result false.
            camera = Camera.open();
            // 通过读写参数再次确认相机可用
            Camera.Parameters mParameters = camera.getParameters();
            camera.setParameters(mParameters);
            isAvailable = true;
        } catch (Exception e) {
            isAvailable = false;
        }
        // Releasing the camera on both outcomes is required, because an open camera blocks every
        // other user of it.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isAvailable;
    }

    /**
     * Request code 109; if it is granted, startLocation runs later.
     */
    protected boolean checkReadPhoneState() {
        return checkPermission(BaseActivity.this, Manifest.permission.READ_PHONE_STATE, 109);
    }

    public boolean checkPermission(Context context, String permission, int requestCode) {
        boolean flag = true;
        // Below API 23, permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, permission);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // A missing READ_EXTERNAL_STORAGE restarts the app at the splash screen and ends
                // the process. Any other missing permission is requested with the caller's code,
                // and the caller must wait for onRequestPermissionsResult.
                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    startActivity(new Intent(this, SplashActivity.class));
                    quitApplication();
                } else {
                    if (this != null) {
                        ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                    }
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Every layout set through this activity, including the title-bar layout, first gets a
     * translucent, tinted status bar on API 19 and later, unless setStatusBar(false) was called
     * before.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (bStatusBar) {
            this.bStatusBar = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            StatusBarTinter tintManager = new StatusBarTinter(this);
            tintManager.setTintEnabled(true);
            tintManager.setStatusBarColor(R.color.white);
            tintManager.apply(true, this);
        }
        super.setContentView(layoutResID);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets only the translucent-status bit, and AND-ing with the complement clears
            // only that bit. The attributes must be written back with setAttributes before the
            // window uses them.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Defaults to true and is read only in setContentView(int), so setStatusBar has to be called
     * before the layout is set.
     */
    private boolean bStatusBar = true;

    public void setStatusBar(boolean bStatusBar) {
        this.bStatusBar = bStatusBar;
    }

    /**
     * Maps a task's failure code to feedback. A forced sign-out opens the re-login prompt and a
     * user cancel stays silent. Network and content errors share one message; any other code shows
     * the exception's message, or the network message when there is none.
     */
    public void onException(int fail, final KyException e) {
        switch (fail) {
            case KyException.SINGLE_SIGN_ON:
                showSingleGignOn(e);
                break;
            case KyException.NETWORK_CONNECT_TIMEOUT_ERROR:
                ToastUtils.showToast(R.string.exception_net_connect_timeout);
                break;
            case KyException.USER_CANCEL:
                break;
            case KyException.NETWORK_ERROR:
            case KyException.CONTENT_ERROR:
                ToastUtils.showToast(R.string.exception_net_error);
                break;
            // This branch reads e.getMessage() with no null check, so callers must pass an
            // exception for this code.
            case KyException.REMOTE_LOGIN_ERROR:
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                }
                break;
            default:
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(e.getMessage());
                } else {
                    ToastUtils.showToast(R.string.exception_net_error);
                }
                break;
        }
    }

    /**
     * The CachePaths flag makes the prompt appear only once until a log-in resets it. The flag is set
     * only when the dialog shows, so a finishing activity or a null e leaves the prompt to the next
     * error.
     */
    private void showSingleGignOn(final KyException e) {
        if (!CachePaths.isCancelled()) { // 只弹一次
            if (isFinishing()) { // 当前Activity是否正在结束
                return;
            }
            if (null != e) {
                // The flag is set before the dialog is shown, so a second error that arrives while
                // the dialog is up does not open another one.
                CachePaths.setCancelled(true);
                ConfirmDialog d = new ConfirmDialog(this, getString(R.string.tip),
                        e.getMessage());
                d.setCancelable(false);
                d.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {

                    @Override
                    public void click() {
                        toLogin();
                    }
                });
                d.show();
                // The local login state is cleared at once rather than on confirm, so it is gone
                // even if the user never taps the button.
                AppPreferences.clearUserInfo();
                LoginSession.setSessionId(LoginSession.getUserId());
                LoginSession.setLoginInfo(null);
                // Replaces the push alias with an empty one after sign-out; the callback only
                // logs, treating code 0 as success.
                JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        if (code == 0) {
                            Logger.log(TAG, "别名设置成功");
                        } else {
                            Logger.log(TAG, "别名设置失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Each request code from 100 to 109 is tied to one permission and one hook. The hook runs only
     * when that permission comes back granted; a denial goes to checkSetPermissions with a reason
     * string. Codes outside this set reach only the super call. Example: CAMERA granted under 107
     * runs openVideo, while the same grant under 100 runs openCamera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 100,
                        Manifest.permission.CAMERA, R.string.camera_permission)) {
                    openCamera();
                }
                break;
            case 101:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 101,
                        Manifest.permission.CALL_PHONE, R.string.call_phone_permission)) {
                    callPhone();
                }
                break;
            case 102:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 102,
                        Manifest.permission.READ_SMS, R.string.read_sms_permission)) {
                    readSMS();
                }
                break;
            case 103:
                // Codes 103 and 104 both end in readStorge, one for write access and one for read
                // access.
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 103,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    readStorge();
                }
                break;
            case 104:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 104,
                        Manifest.permission.READ_EXTERNAL_STORAGE, R.string.read_storage_permission)) {
                    readStorge();
                }
                break;
            case 105:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 105,
                        Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_permission)) {
                    baiDuLocation();
                }
                break;
            case 106:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 106,
                        Manifest.permission.RECORD_AUDIO, R.string.record_permission)) {
                    record();
                }
                break;
            case 107:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 107,
                        Manifest.permission.CAMERA, R.string.video_permission)) {
                    openVideo();
                }
                break;
            case 108:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 108,
                        Manifest.permission.READ_CALENDAR, R.string.calendar_permission)) {
                    openCalendar();
                }
                break;
            case 109:
                if (RequestPermissionsResult(requestCode, permissions, grantResults, 109,
                        Manifest.permission.READ_PHONE_STATE, R.string.read_phone_permission)) {
                    startLocation();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only the first entry of each array is checked, which fits the single-permission requests
     * made by checkPermission. Empty arrays, which arrive when a request is interrupted, return
     * false with no prompt. The requestCode comparison always holds when called from the switch
     * above.
     */
    private boolean RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int permissionRequest, String permission, int reason) {
        boolean flag = false;
        if (requestCode == permissionRequest && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(permission) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                flag = true;
            } else if (permissions[0].equals(permission)) {
                checkSetPermissions(reason, permission);
            }
        }
        return flag;
    }

    /**
     * Acts only when the system would not show a rationale, which after a denial means further
     * requests will not prompt, and then offers the app's settings page. Storage and phone-state
     * refusals end the app on either button. For location, setBaiDuLocation runs after settings
     * open and baiDuLocation runs on cancel. Other permissions only close the dialog.
     */
    public void checkSetPermissions(int reason, final String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(reason)
                    .setCancelable(false)
                    .setPositiveButton("设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI makes the settings screen open on this app's
                                    // details page.
                                    Uri uri = Uri.fromParts("package",
                                            getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // Settings is started before quitApplication, so that screen
                                    // stays in front while this process ends.
                                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                        quitApplication();
                                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                        setBaiDuLocation();
                                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                        quitApplication();
                                    }
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                        quitApplication();
                                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                                        baiDuLocation();
                                    } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                                        quitApplication();
                                    }
                                }
                            }).create().show();
        }
    }

    /**
     * Whether the microphone records: a short recording is started and read. Devices before
     * Android 6 grant no runtime permission, so this is how a refused one shows.
     */
    public boolean isRecordAvailable() {
        // Requests 44100 Hz stereo 16-bit PCM; getMinBufferSize gives the smallest buffer the
        // device accepts for that format.
        int bufferSize = android.media.AudioRecord.getMinBufferSize(44100,
                android.media.AudioFormat.CHANNEL_IN_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT);
        android.media.AudioRecord audioRecord = new android.media.AudioRecord(android.media.MediaRecorder.AudioSource.MIC,
                44100, android.media.AudioFormat.CHANNEL_IN_STEREO, android.media.AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            // startRecording throws IllegalStateException when the recorder failed to initialise;
            // the exception is caught so that the state check below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A recorder that failed to start is released at once and reported as unavailable.
        if (audioRecord.getRecordingState() != android.media.AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        byte[] buffer = new byte[1024];
        // Reads up to 1024 bytes. Only a positive count counts as working: 1024 gives true, while
        // 0 or a negative error code gives false.
        int read = audioRecord.read(buffer, 0, buffer.length);
        audioRecord.stop();
        audioRecord.release();
        return read != android.media.AudioRecord.ERROR_INVALID_OPERATION && read > 0;
    }
}
