/*
 * Shows one video docking session, either loaded from the server by an integer id or as a local
 * preview built from a MultiVideo object passed in the intent. When no preview object is given,
 * onResume posts the id to the detail endpoint, stores the reply in `detail`, and showDetail
 * redraws every view from it. The bottom button and the collect area branch on whether the
 * logged-in user created the session, has signed up, and on the session and audit states. These
 * branches lead to login, phone binding, a sign-up popup, confirm dialogs, the reservations
 * screen, collecting or sharing. Login and resubmit results return through onActivityResult, and
 * other screens are told to refresh by broadcasts.
 */
package com.velmetia.multivideo.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.PromptDialog;
import com.fentavik.utils.ShareHelper;
import com.fentavik.utils.ToastUtils;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.dialog.SignUpPopup;
import com.velmetia.multivideo.dialog.SignUpPopup.OnSignUpListener;
import com.velmetia.multivideo.entity.MultiVideo;
import com.velmetia.multivideo.task.data.MultiVideoDetailResponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoDetail;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;
import com.fentavik.utils.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.task.exception.KyException;
import com.fentavik.utils.FacePhotoLoader;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.NetworkUtil;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.task.utils.TaskUtil.Callback;
import com.fentavik.task.utils.TaskUtil.TaskThread;
import com.netease.nim.avchatkit.common.log.LogUtil;

import java.util.HashMap;

/**
 * 视频对接详情页
 */
public class MultiVideoDetailActivity extends SideTransitionBaseActivity implements OnClickListener {

    /**
     * Used only as the log tag when onCreate prints the dockId.
     */
    private String TAG = "MultiVideoDetailActivity";
    
    /**
     * Read from the "com.fentavik.int" extra, -1 when absent, and sent as the "dockId" parameter
     * in every request this screen makes.
     */
    private int dockId;


    private CircleImageView faceView;
    private TextView nameView;
    private TextView creatorView;
    private TextView companyView;
    private LinearLayout collectLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView typeView;
    private TextView joinNumberView;
    private TextView introView;
    private TextView joinContactView;
    private TextView collectView;

    private ImageView coverImage;
    private ImageView statusImage;
    private TextView failReasonView;

    
    /**
     * List position passed by the caller, -1 when none was given; it decides whether finish()
     * returns a result and whether toggleCollect broadcasts a collect refresh.
     */
    private int position = -1;

    private TextView resubmitView;
    private TextView stateDescView;

    /**
     * Null until a detail request succeeds; it is replaced on every successful reload, and most
     * handlers check it for null before reading it.
     */
    private MultiVideoDetail detail;
    /**
     * Built lazily on first use and then reused; onDestroy dismisses it.
     */
    private SignUpPopup popup;
    /**
     * Preview object from the intent; when non-null, onResume never loads from the server and
     * showPreview fills the views instead.
     */
    private MultiVideo video;
    
    /**
     * Cleared by its own dismiss listener, so each showConfirmDialog after a dismissal builds a
     * fresh dialog.
     */
    private PromptDialog confirmDialog;

