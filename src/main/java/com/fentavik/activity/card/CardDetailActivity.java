/*
 * Shows one exchanged card passed in through the launching intent and lets the viewer act on it
 * depending on who requested the exchange and what state it is in. onCreate reads the user id and
 * the serialized card, finishes when the id is empty, then binds the views and fills them with
 * refreshViews. onClick sends the submit button to an exchange request or a collect toggle, using
 * the same isRequestor/state pairs that refreshViews used to label it. The isCollected flag is
 * shared by refreshViews, the parameters of toggleCollect and its callback. An agreed exchange
 * opens the editor for a result; on RESULT_OK this screen hands the card id back to its caller and
 * closes.
 */
package com.fentavik.activity.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.task.ExchangeCardResponse;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.task.exception.KyException;
import com.ky.syntask.protocol.ProtocolConfig;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.utils.LoginSession;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.login.BindMobileActivity;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 名片详情界面
 */
public class CardDetailActivity extends SideTransitionBaseActivity implements
		View.OnClickListener {
	private String tag = CardDetailActivity.class.getSimpleName();
	/** 被请求名片的用户的ID */
	private String userId = "";
	/** 被交换的名片 */
	private ExchangeCardInfo cardInfo;
	private CircleImageView facePhotoView;
	private TextView nameView;
	private TextView phoneView;
	private TextView emailView;
	private TextView unitView;
	private TextView submitView;
	/**
	 * Set from cardInfo.isCollect in refreshViews, then flipped only by a successful collect
	 * request, so it always matches the label currently on the submit button.
	 */
	private boolean isCollected = false;
	private TextView tipView;
	private LinearLayout enterIndexLayout;

	/** 绑定手机 */
	private void bindMobile() {
		// Reached from onClick in place of requestExchangeCard when the session has no mobile
		// number; no result is awaited, so the user must press the button again after binding.
		Intent intent = new Intent();
		intent.setClass(this, BindMobileActivity.class);
		intent.putExtra("type", 3);
		startActivity(intent);
	}

	/** 打开编辑界面 */
	private void openEditCard(ExchangeCardInfo cardInfo) {
		// Overwrites the server's values on the object before handing it on, giving the editor the
		// pair (isRequestor 0, state 1) that refreshViews treats as an incoming request awaiting
		// agreement.
		cardInfo.isRequestor = 0;
		cardInfo.state = 1;
		Intent intent = new Intent();
		intent.putExtra("userId", this.userId);
		intent.putExtra("com.fentavik.object", cardInfo);
		intent.setClass(this, EditCardActivity.class);
		// Request code 0 is the one onActivityResult checks before returning the card id to this
		// screen's caller.
		startActivityForResult(intent, 0);
	}

	/** 打开专家详情界面 */
	private void openExpertDetail(String expertId, int expertType) {
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("id", expertId);
		// expertType 1 opens ExpertDetailActivity; any other value resolves the other detail
		// screen by class name at run time.
		if (expertType == 1)
			intent.setClass(this, ExpertDetailActivity.class);
		else {
			try {
				intent.setClass(this,
						Class.forName("com.fentavik.activity.AskExpertDetailActivity"));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		startActivity(intent);
	}

	/** 打开个人指标界面 */
	private void openPersonalIndex(String userId, String showName,
			String compName, String facePhoto) {
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		intent.putExtra("showName", showName);
		intent.putExtra("compName", compName);
		intent.putExtra("facePhoto", facePhoto);
		intent.setClass(this, PersonalIndexActivity.class);
		startActivity(intent);
	}

	/** 打开高校详情界面 */
	private void openCollegeDetail(String id) {
		Intent intent = new Intent(this, CollegeDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/** 通过反射调用系统电话服务的 dial 方法拨号 */
	private void dialPhone(String phone) {
		// Looks up the hidden getITelephony method on TelephonyManager, then calls dial(String) on
		// the object it returns; every failing step is only logged, so a failure leaves the user
		// with no feedback.
		Method method = null;
		try {
			method = TelephonyManager.class.getDeclaredMethod("getITelephony",
					(Class[]) null);
			method.setAccessible(true);
		} catch (SecurityException e) {
			Logger.log(tag, "" + e);
		} catch (NoSuchMethodException e) {
			Logger.log(tag, "" + e);
		}
		// The lookup above failed, so there is nothing to invoke.
		if (method == null) {
			return;
		}
		try {
			Object telephonyService = method
					.invoke(
							getSystemService(Context.TELEPHONY_SERVICE),
							(Object[]) null);
			if (null != telephonyService) {
				Method mt = telephonyService.getClass().getDeclaredMethod(
						"dial", new Class[] { String.class });
				mt.invoke(telephonyService, phone);
			}
		} catch (IllegalArgumentException e) {
			Logger.log(tag, "" + e);
		} catch (IllegalAccessException e) {
			Logger.log(tag, "" + e);
		} catch (SecurityException e) {
			Logger.log(tag, "" + e);
		} catch (NoSuchMethodException e) {
			Logger.log(tag, "" + e);
		} catch (InvocationTargetException e) {
			Logger.log(tag, "" + e);
		}
	}

	/**
	 * Must run after the content view is set in onCreate, and registers this activity as the click
	 * handler that onClick dispatches on by view id.
	 */
	private void bindViews() {
		facePhotoView = (CircleImageView) findViewById(R.id.iv_facephoto);
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		phoneView.setOnClickListener(this);
		emailView = (TextView) findViewById(R.id.tv_email);
		unitView = (TextView) findViewById(R.id.tv_unit);
		submitView = (TextView) findViewById(R.id.tv_submit);
		submitView.setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.tv_tip);
		enterIndexLayout = (LinearLayout) findViewById(R.id.ll_enter_index);
		enterIndexLayout.setOnClickListener(this);
	}

	/**
	 * Empty fields keep the layout's default text. Only three isRequestor/state pairs change the
	 * button: (1,2) and (0,2) show collect or cancel-collect with the bottom bar visible, and
	 * (0,1) hides the bar and shows a tip. For example, isRequestor 0, state 2, isCollect 1 gives
	 * the cancel-collect label on a white background. Any other pair leaves the button as the
	 * layout defines it.
	 */
	private void refreshViews() {
		if (this.cardInfo != null) {
			if (!TextUtils.isEmpty(cardInfo.facePhoto)) {
				FacePhotoLoader.getInstance().displayFacePhoto(cardInfo.facePhoto, facePhotoView);
			}
			if (!TextUtils.isEmpty(cardInfo.userName)) {
				nameView.setText(cardInfo.userName);
			}
			if (!TextUtils.isEmpty(cardInfo.mobile)) {
				phoneView.setText(cardInfo.mobile);
			}
			if (!TextUtils.isEmpty(cardInfo.email)) {
				emailView.setText(cardInfo.email);
			}
			if (!TextUtils.isEmpty(cardInfo.compName)) {
				unitView.setText(cardInfo.compName);
			}
			if (cardInfo.isCollect == 1) {
				this.isCollected = true;
			} else {
				this.isCollected = false;
			}
			if (cardInfo.isRequestor == 1 && cardInfo.state == 2) {
				if (this.isCollected) {
					submitView.setText(getString(R.string.cancel_collect_card));
					submitView.setTextColor(getResources().getColor(
							R.color.attached_word_color));
					submitView
							.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
				} else {
					submitView.setText(getString(R.string.collect_card));
					submitView.setTextColor(getResources().getColor(
							R.color.white));
					submitView
							.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
				}
				findViewById(R.id.ll_bottom_btn).setVisibility(View.VISIBLE);
				tipView.setText("");
			} else if (cardInfo.isRequestor == 0 && cardInfo.state == 1) {
				submitView
						.setText(getString(R.string.agree_exchange_card));
				submitView.setTextColor(getResources().getColor(R.color.white));
				submitView
						.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
				// For an incoming request the labelled button is hidden, and only the tip text is
				// shown.
				findViewById(R.id.ll_bottom_btn).setVisibility(View.GONE);
				tipView.setText(getString(R.string.agree_exchange_card_tip));
			} else if (cardInfo.isRequestor == 0 && cardInfo.state == 2) {
				if (this.isCollected) {
					submitView.setText(getString(R.string.cancel_collect_card));
					submitView.setTextColor(getResources().getColor(
							R.color.attached_word_color));
					submitView
							.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
				} else {
					submitView.setText(getString(R.string.collect_card));
					submitView.setTextColor(getResources().getColor(
							R.color.white));
					submitView
							.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
				}
				findViewById(R.id.ll_bottom_btn).setVisibility(View.VISIBLE);
				tipView.setText("");
			}
		}
	}

	/** 交换名片 */
	private void requestExchangeCard() {
		// 交换名片
		HashMap<String, String> map = new HashMap<String, String>();
		// The numeric card id is turned into a string because the request parameters are all
		// strings.
		map.put("cardId", "" + this.cardInfo.cardId);

		// Declared final so the callback below can read the parsed response from it.
		final JsonPostProtocol request = new JsonPostProtocol();
		request.setUrl(ProtocolConfig.getInstance().exchangeCardUrl);
		request.setParams(map);
		request.setResponseClass(ExchangeCardResponse.class);
		TaskUtil.TaskThread taskThread = TaskUtil.execute(request,
				new TaskUtil.Callback() {
					@Override
					public void onComplete(int taskId, KyException exception,
							Bundle bundle) {
						closeProgressBar();
						// The callbacks in this file treat taskId 1 as success; every other id
						// goes to onException.
						if (taskId == 1) {
							ExchangeCardResponse response = (ExchangeCardResponse) request.getResponse();
							if (response != null && response.data != null) {
								// The card returned by the server, not this.cardInfo, is the one
								// handed to the editor, and openEditCard then overwrites its
								// requestor and state values.
								openEditCard(response.data);
							}
						} else {
							onException(taskId, exception);
						}
					}
				});
		// Registering the task ties it to this screen's lifecycle, and the progress bar started
		// next is dismissed by closeProgressBar in the callback.
		registerThread(taskThread);
		startProgressBarThread(taskThread);
	}

	/** 收藏或取消收藏 */
	private void toggleCollect() {
		// 收藏或取消收藏
		HashMap<String, String> map = new HashMap<String, String>();
		// The collector is the signed-in user and the target is the user id from the launching
		// intent.
		map.put("collector", LoginSession.getUserId());
		map.put("targetUserId", this.userId);
		// Sends the desired new state rather than the current one: a collected card sends "0" to
		// cancel it, an uncollected one sends "1".
		if (this.isCollected) {
			map.put("isCollected", "0");
		} else {
			map.put("isCollected", "1");
		}

		JsonPostProtocol request = new JsonPostProtocol();
		request.setUrl(ProtocolConfig.getInstance().collectCardUrl);
		request.setParams(map);
		request.setResponseClass(BaseResponse.class);
		TaskUtil.TaskThread taskThread = TaskUtil.execute(request,
				new TaskUtil.Callback() {
					@Override
					public void onComplete(int taskId, KyException exception,
							Bundle bundle) {
						closeProgressBar();
						// The flag and the label change only here, on success, so after a failed
						// request a retry sends the same value again.
						if (taskId == 1) {
							if (isCollected) {
								isCollected = false;
								submitView
										.setText(getString(R.string.collect_card));
								submitView.setTextColor(getResources()
										.getColor(R.color.white));
								submitView
										.setBackgroundResource(R.drawable.shape_theme_color_border_red_bg_3dp);
							} else {
								isCollected = true;
								submitView
										.setText(getString(R.string.cancel_collect_card));
								submitView.setTextColor(getResources()
										.getColor(R.color.attached_word_color));
								submitView
										.setBackgroundResource(R.drawable.shape_white_border_white_bg_3dp);
							}
						} else {
							onException(taskId, exception);
						}
					}
				});
		registerThread(taskThread);
		startProgressBarThread(taskThread);
	}

	private void openCardCollectList() {
		Intent intent = new Intent();
		intent.setClass(this, CardCollectListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onRightTextPressed() {
		super.onRightTextPressed();
		openCardCollectList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK from the editor, the card id is forwarded so the caller can update its
		// record for this card; cardInfo must still be set here.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("id", cardInfo.cardId);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch reads this.cardInfo, which onCreate does not check for null.
		switch (v.getId()) {
		case R.id.tv_submit:
			if (this.cardInfo.isRequestor == 1 && this.cardInfo.state == 2) {
				toggleCollect();
			} else if (this.cardInfo.isRequestor == 0
					&& this.cardInfo.state == 1) {
				// Agreeing to an exchange requires a bound mobile number, so an empty one sends
				// the user to bindMobile first.
				if (TextUtils.isEmpty(LoginSession.getMobile())) {
					bindMobile();
				} else {
					requestExchangeCard();
				}
			} else if (this.cardInfo.isRequestor == 0
					&& this.cardInfo.state == 2) {
				toggleCollect();
			}
			break;
		case R.id.tv_phone:
			dialPhone(this.cardInfo.mobile);
			break;
		case R.id.ll_enter_index:
			// The card's identityType picks the target screen: 1 opens the personal index, 2 the
			// expert detail and 3 the college detail, each using the card's userId as its id; any
			// other value does nothing.
			if (this.cardInfo.identityType == 1) {
				openPersonalIndex(cardInfo.userId, cardInfo.userName,
						cardInfo.compName, cardInfo.facePhoto);
			} else if (this.cardInfo.identityType == 2) {
				openExpertDetail(this.cardInfo.userId, cardInfo.expertType);
			} else if (this.cardInfo.identityType == 3) {
				openCollegeDetail(this.cardInfo.userId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only userId is checked; the card extra may be absent, in which case refreshViews shows
		// nothing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.userId = bundle.getString("userId");
			this.cardInfo = (ExchangeCardInfo) bundle.getSerializable("com.fentavik.object");
			if (TextUtils.isEmpty(this.userId)) {
				finish();
			} else {
				setContentViewWithTitleAndBackAndRightText("\u540d\u7247\u4fe1\u606f",
						R.layout.card_detail_activity_layout,
						"\u540d\u7247\u5939", false, 0);
				bindViews();
				refreshViews();
			}
		} else {
			finish();
		}
	}
}
