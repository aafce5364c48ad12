/*
 * Shows the members of one scheduled video dock, whose id comes from the launching intent, and
 * lets the host start a team call or invite people by mobile number, while other members ask to
 * join. The user list adapter loads the members and reports the dock state (1 not started, 2 in
 * progress, 3 ended) to a callback, which sets the header count and the button look. Before the
 * start time, that callback also starts a one-second Timer countdown that posts to a Handler and
 * refreshes the list when it runs out. The contact button acts only in state 2. A broadcast
 * receiver turns join requests that arrive during a team call opened from a call screen into an
 * approval dialog, which notifies the requester and closes this screen.
 */
package com.velmetia.multivideo.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.ToastUtils;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.DockUserAdapter;
import com.velmetia.multivideo.adapter.DockUserFetcher;
import com.fentavik.callback.ConfirmCallback;
import com.fentavik.dialog.InputDialog;
import com.fentavik.utils.CommonUtils;
import com.velmetia.multivideo.task.data.VideoDockUserResponse;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.Logger;
import com.fentavik.task.utils.TaskUtil;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.TeamAVChatProfile;
import com.netease.nim.avchatkit.common.log.LogUtil;
import com.netease.nim.avchatkit.keyi.JoinRequestDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预约视频类
 *
 */

public class ReservationsActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Registered in onCreate only when a dock id is present, so it stays null otherwise and
     * onDestroy checks it before unregistering.
     */
    private InviteReceiver inviteReceiver;
    /**
     * Holds at most one approval dialog; it is reset to null on dismiss so that a later request
     * can open a new one.
     */
    private JoinRequestDialog joinRequestDialog;

    private TextView contactNumView; // 联系人数view
    private TextView contactButton; // 联系
    private TextView contactStateView; // 状态

    private MyRefreshRecyclerView recyclerView;
    private DockUserAdapter userAdapter;

    private Timer countdownTimer;
    private TimerTask countdownTask;

    private InputDialog mobileDialog;

    private String roomName;
    /**
     * Log tag shared by the list, countdown and notification logging.
     */
    private String tag = ReservationsActivity.class.getSimpleName();
    /**
     * -1 means no dock id was passed; onCreate then finishes before building any views.
     */
    private int dockId = -1;

    // 1: not started, 2: in progress, 3: ended
    private int dockState = 1;

    /**
     * Read from the intent; it selects the button texts, the add-member menu text and which branch
     * onClick takes.
     */
    private boolean isHost = false;

    /**
     * Milliseconds until the dock begins. It is written by the load callback on the UI thread and
     * decremented on the Timer thread, then read by the handler for display.
     */
    private long remainMillis = 0;

    /**
     * Message codes for the countdown handler: stateActive redraws the remaining time, and any
     * other code ends the countdown.
     */
    private final int stateIdle = 0;
    private final int stateActive = 1;

    /**
     * Begin time as text in yyyy-MM-dd HH:mm:ss form, parsed in the load callback to derive
     * remainMillis.
     */
    private String dockBeginTime = "";

    /**
     * Accounts already in the call. The same list reference is handed to the adapter, and onResume
     * replaces it from the intent's hasJoin extra.
     */
    private ArrayList<String> joinedAccounts = new ArrayList<>();

    /**
     * Equals AVChat when this screen was opened from inside a running call; that case changes both
     * the host's click and whether join requests are shown.
     */
    private String fromSource = "";

    /**
     * Because the listener captures the first requester's account, requests that arrive while a
     * dialog is open are ignored until it is dismissed.
     */
    private void showJoinRequestDialog(final String account, String tipName) {
        if (joinRequestDialog == null) {
            joinRequestDialog = new JoinRequestDialog(ReservationsActivity.this,
                    String.format(getString(com.netease.nim.avchatkit.R.string.request_dock_tip), tipName),
                    "拒绝", "同意");
            joinRequestDialog.setCancelable(false);
            joinRequestDialog.setOnclickListener(new JoinRequestDialog.OnclickListener() {
                @Override
                public void cancle() {
                }

                @Override
                public void confirm() {
                    // Accepting an account that is already joined sends nothing and keeps the
                    // screen open.
                    if (!joinedAccounts.contains(account)) {
                        CustomNotificationConfig config = new CustomNotificationConfig();
                        config.enablePush = true;
                        config.enablePushNick = false;
                        config.enableUnreadCount = true;
                        // The notification carries the full member list for the requester: the
                        // joined accounts plus the requester, minus the current user. For example,
                        // joined [me, A] and requester B give [A, B].
                        ArrayList<String> accounts = new ArrayList<>();
                        accounts.addAll(joinedAccounts);
                        accounts.add(account);
                        accounts.remove(LoginSession.getUserId());

                        // Uses the existing roomName rather than creating a room, because this
                        // path only runs while a team call is already active.
                        String content = TeamAVChatProfile.sharedInstance().buildContent(roomName, "", accounts,
                                LoginSession.getTrueName(), LoginSession.getUserId(), true, String.valueOf(dockId));
                        // 发送自定义通知
                        CustomNotification notification = new CustomNotification();
                        // Only the requester is notified; the members already in the call are not
                        // sent anything here.
                        notification.setSessionId(account);
                        notification.setSessionType(SessionTypeEnum.P2P);
                        notification.setConfig(config);
                        notification.setContent(content);
                        notification.setApnsText(LoginSession.getTrueName() + getString(com.netease.nim.avchatkit.R.string.t_avchat_push_content));
                        notification.setSendToOnlineUserOnly(false);
                        NIMClient.getService(MsgService.class).sendCustomNotification(notification);

                        // Closes this screen after accepting, returning the user to the call that
                        // opened it.
                        finish();
                    }
                }
            });
            joinRequestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    joinRequestDialog = null;
                }
            });
            joinRequestDialog.show();
        }
    }

    private class InviteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A request is shown only if it has a user id, matches this dock, arrives while a team
            // call is active and this screen was opened from a call. A request for a different
            // dock id is dropped.
            if ("action.key.video.invite".equals(action)) {
                int dId = intent.getIntExtra("com.fentavik.int", -1);
                String uId = intent.getStringExtra("userId");
                String sN = intent.getStringExtra("showName");
                if (!TextUtils.isEmpty(uId) && dId != -1
                        && dId == dockId
                        && TeamAVChatProfile.sharedInstance().isTeamAVChatting()
                        && !TextUtils.isEmpty(fromSource) && "AVChat".equals(fromSource)) {
                    showJoinRequestDialog(uId, sN);
                }
            }
        }
    }

    /**
     * Notifications go out first, then the call is marked active and started. That order lets
     * InviteReceiver accept join requests as soon as the outgoing call screen opens.
     */
    private void startTeamCall(String teamId, ArrayList<String> accounts) {
        sendCallNotifications(teamId, accounts);
        TeamAVChatProfile.sharedInstance().setTeamAVChatting(true);

        // The call is started with the adapter's current selection, not with the accounts
        // argument; createTeamRoom passes that same selection.
        AVChatKit.outgoingTeamCall(ReservationsActivity.this, false, "", teamId, userAdapter.getSelectedAccounts(),
                "", teamId, String.valueOf(dockId), LoginSession.getUserId(), true);
    }

    private void sendCallNotifications(String teamId, ArrayList<String> accounts) {
        LogUtil.e(tag, "accounts.toString() = " + accounts.toString());
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enablePushNick = false;
        config.enableUnreadCount = true;
        // One content payload is built for the whole list, so every invitee receives the same
        // member list, room and dock id.
        String content = TeamAVChatProfile.sharedInstance().buildContent(teamId,
                "", accounts, LoginSession.getTrueName(),
                LoginSession.getUserId(), true, String.valueOf(dockId));
        // Each account gets its own peer-to-peer notification; an empty list sends nothing.
        for (String account : accounts) {
            // 发送自定义通知
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(account);
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setConfig(config);
            notification.setContent(content);
            notification.setApnsText(LoginSession.getTrueName() + getString(R.string.t_avchat_push_content));
            notification.setSendToOnlineUserOnly(false);
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        }
    }

    // 用户点击邀请联系人
    private void inviteByMobile(String mobile) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dockId", String.valueOf(dockId));
        dataMap.put("mobile", mobile);

        JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().inviteByMobileUrl);
        request.setParams(dataMap);
        request.setResponseClass(BaseResponse.class);
        // On success (state 1) the list scrolls to the top and reloads so that the invited number
        // can appear; any other state is passed to onException. The progress bar is closed in both
        // cases.
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {

            @Override
            public void onComplete(int state, KyException error, Bundle extendData) {
                closeProgressBar();
                if (state == 1) {
                    recyclerView.moveToPosition(0);
                    recyclerView.startRefresh();
                } else {
                    onException(state, error);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    /**
     * Created in a field initializer without an explicit Looper, so it runs on the thread that
     * constructs the activity, where touching views is allowed.
     */
    private class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == stateActive) {
                Logger.log(tag, "remain = " + remainMillis);
                // Splits remainMillis into whole units. For example, 90061000 ms gives day 1, hour
                // 1, min 1 and second 1.
                int day = (int) (remainMillis / (24 * 60 * 60 * 1000));
                int hour = (int) (remainMillis - day * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
                int min = (int) (remainMillis - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60) / (1000 * 60);
                int second = (int) (remainMillis - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60 - min * 1000 * 60) / 1000;

                StringBuffer timeBuffer = new StringBuffer();
                // Once a larger unit has been written, every smaller unit is written too, even if
                // zero. For example, 3600000 ms renders " 1小时0分0秒", and 5000 ms renders only "5秒".
                if (day > 0 || timeBuffer.length() > 0) {
                    timeBuffer.append(day + "天");
                }
                if (hour > 0 || timeBuffer.length() > 0) {
                    timeBuffer.append(" " + hour + "小时");
                }
                if (min > 0 || timeBuffer.length() > 0) {
                    timeBuffer.append(min + "分");
                }
                if (second > 0 || timeBuffer.length() > 0) {
                    timeBuffer.append(second + "秒");
                }

                contactStateView.setText(String.format(getString(R.string.leave_time_tip), timeBuffer.toString()));
            } else {
                // Reached when the countdown hits zero; a list refresh then follows instead of
                // another countdown tick.
                stopCountdown();
                recyclerView.startRefresh();
            }
        }
    }

    private Handler countdownHandler = new CountdownHandler();

    /**
     * Reuses an existing task and timer if present and schedules the task at once and then every
     * second; stopCountdown nulls both so that a later call builds fresh ones.
     */
    private void startCountdown() {
        // init TimerTask
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = countdownHandler.obtainMessage();
                    // Runs on the Timer thread and decrements by one second per tick. Once it
                    // reaches zero or below, stateIdle is sent and the handler stops the countdown
                    // and refreshes the list.
                    remainMillis = remainMillis - 1000;
                    if (remainMillis > 0) {
                        message.what = stateActive;
                    } else {
                        message.what = stateIdle;
                    }
                    countdownHandler.sendMessage(message);
                }
            };
        }

        // init Timer
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Cancels the timer before the task, and nulls both so that startCountdown can build new ones;
     * it is called from the handler and from onDestroy.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void initViews() {
        contactNumView = (TextView) findViewById(R.id.tv_contact_num);
        contactButton = (TextView) findViewById(R.id.tv_contact);
        contactStateView = (TextView) findViewById(R.id.tv_contact_state);

        contactButton.setOnClickListener(this);

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        AnimRFLinearLayoutManager animRFLinearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(animRFLinearLayoutManager);

        // The adapter receives the dock id, host flag and joined list before the first load,
        // because it uses them while building rows.
        userAdapter = new DockUserAdapter(this);
        userAdapter.initRecyclerView(recyclerView);
        userAdapter.setDockId(dockId);
        userAdapter.setHost(isHost);
        userAdapter.setJoinedAccounts(joinedAccounts);
        userAdapter.setDockUserListener(new DockUserFetcher.DockUserListener() {
            @Override
            public void onDockUsersLoaded(BaseResponse obj, int extraState) {
                // extraState 1 marks a successful load; any other value leaves the views
                // unchanged.
                if (extraState == 1) {
                    VideoDockUserResponse dockUserResponse = (VideoDockUserResponse) obj;
                    if (dockUserResponse != null && dockUserResponse.data != null) {
                        contactNumView.setText(String.valueOf(dockUserResponse.data.count));// 设置联系人数
                        // 如果是主持人，显示"添加"按钮
                        dockState = dockUserResponse.data.dockState;
                        // Only a host of a dock that has not ended gets the add text that opens
                        // the mobile dialog through onRightTextPressed.
                        if (dockState != 3 && isHost) {
                            setRightText(R.string.add_docker);
                        } else {
                            setRightText("");
                        }

                        if (dockState == 1) {
                            try {
                                // Parsed in the device's default time zone. A begin time 90
                                // seconds ahead gives remainMillis of about 90000, which starts
                                // the countdown; a past time shows the in-progress text instead.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                dockBeginTime = dockUserResponse.data.dockBeginTime;
                                Date d1 = sdf.parse(dockBeginTime);
                                remainMillis = d1.getTime() - System.currentTimeMillis();
                                // 按钮文字变化
                                if (isHost) {
                                    contactButton.setText(R.string.start_contact);
                                } else {
                                    contactButton.setText(R.string.request_contact);
                                }
                                // Gray in states 1 and 3 and theme-colored in state 2, matching
                                // onClick, which reacts only in state 2.
                                contactButton.setBackgroundResource(R.drawable.multi_video_shape_gray_border_gray_bg);
                                if (remainMillis <= 0) {
                                    contactStateView.setText(R.string.contact_ing);
                                } else {
                                    startCountdown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dockState == 2) {
                            if (userAdapter != null) {
                                userAdapter.setDockState(dockUserResponse.data.dockState);
                                recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                            }

                            if (isHost) {
                                contactButton.setText(R.string.start_contact);
                            } else {
                                contactButton.setText(R.string.request_contact);
                            }
                            contactButton.setBackgroundResource(R.drawable.shape_theme_color_border_theme_color_bg);
                            contactStateView.setText(R.string.contact_ing);
                        } else if (dockState == 3) {
                            if (userAdapter != null) {
                                userAdapter.setDockState(dockUserResponse.data.dockState);
                                recyclerView.getAnimRFRecyclerView().getAdapter().notifyDataSetChanged();
                            }

                            if (isHost) {
                                contactButton.setText(R.string.start_contact);
                            } else {
                                contactButton.setText(R.string.request_contact);
                            }
                            contactButton.setBackgroundResource(R.drawable.multi_video_shape_gray_border_gray_bg);
                            contactStateView.setText(R.string.contact_end);
                        }
                    }
                }
            }
        });
        // Starts the first load; every state change above comes from this callback.
        recyclerView.setRefresh(true);
    }

    // 邀请联系人 菜单点击事件
    @Override
    protected void onRightTextPressed() {
        showMobileDialog();
    }

    private void showMobileDialog() {
        if (mobileDialog == null) {
            mobileDialog = new InputDialog(this);
            mobileDialog.setTitleText(getString(R.string.invite_by_mobile_title));
            mobileDialog.setNumberInput(true);
            // The dialog is created once and reused. Confirming with a number that fails
            // CommonUtils.isValidPhone keeps the dialog open and sends nothing.
            mobileDialog.setCallback(new ConfirmCallback() {
                @Override
                public void cancel() {
                    mobileDialog.dismiss();
                }

                @Override
                public void confirm(Bundle bundle) {
                    String mobile = bundle.getString("com.fentavik.string");
                    if (CommonUtils.isValidPhone(mobile)) {
                        mobileDialog.dismiss();
                        inviteByMobile(mobile);
                    }
                }
            });
        }
        mobileDialog.show();
    }

    // 请求联系人按钮
    private void requestContact() {
        // Sends the dock id and the user's real name so that the host can be told who asked;
        // success only shows a waiting toast.
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("dockId", String.valueOf(dockId));
        dataMap.put("trueName", LoginSession.getTrueName());

        JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().requestContactUrl);
        request.setParams(dataMap);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {

            @Override
            public void onComplete(int state, KyException error, Bundle extendData) {
                closeProgressBar();
                if (state == 1) {
                    ToastUtils.showToast(R.string.request_success_please_waiting);
                } else {
                    onException(state, error);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void createTeamRoom() {
        // A new room name is made for every call started from here, replacing any roomName that
        // came from the intent.
        roomName = StringUtil.get32UUID();
        AVChatManager.getInstance().createRoom(roomName, null,
                new AVChatCallback<AVChatChannelInfo>() {
                    @Override
                    public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                        onRoomCreated(avChatChannelInfo);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showToast(R.string.create_team_failed);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToast(R.string.create_team_failed);
                    }

                    private void onRoomCreated(AVChatChannelInfo info) {
                        startTeamCall(roomName, userAdapter.getSelectedAccounts());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In states 1 and 3 the button does nothing; in state 2 hosts start or extend a call and
        // other members send a join request.
        if (id == R.id.tv_contact) {
            if (dockState == 2) {
                if (isHost) {
                    // At most 9 selected accounts are allowed, so a host holding more than 9
                    // selections is refused here.
                    if (userAdapter.getSelectedAccounts().size() > 9) {
                        ToastUtils.showToast("最多只能选9个人");
                        return;
                    }

                    // Opened from inside a call: the selected accounts, minus the current user,
                    // are notified about the existing room, and the screen closes without creating
                    // a room.
                    if (!TextUtils.isEmpty(fromSource) && "AVChat".equals(fromSource)) {
                        ArrayList<String> accounts = userAdapter.getSelectedAccounts();
                        accounts.remove(LoginSession.getUserId());
                        sendCallNotifications(roomName, accounts);
                        finish();
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (checkPermission(this, Manifest.permission.CAMERA, 100)) {
                            createTeamRoom();
                        }
                    } else if (isCameraAvailable()) {
                        createTeamRoom();
                    } else {
                        checkSetPermissions(R.string.camera_permission_plugin, Manifest.permission.CAMERA);
                    }
                } else {
                    // 请求联系
                    requestContact();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras read here set up the whole screen: dock id, host flag, opening source and the
        // room name of an already running call.
        dockId = getIntent().getIntExtra("com.fentavik.int", -1);
        isHost = getIntent().getBooleanExtra("com.fentavik.boolean", false);
        fromSource = getIntent().getStringExtra("from");
        roomName = getIntent().getStringExtra("roomName");
        if (dockId == -1) {
            finish();
        } else {
            setContentViewWithTitleAndBackAndRightText(R.string.multi_video_appointment_title, R.layout.appointment_user_layout, 0, false, 0);

            initViews();

            inviteReceiver = new InviteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.key.video.invite");
            // Android 13 and later need an explicit export flag; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts from this app and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(inviteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(inviteReceiver, filter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so that it no longer decrements remainMillis or posts messages
        // after the screen is gone.
        stopCountdown();
        if (mobileDialog != null) {
            mobileDialog.dismiss();
            mobileDialog = null;
        }

        if (joinRequestDialog != null) {
            joinRequestDialog.dismiss();
            joinRequestDialog = null;
        }

        // not registered when started without a dock id
        if (inviteReceiver != null) {
            unregisterReceiver(inviteReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes the following onResume read its hasJoin list.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getStringArrayListExtra returns null when hasJoin is absent, and the adapter is given
        // the same reference before redrawing the rows.
        joinedAccounts =getIntent().getStringArrayListExtra("hasJoin");
        userAdapter.setJoinedAccounts(joinedAccounts);
        userAdapter.notifyDataSetChanged();
    }
}
