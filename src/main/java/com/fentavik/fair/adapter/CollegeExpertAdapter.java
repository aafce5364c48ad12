/*
 * Shows a paged list of college contacts for one fair action and lets the user open that contact's
 * project list or a chat. The overrides give the base refresh adapter the request URL, the
 * parameters, the response class and how to pull rows from a response. The fair id, status and
 * title from the constructor are sent with the request, passed to both opened screens, and control
 * whether the talk button is shown.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.activity.action.ActionProjectListActivity;
import com.fentavik.entity.ActionEntity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.CollegeExpertListResponse;
import com.fentavik.task.protocol.data.CollegeExpertListResponse.CollegeSearchResultInfo;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Function: 院校专家列表适配器.
 */
public class CollegeExpertAdapter extends MyRefreshRecyclerBaseAdapter {

	/**
	 * Caches the row views, looked up once from the inflated item layout, so binding does not
	 * search the view tree again.
	 */
	private class CollegeExpertViewHolder extends RecyclerView.ViewHolder {
		public TextView collegeName; // 院校名称
		public TextView contactName; // 联系人姓名
		public TextView talkButton; // 洽谈按钮
		public CircleImageView userImage; // 用户头像
		/**
		 * Made visible in onBindViewHolder when status is 4.
		 */
		public ImageView label;
		
		public LinearLayout container; // 容器

		public CollegeExpertViewHolder(View arg0) {
			super(arg0);
			collegeName = (TextView) arg0.findViewById(R.id.collegeName);
			contactName = (TextView) arg0.findViewById(R.id.contactName);
			talkButton = (TextView) arg0.findViewById(R.id.talkBtn);
			userImage = (CircleImageView) arg0.findViewById(R.id.userImg);
			label=(ImageView) arg0.findViewById(R.id.label);
			
			container = (LinearLayout) arg0.findViewById(R.id.fair_inistitute_list_item);
		}
	}

	/**
	 * Sent as the "actionId" request parameter, and passed as the fair id to the project list and
	 * as otherid in the chat's ActionEntity.
	 */
	private String actionId;
	/**
	 * Compared with 4 to decide whether rows offer the talk button; also forwarded to the project
	 * list screen.
	 */
	private int status;
	private String title;

	public CollegeExpertAdapter(Context context, String actionId, int status, String title) {
		// The base adapter receives the tip text to show when the list has no rows.
		super(context, context.getResources().getString(R.string.no_data_tip));

		this.actionId = actionId;
		this.status = status;
		this.title = title;
	}

	/**
	 * Opens the contact's project list for this fair. The contact's userId travels under the
	 * "username" key, next to the fair id, status and title.
	 */
	private void openActionProjects(CollegeSearchResultInfo info) {
		Intent intent = new Intent(this.mContext, ActionProjectListActivity.class);
		intent.putExtra("com.fentavik.fairId", actionId);
		intent.putExtra("com.fentavik.status", status);
		intent.putExtra("com.fentavik.title", title);
		intent.putExtra("username", info.userId);
		this.mContext.startActivity(intent);
	}

	/**
	 * Opens a one-to-one chat (chatType 1) with the contact. An ActionEntity is attached so the
	 * chat carries this fair's context: channelcode "act", typecode 49 and actionType 1 are fixed
	 * values, and the fair id and title are filled from this adapter.
	 */
	private void openChat(CollegeSearchResultInfo info) {
		Intent intent = new Intent(this.mContext, ChatActivity.class);
		intent.putExtra("hasAction", true);

		ActionEntity actionEntity = new ActionEntity();
		actionEntity.channelcode = "act";
		// The sender is the logged-in user's display name, taken from LoginSession.
		actionEntity.fromuser = LoginSession.getShowName();
		actionEntity.touser = info.userId;
		actionEntity.typecode = 49;
		actionEntity.otherid = actionId;
		actionEntity.title = info.contact;
		actionEntity.actionTitle = title;
		actionEntity.actionType = 1;

		intent.putExtra("showName", info.contact);
		intent.putExtra("actionType", actionEntity);
		intent.putExtra("chatType", 1);
		intent.putExtra("userId", info.userId);
		this.mContext.startActivity(intent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// This cast holds because onCreateViewHolder only ever creates CollegeExpertViewHolder.
		CollegeExpertViewHolder viewHolder = (CollegeExpertViewHolder) holder;

		// The row's info is final so both click listeners capture it. The listeners are set again
		// on every bind, so a recycled row always opens the contact it currently shows.
		final CollegeSearchResultInfo info = (CollegeSearchResultInfo) this.mDataList.get(position);
		viewHolder.collegeName.setText(info.unit);
		viewHolder.contactName.setText(info.contact);
		viewHolder.talkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChat(info);
			}
		});
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActionProjects(info);
			}
		});

		// The talk button shows only when status is exactly 4; for example, status 3 hides it.
		if (status != 4) {
			viewHolder.talkButton.setVisibility(View.GONE);
		}
        else{
        	 viewHolder.label.setVisibility(View.VISIBLE);
        	viewHolder.talkButton.setVisibility(View.VISIBLE);
        }
		FacePhotoLoader.getInstance().displayFacePhoto(info.facePhoto, viewHolder.userImage);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
		// The row is inflated without a parent.
		View view = this.mInflater.inflate(R.layout.fair_inisitute_list_item, null, false);
		CollegeExpertViewHolder holder = new CollegeExpertViewHolder(view);
		return holder;
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageIndex";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return CollegeExpertListResponse.class;
	}

	@Override
	public String onGetUrl() {
		return ApiUrls.getCollegeExpertByActionIdUrl;
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int pageIndex) {
		CollegeExpertListResponse response = (CollegeExpertListResponse) baseResponse;
		return response != null ? response.data : null;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> header, int pageIndex) {
		header.put("actionId", actionId);
		header.put("pageSize", "10");
		if (!TextUtils.isEmpty(this.searchKey)) {
			header.put("keyword", this.searchKey);
		}
	}
}
