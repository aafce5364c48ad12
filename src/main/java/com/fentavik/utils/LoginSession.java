/*
 * Keeps the signed-in user's profile, session id and channel data in static fields shared by the
 * whole process. Most profile getters first reload from AppPreferences when the cached copy is
 * null, then return "" for absent values, so callers need no null checks except with getHuanPwd.
 * setLoginInfo also drives the chat client: a non-null value starts a chat login through loginIm,
 * and null logs out.
 */
package com.fentavik.utils;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.fentavik.app.MyApplication;
import com.fentavik.session.AppPreferences;
import com.fentavik.task.protocol.data.DuliAppResponse;
import com.fentavik.task.protocol.data.LoginResponse;

public class LoginSession {
	/**
	 * Cached profile; null means not yet loaded or cleared, and the next profile getter or setter
	 * retries the load.
	 */
	private static LoginResponse.LoginInfo loginInfo;
	private static String sessionId = "";
	private static String serverAddress = "";
	private static String apiPath = "";
	private static String imageHost = "";
	private static DuliAppResponse.DuliApp duliApp;

	public static LoginResponse.LoginInfo getLoginInfo() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		return loginInfo;
	}

	/**
	 * Logs out of chat before storing a null value, or stores a new value before logging into chat,
	 * since loginIm reads through the getters.
	 */
	public static void setLoginInfo(LoginResponse.LoginInfo loginInfo) {
		if (loginInfo == null) {
			DemoHelper.getInstance().logout(false, null);
		} else {
			LoginSession.loginInfo = loginInfo;
			loginIm();
		}

		// After a null is stored, any later getter reloads from AppPreferences, so isLoggedIn
		// turns false only if AppPreferences.getUserInfo then also yields null.
		LoginSession.loginInfo = loginInfo;
	}

	/**
	 * Like setFacePhoto and setShowName, this changes only the cached object and does nothing when
	 * no profile can be loaded.
	 */
	public static void setMobile(String mobile) {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo != null) {
			loginInfo.mobile = mobile;
		}
	}

	public static String getTrueName() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		// A null or empty trueName returns "".
		return loginInfo == null || TextUtils.isEmpty(loginInfo.trueName) ? "" : loginInfo.trueName;
	}

	public static void setSessionId(String sessionId) {
		LoginSession.sessionId = sessionId;
	}

	public static String getMobile() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo == null || loginInfo.mobile == null) {
			return "";
		}

		return loginInfo.mobile;
	}

	public static void setFacePhoto(String facePhoto) {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo != null) {
			loginInfo.facePhoto = facePhoto;
		}
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setShowName(String showName) {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo != null) {
			loginInfo.showName = showName;
		}
	}

	public static String getUserId() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo == null || loginInfo.userId == null) {
			return "";
		}

		return loginInfo.userId;
	}

	public static String getUserRole() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo == null || loginInfo.useras == null) {
			return "";
		}

		return loginInfo.useras;
	}

	public static String getFacePhoto() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo == null || loginInfo.facePhoto == null) {
			return "";
		}

		return loginInfo.facePhoto;
	}

	public static String getShowName() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		if (loginInfo == null || loginInfo.showName == null) {
			return "";
		}

		return loginInfo.showName;
	}

	public static boolean isLoggedIn() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		return loginInfo != null;
	}

	public static String getHuanPwd() {
		if (loginInfo == null) {
			loginInfo = AppPreferences.getUserInfo();
		}

		// Unlike the other getters, a loaded profile with a null huanPwd returns null here.
		return loginInfo == null ? "" : loginInfo.huanPwd;
	}

	/**
	 * duliApp is assigned nowhere in this app, which serves no channel: the channel user is then
	 * "".
	 */
	public static String getChannelUserId() {
		return duliApp == null ? "" : duliApp.channelUserId;
	}

	public static String getChannelId() {
		// The two literals never match, so this always returns "partnerapp" and duliApp is not
		// read.
		return "partnerapp".equals("sampleapp") ? duliApp.channelId : "partnerapp";
	}

	public static String getYunId() {
		return duliApp == null ? "" : duliApp.yunId;
	}

	/**
	 * Does anything only with a loaded profile that has a non-empty user id and huanPwd.
	 */
	private static void loginIm() {
		if (isLoggedIn()) {
			if (!TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getHuanPwd())) {
				DemoDBManager.getInstance().closeDB();
				DemoHelper.getInstance().setCurrentUserName(getUserId());
				// Login is asynchronous: setLoginInfo returns before any callback runs, and the
				// callbacks only log, so a failed login leaves the cached profile in place.
				EMClient.getInstance().login(getUserId(), getHuanPwd(), new EMCallBack() {

					@Override
					public void onSuccess() {
						Logger.log("MyApplication", "login: onSuccess");
						// ** manually load all local groups and conversations
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
						// currentUserNick is trimmed, so it must be non-null when login succeeds.
						boolean updatenick = EMClient.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
						if (!updatenick) {
							Logger.log("LoginActivity", "update current user nick fail");
						}
					}

					@Override
					public void onProgress(int progress, String status) {
						Logger.log("MyApplication", "login: onProgress");
					}

					@Override
					public void onError(final int code, final String message) {
						Logger.log("MyApplication", "login: onError: " + code);
					}
				});
			}
		}
	}
}
