/*
 * Runs the business-card exchange form for one peer. onCreate reads the peer's IM account, an
 * ExchangeCardInfo and an optional fair id from the intent. initViews and bindCardInfo then fill
 * the name, phone, email and unit fields and choose the button's look from isRequestor and state.
 * A submit tap validates the form and posts either a request or an agreement through TaskUtil. On
 * success the callback updates the LoginSession show name by role, builds a P2P custom message
 * carrying a CardAttachment, announces it by local broadcast and closes the screen; the submit
 * path reads exchangeInfo directly, so it relies on that extra being present.
 */
package com.fentavik.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velmetia.middleplugin.nim.session.extension.CardAttachment;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import com.fentavik.task.exception.KyException;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.ToastUtils;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑名片页面
 */
public class EditCardActivity extends SideTransitionBaseActivity {
    private EditText userNameEdit;
    private TextView phoneText;
    private EditText emailEdit;
    private EditText unitEdit;
    private TextView submitView;
    private TextView tipText;

    /**
     * IM account of the other side, taken from the "userId" extra. It is the P2P target of every
     * message built here and the "receiver" request parameter, and an empty value makes onCreate
     * finish the screen.
     */
    private String receiverId = "";

    /**
     * Deserialized from the "com.fentavik.object" extra. Its isRequestor and state pair chooses
     * both the button state in bindCardInfo and the action that a submit tap runs.
     */
    private ExchangeCardInfo exchangeInfo;
    /**
     * Optional fair id. Only when it is non-empty does requestExchangeCard add "exhId" and actType
     * "1" to the request.
     */
    private String fairId = "";

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // returns.
        if (focusView == null) {
            return;
        }
        mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送同意交换名片
     */
    private void agreeExchangeCard() {

        // The phone number comes from exchangeInfo rather than from a field, because the phone is
        // shown in a read-only TextView. The other three values are the trimmed field texts that
        // validateInput has just accepted.
        HashMap<String, String> params = new HashMap<String, String>();
        // The empty-string prefix turns cardId into its string form for the string map.
        params.put("cardId", "" + exchangeInfo.cardId);
        params.put("userName", userNameEdit.getText().toString().trim());
        params.put("mobile", exchangeInfo.mobile);
        params.put("email", emailEdit.getText().toString().trim());
        params.put("compName", unitEdit.getText().toString().trim());

        JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().agreeExchangeCardUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle data) {
                // The progress bar is closed before the result is checked, so it goes away on
                // success and on failure alike.
                closeProgressBar();
                // A result of 1 is treated as success; any other value goes to the base class's
                // onException together with the exception the task reported.
                if (result == 1) {
                    // The show name is updated before sendCardMessage runs, because that method
                    // reads it for the card title and the "nick" extension. Role "1" stores the
                    // entered name, role "2" stores the entered unit, and any other role keeps the
                    // old show name.
                    String useras = LoginSession.getUserRole();
                    if ("1".equals(useras)) {
                        //保存用户真实姓名
                        LoginSession.setShowName(userNameEdit.getText().toString().trim());
                    } else if ("2".equals(useras)) {
                        //保存用户所在单位
                        LoginSession.setShowName(unitEdit.getText().toString().trim());
                    }
                    // This text becomes both the attachment content and the message's own text.
                    sendCardMessage("已同意交换名片");
                } else {
                    onException(result, exception);
                }
            }
        });
        // The thread is registered with the base activity and tied to its progress bar, which
        // onComplete closes when the task ends.
        registerThread(thread);
        startProgressBarThread(thread);
    }

    /**
     * Copies a custom push text and payload onto the message when the UI kit has a provider. An
     * empty text or a null payload leaves the message's own values untouched, and with no provider
     * the method does nothing.
     */
    private void applyPushContent(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();

        if (customConfig != null) {
            String content = customConfig.getPushContent(message);
            Map<String, Object> payload = customConfig.getPushPayload(message);

            if (!TextUtils.isEmpty(content)) {
                message.setPushContent(content);
            }
            if (payload != null) {
                message.setPushPayload(payload);
            }
        }
    }
    /**
     * 同意了交换名片,发送一条交换名片的消息给对方
     */
    private void sendCardMessage(String message) {
        // Builds a P2P custom message to receiverId whose attachment holds the given text as
        // content and the current show name as title. It sends the message through the IM SDK,
        // then broadcasts it, reports success, sets RESULT_OK and closes the screen.
        CardAttachment attachment = new CardAttachment();
        attachment.setContent(message);
        if (!TextUtils.isEmpty(LoginSession.getShowName())) {
            attachment.setTitle(LoginSession.getShowName());
        } else {
            attachment.setTitle(LoginSession.getShowName());
        }
        IMMessage mImMessage = MessageBuilder.createCustomMessage(receiverId, SessionTypeEnum.P2P, message, attachment);
        /**
         * 设置消息的远程扩展数据
         */
        Map<String, Object> maps = new HashMap<String, Object>();
        // Province, city and face photo fall back to an empty string, so those three keys are
        // always present in the remote extension.
        if (!TextUtils.isEmpty(LoginSession.getLoginInfo().province)) {
            maps.put("province", LoginSession.getLoginInfo().province);
        } else {
            maps.put("province", "");
        }
        if (!TextUtils.isEmpty(LoginSession.getLoginInfo().city)) {
            maps.put("city", LoginSession.getLoginInfo().city);
        } else {
            maps.put("city", "");
        }
        if (!TextUtils.isEmpty(LoginSession.getFacePhoto())) {
            maps.put("facephoto", LoginSession.getFacePhoto());
        } else {
            maps.put("facephoto", "");
        }
        // Only "nick" is added conditionally: with an empty show name the key is left out of the
        // map.
        if (!TextUtils.isEmpty(LoginSession.getShowName())) {
            maps.put("nick", LoginSession.getShowName());
        } else if (!TextUtils.isEmpty(LoginSession.getShowName())) {
            maps.put("nick", LoginSession.getShowName());
        }
        mImMessage.setRemoteExtension(maps);
        //设置定制化的推送信息
        applyPushContent(mImMessage);
        // The false argument sends this as a new message rather than a resend. The broadcast,
        // toast and finish below run straight after this call, without waiting for the SDK to
        // report the send result.
        NIMClient.getService(MsgService.class).sendMessage(mImMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable e) {
            }
        });
        // The built message goes to any local receiver registered for
        // "action.key.refresh.message", under the "com.fentavik.object" extra.
        Intent intent = new Intent();
        intent.putExtra("com.fentavik.object", mImMessage);
        intent.setAction("action.key.refresh.message");
        sendBroadcast(intent);
        ToastUtils.showToast(getString(R.string.send_successfully));
        // RESULT_OK tells the caller that the agreement went through; sendExchangeRequestMessage
        // finishes without setting a result.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 是否可输入
     */
    private void setInputEnabled(boolean enabled) {
        // When enabled, an authenticated card locks the field that the current role uses as its
        // show name: the name for role "1", the unit for role "2". Email stays editable in every
        // enabled case, and focus is requested only when the name is editable.
        if (enabled) {
            if (exchangeInfo.isAuth && "1".equals(LoginSession.getUserRole())) {
                userNameEdit.setFocusable(false);
                userNameEdit.setFocusableInTouchMode(false);
            } else {
                userNameEdit.setFocusableInTouchMode(true);
                userNameEdit.setFocusable(true);
                userNameEdit.requestFocus();
            }
            emailEdit.setFocusableInTouchMode(true);
            emailEdit.setFocusable(true);
            if (exchangeInfo.isAuth && "2".equals(LoginSession.getUserRole())) {
                unitEdit.setFocusable(false);
                unitEdit.setFocusableInTouchMode(false);
            } else {
                unitEdit.setFocusableInTouchMode(true);
                unitEdit.setFocusable(true);
            }
        } else {
            // Disabled means all three fields lose focusability, so none of them can be typed
            // into.
            userNameEdit.setFocusable(false);
            userNameEdit.setFocusableInTouchMode(false);
            emailEdit.setFocusable(false);
            emailEdit.setFocusableInTouchMode(false);
            unitEdit.setFocusable(false);
            unitEdit.setFocusableInTouchMode(false);
        }
    }

    private void initViews() {
        userNameEdit = (EditText) findViewById(R.id.et_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
        unitEdit = (EditText) findViewById(R.id.et_unit);
        submitView = (TextView) findViewById(R.id.tv_submit);
        // Only two states act on a tap: isRequestor 0 with state 0 sends a new request, and
        // isRequestor 0 with state 1 sends an agreement. For any other pair the tap only hides the
        // keyboard.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                //请求交换名片
                if (exchangeInfo.isRequestor == 0 && exchangeInfo.state == 0) {
                    //输入信息的合法性检测
                    if (validateInput()) {
                        //发送请求交换名片的请求
                        requestExchangeCard();
                    }
                } else if (exchangeInfo.isRequestor == 0 && exchangeInfo.state == 1) { //同意交换名片
                    //输入信息的合法性检测
                    if (validateInput()) {
                        //发送同意交换名片的请求
                        agreeExchangeCard();
                    }
                }
            }
        });
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    /**
     * Prefills the form from exchangeInfo, writing only non-empty values so that the layout's
     * defaults stay otherwise. It then sets the button text, colors and clickability, the field
     * editability and the tip for the exchange state; with a null exchangeInfo nothing here
     * changes.
     */
    private void bindCardInfo() {
        if (exchangeInfo != null) {
            if (!TextUtils.isEmpty(exchangeInfo.userName)) {
                userNameEdit.setText(exchangeInfo.userName);
            }
            if (!TextUtils.isEmpty(exchangeInfo.mobile)) {
                phoneText.setText(exchangeInfo.mobile);
            }
            if (!TextUtils.isEmpty(exchangeInfo.email)) {
                emailEdit.setText(exchangeInfo.email);
            }
            if (!TextUtils.isEmpty(exchangeInfo.compName)) {
                unitEdit.setText(exchangeInfo.compName);
            }
            //待交换
            if (exchangeInfo.isRequestor == 1 && exchangeInfo.state == 1) {
                submitView.setText(getString(R.string.sent_request));
                submitView.setTextColor(getResources().getColor(R.color.content_text_color));
                submitView.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_3dp);
                submitView.setClickable(false);
                setInputEnabled(false);
                tipText.setText(getString(R.string.send_card_success_tip));
            }
            //已交换
            else if (exchangeInfo.isRequestor == 1 && exchangeInfo.state == 2) {
                submitView.setText(getString(R.string.sent_request));
                submitView.setTextColor(getResources().getColor(R.color.content_text_color));
                submitView.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_3dp);
                submitView.setClickable(false);
                setInputEnabled(false);
                tipText.setText(getString(R.string.send_card_success_tip));
            }
            // 待我同意
            else if (exchangeInfo.isRequestor == 0 && exchangeInfo.state == 1) {
                submitView.setText(getString(R.string.common_send));
                submitView.setTextColor(getResources().getColor(R.color.white));
                submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                submitView.setClickable(true);
                setInputEnabled(true);
                tipText.setText("");
            }
            // 已同意
            else if (exchangeInfo.isRequestor == 0 && exchangeInfo.state == 2) {
                submitView.setText(getString(R.string.have_agreed_to_request));
                submitView.setTextColor(getResources().getColor(R.color.content_text_color));
                submitView.setBackgroundResource(R.drawable.shape_gray_border_gray_bg_3dp);
                submitView.setClickable(false);
                setInputEnabled(false);
                tipText.setText(getString(R.string.agree_exchange_card_success_tip));
            } else {
                // Reached for isRequestor 0 with state 0 and for every pair not matched above, for
                // example isRequestor 1 with state 0. The button then offers a new exchange
                // request and the fields are editable.
                submitView.setText(getString(R.string.request_exchange_card));
                submitView.setTextColor(getResources().getColor(R.color.white));
                submitView.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
                submitView.setClickable(true);
                setInputEnabled(true);
                tipText.setText("");
            }
        }
    }

    /**
     * Checks name, then email, then unit, stopping at the first failure with a toast and returning
     * false. Emptiness is tested on trimmed text but the length limits on raw text, so surrounding
     * spaces count: " Li " is non-empty and has length 4, inside the name's 2 to 8 range. A unit
     * must be 4 to 20 characters long, so "ABC" fails and "ACME" passes.
     */
    private boolean validateInput() {
        if (userNameEdit.getText().toString().trim().length() > 0) {
            if (userNameEdit.getText().toString().length() < 2 || userNameEdit.getText().toString().length() > 8) {
                ToastUtils.showToast(getString(R.string.name_length_tip));
            } else {
                // An email rejected by CommonUtils.isValidEmail makes this method return false
                // without showing a toast of its own.
                if (CommonUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                    if (unitEdit.getText().toString().trim().length() > 0) {
                        if (unitEdit.getText().toString().length() < 4 || unitEdit.getText().toString().length() > 20) {
                            ToastUtils.showToast(getResources().getString(R.string.unit_name_length_tip));
                        } else {
                            return true;
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.please_input_unit));
                    }
                }
            }
        } else {
            ToastUtils.showToast(getString(R.string.please_input_name));
        }
        return false;
    }

    //请求交换名片的接口
    private void requestExchangeCard() {
        // Posts a new exchange request with the current show name as requestor, receiverId as
        // receiver and the form values. On success it updates the show name by role, as
        // agreeExchangeCard does, and then announces the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("requestor", LoginSession.getShowName());
        params.put("receiver", receiverId);
        params.put("userName", userNameEdit.getText().toString().trim());
        params.put("mobile", exchangeInfo.mobile);
        params.put("email", emailEdit.getText().toString().trim());
        params.put("compName", unitEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(fairId)) {
            params.put("exhId", fairId);
            params.put("actType", "1");
        }
        JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().requestExchangeCardUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle data) {
                closeProgressBar();
                if (result == 1) {
                    String useras = LoginSession.getUserRole();
                    if ("1".equals(useras)) {
                        //保存用户真实姓名
                        LoginSession.setShowName(userNameEdit.getText().toString().trim());
                    } else if ("2".equals(useras)) {
                        //保存用户所在单位
                        LoginSession.setShowName(unitEdit.getText().toString().trim());
                    }
                    sendExchangeRequestMessage();
                } else {
                    onException(result, exception);
                }
            }
        });
        registerThread(thread);
        startProgressBarThread(thread);
    }

    /**
     * 广播一条交换名片请求消息
     */
    private void sendExchangeRequestMessage() {
        // Builds a P2P custom message to receiverId with a fixed request text and the show name as
        // title, but does not send it through the IM SDK here; it is only broadcast under
        // "action.key.send.card.message" for a local receiver. The screen then finishes without
        // calling setResult, so the caller gets RESULT_CANCELED.
        CardAttachment attachment = new CardAttachment();
        attachment.setContent("发出交换名片请求");
        if (!TextUtils.isEmpty(LoginSession.getShowName())) {
            attachment.setTitle(LoginSession.getShowName());
        } else {
            attachment.setTitle(LoginSession.getShowName());
        }
        IMMessage mImMessage = MessageBuilder.createCustomMessage(receiverId, SessionTypeEnum.P2P, "发出交换名片请求", attachment);
        Intent intent = new Intent();
        intent.putExtra("com.fentavik.object", mImMessage);
        intent.setAction("action.key.send.card.message");
        sendBroadcast(intent);
        ToastUtils.showToast(getString(R.string.send_card_success_tip));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras, or with an empty "userId", the screen finishes before any layout is set.
        // Otherwise the layout is set first and initViews runs before bindCardInfo, because
        // bindCardInfo writes into the views that initViews looks up. A missing ExchangeCardInfo
        // extra leaves exchangeInfo null.
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            receiverId = bundle.getString("userId");
            exchangeInfo = (ExchangeCardInfo) bundle.getSerializable("com.fentavik.object");
            fairId = bundle.getString("com.fentavik.fairId");
            if (TextUtils.isEmpty(receiverId)) {
                finish();
            } else {
                setContentViewWithTitle(getString(R.string.exchange_card), R.layout.edit_card_activity_layout, false, 0);
                initViews();
                bindCardInfo();
            }
        } else {
            finish();
        }
    }
}
