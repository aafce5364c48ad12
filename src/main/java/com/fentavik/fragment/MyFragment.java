/*
 * Profile tab that shows the logged-in user's avatar and name, a red dot when the chat SDK reports
 * unread messages, and rows that open other screens. One click listener dispatches on the view id.
 * Most rows send a logged-out user to the login screen instead. A successful login result (request
 * code 0), or any resume, redraws the user info and the dot.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.fentavik.R;
import com.fentavik.activity.AboutUsActivity;
import com.fentavik.activity.action.MyActionKindListActivity;
import com.fentavik.activity.baseinfo.BaseInfoActivity;
import com.fentavik.activity.login.ChangePasswordActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.activity.setting.SettingActivity;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的fragment
 * 
 */

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView avatarView;

    private TextView nameView;
    //修改密码
    private LinearLayout changePasswordLayout;
    //基础信息
    private LinearLayout baseInfoLayout;
    private LinearLayout aboutLayout;
    private LinearLayout settingLayout;
    //我的消息
    private LinearLayout messageLayout;
    //我的活动
    private LinearLayout actionLayout;
    //红点
    private TextView redPointView;

    /**
     * Uses this fragment's startActivity, so the inherited launch behaviour applies; no result is
     * expected.
     */
    private void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * Needs the layout already inflated by inflaterLayout; every clickable row shares this
     * fragment as its listener.
     */
    private void initViews() {
        avatarView = (CircleImageView) layout.findViewById(R.id.iv_my_fragment_facephoto);
        avatarView.setOnClickListener(this);

        nameView = (TextView) layout.findViewById(R.id.tv_my_fragment_showname);
        nameView.setOnClickListener(this);
        //基础资料
        baseInfoLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_base_info);
        baseInfoLayout.setOnClickListener(this);

        actionLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_my_action);
        actionLayout.setOnClickListener(this);
        //修改密码
        changePasswordLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_change_password);
        changePasswordLayout.setOnClickListener(this);

        aboutLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_about_ours);
        aboutLayout.setOnClickListener(this);

        settingLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_setting);
        settingLayout.setOnClickListener(this);

        messageLayout = (LinearLayout) layout.findViewById(R.id.ll_my_fragment_my_messages);
        messageLayout.setOnClickListener(this);
        // Has no click listener; refreshRedPoint only swaps its background.
        redPointView = (TextView) layout.findViewById(R.id.tv_my_message_red_point);

        updateMessageVisibility();

    }

    //确定我的消息是否显示
    private void updateMessageVisibility() {
        if ("haixia".equals("haixia")) {
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 0 is what onActivityResult checks before redrawing the user info.
     */
    private void gotoLogin() {//跳转登陆
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    //未读消息
    private int getUnreadCount() {
        // Queried afresh on each call, so the dot reflects the count at the last resume.
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        return unread;
    }

    /**
     * Does nothing before the layout exists. When logged in, the photo is loaded only if it is
     * non-empty, otherwise the previous image stays, and the name falls back to the user id when
     * the show name is empty. When logged out, it shows the default face image and the
     * not-logged-in text.
     */
    public void refreshUserInfo() {
        if (layout != null) {
            if (LoginSession.isLoggedIn()) {
                if (!TextUtils.isEmpty(LoginSession.getFacePhoto())) {
                    FacePhotoLoader.getInstance().displayFacePhoto(LoginSession.getFacePhoto(), avatarView);
                }
                if (!TextUtils.isEmpty(LoginSession.getShowName())) {
                    nameView.setText(LoginSession.getShowName());
                } else {
                    nameView.setText(LoginSession.getUserId());
                }
            } else {
                avatarView.setImageResource(R.drawable.face_default_img);
                nameView.setText(getString(R.string.no_login));
            }
        }
    }

    /**
     * Null until initViews runs. Any count above zero, such as 1, shows the red_point drawable;
     * zero makes the background transparent.
     */
    public void refreshRedPoint() {
        if (redPointView != null) {
            if (getUnreadCount() > 0) {
                redPointView.setBackgroundResource(R.drawable.red_point);
            } else {
                redPointView.setBackgroundResource(R.color.transparent);
            }
        }
    }


    @Override
    protected void inflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.my_fragment, container, false);
        // initViews must run first because refreshUserInfo writes into the views it finds.
        initViews();
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and the name lead to login only for a logged-out user; when logged in they do
        // nothing. About and settings open without a login check.
        switch (v.getId()) {
            case R.id.iv_my_fragment_facephoto:
            case R.id.tv_my_fragment_showname:
                if (!LoginSession.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                break;
            case R.id.ll_my_fragment_base_info:
                if (!LoginSession.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                //基础信息
                openActivity(BaseInfoActivity.class);
                break;
            case R.id.ll_my_fragment_my_messages:
                if (!LoginSession.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // 我的消息
                try {
                    Intent intent = new Intent();
                    // The message screen is looked up by name at run time. If the class cannot be
                    // found, the stack trace is printed and nothing opens.
                    Class messageActivityClass = Class.forName("com.fentavik.activity.message.MessageActivity");
                    intent.setClass(getActivity(), messageActivityClass);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_my_fragment_my_action:
                if (!LoginSession.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                openActivity(MyActionKindListActivity.class);
                break;
            case R.id.ll_my_fragment_change_password:
                if (!LoginSession.isLoggedIn()) {
                    gotoLogin();
                    return;
                }
                // 修改密码
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.ll_my_fragment_about_ours:
                openActivity(AboutUsActivity.class);
                break;
            case R.id.ll_my_fragment_setting:
                openActivity(SettingActivity.class);
                break;

        }

    }

    @Override
    public void onResume() {
        // Redrawn on every resume, so returning from login or any other screen updates the name,
        // the photo and the dot.
        super.onResume();
        refreshUserInfo();
        refreshRedPoint();
    }

}
