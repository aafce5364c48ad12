/*
 * ListView adapter over a caller-supplied list of chat conversations for a fair. Each row shows
 * the peer's avatar, name, last message, relative time and an unread badge. Tapping a row opens
 * the chat and clears that row's unread count both in the data and on screen.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chatuidemo.activity.ChatActivity;
import com.fentavik.R;
import com.fentavik.task.protocol.data.GetFairTalkListResponse.FairTalkListInfo;
import com.fentavik.utils.DateFormatter;
import com.fentavik.utils.FacePhotoLoader;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Function: 洽谈列表显示适配器.
 */
public class FairTalkAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter keeps and changes the list passed to the constructor; openChat zeroes
	 * unreadCount on its entries.
	 */
	private ArrayList<FairTalkListInfo> talkList;

	public FairTalkAdapter(Context context, ArrayList<FairTalkListInfo> talkList) {
		this.context = context;
		this.talkList = talkList;
	}

	/**
	 * Starts a one-to-one chat with the row's hxId. It then sets the entry's unreadCount to 0 and
	 * hides the badge at once. notifyDataSetChanged makes later rebinds read the zeroed count, so
	 * the badge stays hidden.
	 */
	private void openChat(FairTalkListInfo talkInfo, TextView textView) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", talkInfo.hxId);
		intent.putExtra("showName", talkInfo.showName);
		intent.putExtra("chatType", 1);
		context.startActivity(intent);

		talkInfo.unreadCount = 0;
		textView.setVisibility(View.GONE);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return talkList.size();
	}

	@Override
	public Object getItem(int position) {
		return talkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FairTalkViewHolder viewholder;
		// A new row is inflated only when no recycled view is offered; a recycled view carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fair_detail_talk_item, null);
			viewholder = new FairTalkViewHolder(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (FairTalkViewHolder) convertView.getTag();
		}

		// 绑定数据
		final FairTalkListInfo talkInfo = (FairTalkListInfo) getItem(position);
		viewholder.showName.setText(talkInfo.showName);

		FacePhotoLoader.getInstance().displayFacePhoto(talkInfo.facePhoto, viewholder.photo);
		// Badge rules: 0 hides it, more than 99 shows "99+", anything else shows the number. For
		// example, 5 shows "5" and 150 shows "99+".
		if (talkInfo.unreadCount == 0) {
			viewholder.unreadCount.setVisibility(View.GONE);
		} else if (talkInfo.unreadCount > 99) {
			viewholder.unreadCount.setVisibility(View.VISIBLE);
			viewholder.unreadCount.setText("99+");
		} else {
			viewholder.unreadCount.setVisibility(View.VISIBLE);
			viewholder.unreadCount.setText("" + talkInfo.unreadCount);
		}

		// The timestamp is turned into a string before DateFormatter formats it as relative time.
		viewholder.timeText.setText(DateFormatter.formatRelativeTime("" + talkInfo.timestamp));
		viewholder.msgText.setText(talkInfo.msgText);

		// 设置监听事件
		viewholder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChat(talkInfo, viewholder.unreadCount);
			}
		});
		return convertView;
	}

	private class FairTalkViewHolder {
		private CircleImageView photo;
		private TextView showName;
		private TextView msgText;
		private TextView timeText;
		private TextView unreadCount;
		private LinearLayout container;

		public FairTalkViewHolder(View convertView) {
			photo = (CircleImageView) convertView.findViewById(R.id.fair_detail_talk_item_photo);
			showName = (TextView) convertView.findViewById(R.id.fair_detail_talk_item_showname);
			msgText = (TextView) convertView.findViewById(R.id.fair_detail_talk_item_msgtext);
			timeText = (TextView) convertView.findViewById(R.id.fair_detail_talk_item_time);
			unreadCount = (TextView) convertView.findViewById(R.id.fair_detail_talk_item_unreadcount);
			container = (LinearLayout) convertView.findViewById(R.id.fair_detail_talk_item);
		}
	}
}
