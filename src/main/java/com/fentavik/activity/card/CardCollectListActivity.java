/*
 * Shows the user's saved business cards in a refreshable list and routes each tap by card type: 1
 * opens a personal page, 2 an expert page and 3 an institution page. Taps inside ClickGuard's
 * fast-click window are ignored. A phone-call request from a card is dialled through
 * TelephonyManager's hidden getITelephony method, reached by reflection.
 */
package com.fentavik.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.card.CardCollectAdapter;
import com.fentavik.utils.ClickGuard;
import com.fentavik.utils.Logger;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CardCollectListActivity extends SideTransitionBaseActivity {
	private String TAG = CardCollectListActivity.class.getSimpleName();

	private MyRefreshRecyclerView recyclerView;

	private CardCollectAdapter adapter;

	/**
	 * An isExpert of 1 opens ExpertDetailActivity; any other value loads the ask-expert screen by
	 * class name at run time. If that class cannot be found, the stack trace is printed and the
	 * intent is still started with no target class set.
	 */
	private void openExpertDetail(String id, int isExpert) {
		Intent intent = new Intent();
		intent.putExtra("type", 1);
		intent.putExtra("id", id);
		if (isExpert == 1) {
			intent.setClass(this, ExpertDetailActivity.class);
		} else {
			try {
				Class<?> cls = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
				intent.setClass(this, cls);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();

			}
		}
		startActivity(intent);
	}

	/**
	 * 打开个人主页
	 * @param userId
	 * @param showName
	 */
	private void openPersonalIndex(String userId, String showName, String compName, String facePhoto) {
		Intent intent = new Intent();
		intent.putExtra("userId", userId);
		intent.putExtra("showName", showName);
		intent.putExtra("compName", compName);
		intent.putExtra("facePhoto", facePhoto);
		intent.setClass(this, PersonalIndexActivity.class);
		startActivity(intent);
	}

	/**
	 * Looks up the hidden getITelephony method on TelephonyManager and makes it accessible. If the
	 * lookup fails, the error is logged and the method returns without dialling.
	 */
	private void dialPhone(final String number) {
		Method method = null;
		try {
			method = TelephonyManager.class
					.getDeclaredMethod("getITelephony", (Class[]) null);
			method.setAccessible(true);
		} catch (SecurityException e) {
			Logger.log(TAG, e + "");
		} catch (NoSuchMethodException e) {
			Logger.log(TAG, e + "");
		}
		if (method == null) {
			return;
		}
		try {
			// Invokes the method on the telephony system service, then calls dial(String) on the
			// returned object. Every reflection failure is logged and swallowed, so the caller
			// gets no sign that dialling did not happen.
			Object iTelephony = method.invoke(
					this.getSystemService(TELEPHONY_SERVICE),
					(Object[]) null);
			if (iTelephony != null) {
				Method dial = iTelephony.getClass().getDeclaredMethod("dial",
						String.class);
				dial.invoke(iTelephony, number);
			}
		} catch (IllegalArgumentException e) {
			Logger.log(TAG, e + "");
		} catch (IllegalAccessException e) {
			Logger.log(TAG, e + "");
		} catch (SecurityException e) {
			Logger.log(TAG, e + "");
		} catch (NoSuchMethodException e) {
			Logger.log(TAG, e + "");
		} catch (InvocationTargetException e) {
			Logger.log(TAG, e + "");
		}

	}


	/**
	 * 打开院所详情页
	 * @param id
	 */
	private void openCollegeDetail(String id) {
		Intent intent = new Intent(CardCollectListActivity.this,
				CollegeDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	private void initRecyclerView() {
		recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CardCollectAdapter(this);
		adapter.setOnCardItemListener(new CardCollectAdapter.OnCardItemListener() {
			@Override
			public void onItemClick(int type, String id, String showName, String compName, String facePhoto, int isExpert) {
				if (!ClickGuard.isFastClick()) {
					if (type == 1) {
						openPersonalIndex(id, showName, compName, facePhoto);
					} else if (type == 2) {
						openExpertDetail(id, isExpert);
					} else if (type == 3) {
						openCollegeDetail(id);
					}
				}
			}

			@Override
			public void onCallPhone(String number) {
				dialPhone(number);
			}
		});
		// The adapter is given the recycler view after its listener is set, so item callbacks are
		// in place before any rows are bound.
		adapter.initRecyclerView(recyclerView);
		recyclerView.setRefresh(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTitleAndBack("名片夹",
				R.layout.card_collect_list_activity_layout, false,
				0);
		initRecyclerView();
	}

}