    /**
     * Starts the login screen by class name with request code 0, so a RESULT_OK return redraws the
     * collect button in onActivityResult; any exception from starting it is only printed.
     */
    private void startLoginActivity() {
		try {
		    Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.login.LoginActivity"));
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /***
     * 启动绑定手机界面
     */
    private void startBindMobileActivity() {
		try {
		    Intent intent = new Intent();
		    // Started without a result code, so nothing is handled on return except the detail
		    // reload that onResume performs.
		    intent.putExtra("type", 3);
			intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.login.BindMobileActivity"));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * The listener forwards the popup's bundle to signUp with actType 0, so the name, company and
     * phone entered there become request parameters.
     */
    private void showSignUpPopup() {
        if (popup == null) {
            popup = new SignUpPopup(this);
            popup.setOnSignUpListener(new OnSignUpListener() {

                @Override
                public void onSignUp(Bundle bundle) {
                    signUp(bundle, 0);

                }
            });
        }
        // A focusable popup can take keyboard focus for the fields it contains.
        popup.setFocusable(true);
        // 显示window的位置
        popup.showAtLocation(joinContactView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }


    // 收藏与取消收藏
    private void toggleCollect() {
        // Offline shows a toast and sends nothing; with no detail loaded yet, nothing happens at
        // all.
        if (!NetworkUtil.isNetworkAvailable(MultiVideoDetailActivity.this)) {
            ToastUtils.showToast(R.string.net_no_work);
        } else {
            if (detail != null) {
                // Disabled while the request is in flight so repeated taps cannot send overlapping
                // toggles.
                collectView.setEnabled(false);
                // The sent type is the opposite of the current state: collected gives "0"
                // (uncollect), not collected gives "1".
                final String type = detail.isCollected ? "0" : "1";
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("dockId", String.valueOf(dockId));
                map.put("collectType", type);
                final JsonPostProtocol request = new JsonPostProtocol();
                request.setUrl(ProtocolConfig.getInstance().collectUrl);
                request.setParams(map);
                request.setResponseClass(BaseResponse.class);
                // The callback treats code 1 as success; any other code goes to onException.
                TaskThread thread = TaskUtil.execute(request, new Callback() {

                    @Override
                    public void onComplete(int code, KyException e, Bundle data) {
                        closeProgressBar();
                        if (code == 1) {
                            // The local flag flips only after the server accepts, so the icon and
                            // toast follow the confirmed state.
                            detail.isCollected = !detail.isCollected;
                            collectView.setEnabled(true);
                            Drawable drawable;
                            if (detail.isCollected) {
                                drawable = getResources().getDrawable(R.drawable.multi_video_collection_selected);
                            } else {
                                drawable = getResources().getDrawable(R.drawable.multi_video_collection);
                            }
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // must be set first or the icon has zero size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collectView.setCompoundDrawables(drawable, null, null, null);
                            if (detail.isCollected) {
                                ToastUtils.showToast(R.string.collect_success);
                            } else {
                                ToastUtils.showToast(R.string.cancel_collect_success);
                            }
                            // Without a list position, other screens are told to refresh by
                            // broadcast; with one, finish() hands the position back instead.
                            if (position == -1) {
                                sendRefreshBroadcast("action.key.refresh.collect.video");
                            }

                        } else {
                            onException(code, e);
                        }
                    }
                });
                // Shows the progress bar while the request runs; closeProgressBar in the callback
                // hides it.
                startProgressBarThread(thread);
                registerThread(thread);
            }
        }
    }

    /**
     * For the creator, the collect area becomes an invite button: the icon sits above the text at
     * 12sp. Other users see the collect label with the icon on the left, chosen by isCollected.
     * Nothing happens while detail is null.
     */
    private void refreshCollectButton() {
        if (detail != null) {
            if (detail.userId.equals(LoginSession.getUserId())) {
                collectView.setText(getString(R.string.invite));
                Drawable drawable = ContextCompat.getDrawable(this,R.drawable.icon_invite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectView.setCompoundDrawables(null, drawable, null, null);
                collectView.setTextSize(12);
            } else {
                collectView.setText(getString(R.string.collect));
                Drawable drawable;
                if (detail.isCollected) {
                    drawable = ContextCompat.getDrawable(this,R.drawable.multi_video_collection_selected);
                } else {
                    drawable = ContextCompat.getDrawable(this,R.drawable.multi_video_collection);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                collectView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
    
    /**
     * actType 0 is the popup path and sends the bundle's name, company and phone; actType 1 comes
     * from the confirm dialog and sends empty strings for all three.
     */
    private void signUp(Bundle bundle, int actType) {
        String trueName = "";
        String companyName = "";
        String mobile = "";
        if (bundle != null && actType == 0) {
            trueName = bundle.getString("name");
            companyName = bundle.getString("companyName");
            mobile = bundle.getString("phone");
        }
        // A missing company key is sent as an empty string rather than null.
        if (companyName == null) {
            companyName = "";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dockId", String.valueOf(dockId));
        map.put("trueName", trueName);
        map.put("mobile", mobile);
        map.put("companyName", companyName);
        // Sent as text, for example "1" for the confirm-dialog sign-up.
        map.put("actType", "" + actType);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().signUpUrl);
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        TaskThread thread = TaskUtil.execute(request, new Callback() {

            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                closeProgressBar();
                if (code == 1) {
                    // On success, the user is marked signed and the reservations screen opens as a
                    // non-host. The count is raised locally: 4 becomes "已预约5人", with the number in
                    // blue.
                    detail.isSign = true;
                    openReservations(false);
                    detail.videoUserCount++;
                    String str = "<div>已预约<font color=\"#46a5fb\">" + detail.videoUserCount
                            + "</font>人</div>";
                    joinNumberView.setText(Html.fromHtml(str));

                } else {
                    onException(code, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }
    
    /**
     * Type 1 sends the user to the online exhibition registration for detail.exhId; type 2 signs
     * up for this session with actType 1. Other types do nothing on confirm.
     */
    private void showConfirmDialog(final int type, String message) {
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(this);
        }
        confirmDialog.setContentText(message);
        confirmDialog.setLeftText(getResources().getString(R.string.common_cancel));
        confirmDialog.setRightText(getResources().getString(R.string.common_confirm));
        confirmDialog.setRightColor(getResources().getColor(R.color.theme_color));
        confirmDialog.setCallback(new ConfirmCallback() {

            @Override
            public void confirm(Bundle bundle) {
                if (type == 1) {
                    openRegistration(detail.exhId);
                } else if (type == 2) {
                    signUp(null, 1);
                }

            }

            @Override
            public void cancel() {

            }

        });
        confirmDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dropping the reference makes the next call build a new dialog with the new type
                // and message.
                confirmDialog = null;
            }
        });
        confirmDialog.show();
    }
    
    /**
     * Sends an implicit broadcast that carries only the action string.
     */
    private void sendRefreshBroadcast(String type){
        Intent broadIntent = new Intent();
        broadIntent.setAction(type);
        MultiVideoDetailActivity.this.sendBroadcast(broadIntent);
    }

    /**
     * Passes the dock id, the host flag and the whole detail under the shared extra keys.
     */
    private void openReservations(boolean isHost) {
        Intent i = new Intent();
        i.setClass(this, ReservationsActivity.class);
        i.putExtra("com.fentavik.int", dockId);
        i.putExtra("com.fentavik.boolean", isHost);
        i.putExtra("com.fentavik.object", detail);
        startActivity(i);
    }    
    
    /**
     * Opens the registration screen by class name; any start failure is printed and ignored.
     */
    private void openRegistration(String fairId) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.action.RegistrationActionActivity"));
            intent.putExtra("com.fentavik.fairId", fairId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills the screen from the passed video and the logged-in user's own name and photo, without
     * any request. The bottom bar and status icon are hidden, and the booking count is fixed at 0.
     */
    private void showPreview() {
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        FacePhotoLoader.getInstance().displayFacePhoto(LoginSession.getFacePhoto(), faceView);
        nameView.setText(LoginSession.getShowName());

        FacePhotoLoader.getInstance().loadImage(video.img, coverImage);
        statusImage.setVisibility(View.GONE);

        titleView.setText(video.title);
        timeView.setText(video.startTime);
        typeView.setText(video.dockTypeDesc);
        introView.setText(video.dockIntro);
        String str = "<div>已预约<font color=\"#46a5fb\">0</font>人</div>";
        joinNumberView.setText(Html.fromHtml(str));
    }
    
    /**
     * Posts the dock id and, on code 1 with non-null data, replaces detail and redraws. A null or
     * empty reply leaves the current views unchanged.
     */
    private void loadDetail() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dockId", String.valueOf(dockId));
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().detailUrl);
        request.setParams(map);
        request.setResponseClass(MultiVideoDetailResponse.class);
        TaskThread thread = TaskUtil.execute(request, new Callback() {

            @Override
            public void onComplete(int code, KyException e, Bundle data) {
                closeProgressBar();
                if (code == 1) {
                    MultiVideoDetailResponse response = (MultiVideoDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        detail = response.data;
                        showDetail();
                    }
                } else {
                    onException(code, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Redraws every field from detail. Views whose value is chosen by a state code keep their
     * previous look when the code matches none of the listed values.
     */
    private void showDetail() {
        if (detail != null) {
            FacePhotoLoader.getInstance().displayFacePhoto(detail.facePhoto, faceView);
            nameView.setText(detail.showName);
            creatorView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(detail.companyName)) {
                companyView.setVisibility(View.VISIBLE);
                companyView.setText(detail.companyName);
            } else {
                companyView.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so a reload without a company leaves no
                // stale name.
                companyView.setText("");
            }
            titleView.setText(detail.dockTitle);
            timeView.setText(detail.showTime);
            String str = "<div>已预约<font color=\"#46a5fb\">" + detail.videoUserCount + "</font>人</div>";
            joinNumberView.setText(Html.fromHtml(str));
            typeView.setText(detail.dockTypeDesc);
            introView.setText(detail.dockContent);
            FacePhotoLoader.getInstance().loadImage(detail.dockImg, coverImage);
            // States 1, 2 and 3 select the applying, in-progress and complete icons.
            if (detail.dockState == 1) {
                statusImage.setImageResource(R.drawable.ic_video_appling);
            } else if (detail.dockState == 2) {
                statusImage.setImageResource(R.drawable.ic_video_ing);
            } else if (detail.dockState == 3) {
                statusImage.setImageResource(R.drawable.ic_video_complete);
            }
            // The creator, or a user who has already signed up, gets the contact button in the
            // theme colour: it reads "complete" in state 3 and "come in" otherwise.
            if (detail.userId.equals(LoginSession.getUserId()) || detail.isSign) {
                if (detail.dockState == 3) {
                    joinContactView.setText(R.string.contact_complete);
                } else {
                    joinContactView.setText(R.string.i_want_come_in_contact);
                }
                joinContactView.setBackgroundColor(getResources().getColor(R.color.theme_color));
            } else {
                // Other users see a book, join or complete label by state; only the complete state
                // turns the button grey.
                if (detail.dockState == 1) {
                    joinContactView.setText(R.string.i_want_book);
                    joinContactView.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    
                } else if (detail.dockState == 2) {
                    joinContactView.setText(R.string.i_want_join_contact);
                    joinContactView.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    
                } else if (detail.dockState == 3) {
                    joinContactView.setText(R.string.contact_complete);
                    joinContactView.setBackgroundColor(getResources().getColor(R.color.border_gray));
                }

            }
            // Must follow the join-button logic only in drawing order; it reads the same detail
            // fields.
            refreshCollectButton();
            // Audit state 1 (pending) hides every action and the status icon and shows the pending
            // text. State 2 (approved) shows collect, join and status. State 3 (rejected) offers
            // resubmit.
            if (detail.auditState == 1) {
                failReasonView.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                joinContactView.setVisibility(View.GONE);
                resubmitView.setVisibility(View.GONE);
                stateDescView.setVisibility(View.VISIBLE);
                stateDescView.setText("待审核");
                statusImage.setVisibility(View.GONE);
            } else if (detail.auditState == 2) {
                failReasonView.setVisibility(View.GONE);
                collectLayout.setVisibility(View.VISIBLE);
                joinContactView.setVisibility(View.VISIBLE);
                resubmitView.setVisibility(View.GONE);
                stateDescView.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
            } else if (detail.auditState == 3) {
                failReasonView.setVisibility(View.VISIBLE);
                // With an empty rejection reason, the reason line is hidden again rather than
                // showing an empty template.
                if (!TextUtils.isEmpty(detail.auditFailReason)) {
                    failReasonView.setText(String.format(getResources().getString(R.string.fail_reason), detail.auditFailReason));
                } else {
                    failReasonView.setVisibility(View.GONE);
                }
                collectLayout.setVisibility(View.GONE);
                joinContactView.setVisibility(View.GONE);
                resubmitView.setVisibility(View.VISIBLE);
                stateDescView.setVisibility(View.GONE);
                statusImage.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Binds all view fields and click listeners; it must run before showPreview or showDetail,
     * which write to these fields.
     */
    private void initViews() {
        faceView = (CircleImageView) findViewById(R.id.cv_face_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        creatorView = (TextView) findViewById(R.id.tv_creator);
        companyView = (TextView) findViewById(R.id.tv_content);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        titleView = (TextView) findViewById(R.id.tv_dock_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        typeView = (TextView) findViewById(R.id.tv_type);
        joinNumberView = (TextView) findViewById(R.id.tv_join_number);
        introView = (TextView) findViewById(R.id.tv_contact_intro);
        joinContactView = (TextView) findViewById(R.id.tv_join_contact);
        collectView = (TextView) findViewById(R.id.tv_collect);

        // 16:9
        coverImage = (ImageView) findViewById(R.id.iv_multi_video_img);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // The cover is screen width minus 20dp, with a 16:9 height. Example: a 1080px screen at
        // density 3 gives 1080 − 60 = 1020 wide, and 1020 × 9 / 16 = 573 high after integer
        // division.
        params.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 20.0F);
        params.height = params.width * 9 / 16;
        coverImage.setLayoutParams(params);

        statusImage = (ImageView) findViewById(R.id.iv_multi_video_status);
        // All three clickable views route through onClick, which tells them apart by id.
        joinContactView.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        failReasonView = (TextView) findViewById(R.id.tv_fail_reason);
        resubmitView = (TextView) findViewById(R.id.tv_resubmit);
        resubmitView.setOnClickListener(this);
        stateDescView = (TextView) findViewById(R.id.tv_state_dec);
    }

    /**
     * Copies the editable fields of the loaded detail into a MultiVideoInfo and opens the creation
     * screen with request code 1; a RESULT_OK return reloads and broadcasts a list refresh.
     */
    private void openResubmit() {
        MultiVideoInfo video = new MultiVideoInfo();
        video.dockBeginTime = detail.dockBeginTime;
        video.dockContent = detail.dockContent;
        video.dockType = detail.dockType;
        video.dockTypeDesc = detail.dockTypeDesc;
        video.dockId = detail.dockId;
        video.dockImg = detail.dockImg;
        video.dockTitle = detail.dockTitle;
        video.dockEndTime = detail.dockEndTime;
        Intent intent = new Intent();
        intent.setClass(this, CreateMultiVideoActivity.class);
        intent.putExtra("com.fentavik.object", video);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onRightBtn1Pressed() {
        if (detail != null && detail.auditState == 2) {
        }
    }
    

    @Override
    public void finish() {
        // Only when opened with a list position and the session is not collected does the caller
        // receive RESULT_OK with that position; otherwise no result is set.
        if (position != -1 && detail != null && !detail.isCollected) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is a login, after which only the collect button is redrawn. Request 1 is a
        // resubmit, which reloads the detail and asks the video list to refresh.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            refreshCollectButton();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            loadDetail();
            sendRefreshBroadcast("action.key.refresh.video.list");
        }
    }

    /**
     * Requires login first, then a network, then a loaded detail. The creator or an already signed
     * user goes to reservations, with the host flag true only for the creator. Otherwise sign-up
     * is offered unless the session is complete (state 3), where nothing happens.
     */
    private void onJoinContactClick() {
        if (!LoginSession.isLoggedIn()) {
            startLoginActivity();
        } else {
            if (!NetworkUtil.isNetworkAvailable(MultiVideoDetailActivity.this)) {
                ToastUtils.showToast(R.string.net_no_work);
            } else {
                if (detail != null) {
                    if (detail.userId.equals(LoginSession.getUserId()) || detail.isSign) {
                        openReservations(detail.userId.equals(LoginSession.getUserId()));
                    } else if (!detail.isSign && detail.dockState != 3){
                        // Sign-up needs a bound phone number, so a user without one is sent to
                        // bind it first.
                        if (TextUtils.isEmpty(LoginSession.getMobile())) {
                            startBindMobileActivity();
                        } else if (!TextUtils.isEmpty(detail.exhId)){
                            switch (detail.eStatus) {
                                case 1:
                                case 2:
                                case 3:
                                    // An isSignExh of -1 marks a user not yet registered for the
                                    // exhibition. For states 1 to 3 they are asked to register
                                    // there first; otherwise they confirm signing up here.
                                    if (detail.isSignExh == -1) {
                                        showConfirmDialog(1, "报名该场视频对接，需先报名在线展会");
                                    } else {
                                        showConfirmDialog(2, "是否报名该视频对接");
                                    }
                                    break;
                                // In exhibition state 4, an unregistered user gets the full
                                // sign-up popup instead of being sent to exhibition registration;
                                // any eStatus outside 1 to 4 does nothing.
                                case 4:
                                    if(detail.isSignExh == -1){
                                      showSignUpPopup();  
                                    } else {
                                        showConfirmDialog(2, "是否报名该视频对接");
                                    }
                                    break;

                                default:
                                    break;
                            }
                        } else {
                            showSignUpPopup();
                        }
                    }
                }
            }
        }
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_join_contact) {
		    onJoinContactClick();
		} else if (v.getId() == R.id.ll_collect) {
		    // The collect area needs login. For the creator it shares the session using the share
		    // fields from detail; for anyone else it toggles collection.
		    if (LoginSession.isLoggedIn()) {
                if (detail != null && detail.userId.equals(LoginSession.getUserId())) {
                    ShareHelper.share(this, detail.shareTitle, detail.shareContent, detail.shareUrl, detail.shareImg);
                } else {
                    toggleCollect();
                }
            } else {
                startLoginActivity();
            }
		} else if (v.getId() == R.id.tv_resubmit) {
		    openResubmit();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a missing id; the value is also logged.
		dockId = getIntent().getIntExtra("com.fentavik.int", -1);
		LogUtil.e(TAG, "dockId = " + dockId);
		position = getIntent().getIntExtra("position", -1);
		// A non-null object switches the screen into preview mode for its whole lifetime.
		video = (MultiVideo) getIntent().getSerializableExtra("com.fentavik.object");
		// With neither an id nor a preview, the screen closes without building any layout. With
		// only an id, the views are built here and loading is left to onResume.
		if (dockId == -1 && video == null) {
		    this.finish();
		} else if (video == null){
            setContentViewWithTitleAndBack(R.string.contact_detail, R.layout.multi_video_detail_layout, false, 0);
            initViews();
		} else {
		    setContentViewWithTitleAndBack(R.string.contact_detail, R.layout.multi_video_detail_layout, false, 0);
		    initViews();
		    showPreview();
		}
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the popup window from outliving the activity.
		if (popup != null) {
		    popup.dismiss();
        }
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only getIntent() sees the new intent: dockId, position and video were read once in
		// onCreate and are not re-read.
		setIntent(intent);
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // The detail reloads on every resume, so returning from reservations, phone binding or
        // registration redraws with fresh states.
        if (video == null) {
            loadDetail();
        }
    }
}
