/*
 * Shows a paged list of fairs in a RecyclerView, using one of two row layouts chosen by the fair's
 * status. The base adapter's hooks supply the request URL, the page parameter name, extra query
 * parameters and the response class. The rows that come back are read from mDataList. Status 4
 * rows get a large banner layout and all other rows get a detailed card. Tapping either kind opens
 * the fair's detail screen with its id, name and status.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.FairAllSigningResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionListAdapter extends MyRefreshRecyclerBaseAdapter
{

	/**
	 * These two values are returned by getItemViewType and switched on in onCreateViewHolder and
	 * onBindViewHolder, so they must stay distinct constant expressions to be usable as case
	 * labels.
	 */
	private final int  viewTypeOngoing  = 1;
	private final int  viewTypeNormal   = 2;

	/**
	 * Holds the banner row used for status 4 fairs and sizes its image and divider once, when the
	 * holder is created.
	 */
	private class OngoingHolder extends RecyclerView.ViewHolder
	{
		public ImageView		image;
		public TextView			title;
		public RelativeLayout	container;
		public View				divider;

		public OngoingHolder( final View view )
		{
			super(view);
			this.image = (ImageView) view.findViewById(R.id.iv_fair_img);
			final ViewGroup.LayoutParams lp = this.image.getLayoutParams();
			// The image spans the screen width minus 20dp and keeps a 3:2 ratio; with a 1080 px
			// screen and dpToPx(20) giving 60 px, it becomes 1020 by 680 px.
			lp.width = ScreenUtils.getScreenWidth(ActionListAdapter.this.mContext) - ScreenUtils.dpToPx(20.0F);
			lp.height = lp.width * 2 / 3;
			this.image.setLayoutParams(lp);
			this.title = (TextView) view.findViewById(R.id.tv_fair_title);
			this.container = (RelativeLayout) view.findViewById(R.id.rl_item);
			this.divider = view.findViewById(R.id.line);
			final ViewGroup.LayoutParams lp1 = this.divider.getLayoutParams();
			// The divider is forced to the full screen width and a height of 10dp, so it separates
			// banner rows as a thick band.
			lp1.width = ScreenUtils.getScreenWidth(ActionListAdapter.this.mContext);
			lp1.height = ScreenUtils.dpToPx(10.0F);
			this.divider.setLayoutParams(lp1);
		}
	}

	/**
	 * Holds the card row used for every status other than 4.
	 */
	private class FairHolder extends RecyclerView.ViewHolder
	{
		public ImageView		image;
		public TextView			title;
		public TextView			time;
		public TextView			unit;
		public TextView			joinNumber;
		public TextView			flowerCount;
		public TextView			congratulationCount;
		public TextView			status;
		public RelativeLayout	clickArea;

		public FairHolder( final View view )
		{
			super(view);
			this.image = (ImageView) view.findViewById(R.id.iv_fair_img);
			this.title = (TextView) view.findViewById(R.id.tv_fair_title);
			this.time = (TextView) view.findViewById(R.id.tv_fair_time);
			this.unit = (TextView) view.findViewById(R.id.tv_fair_unit);
			this.joinNumber = (TextView) view.findViewById(R.id.tv_fair_join_number);
			this.flowerCount = (TextView) view.findViewById(R.id.tv_fair_flovers);
			this.congratulationCount = (TextView) view.findViewById(R.id.tv_fair_congratulations);
			this.status = (TextView) view.findViewById(R.id.tv_fair_status);
			this.clickArea = (RelativeLayout) view.findViewById(R.id.touch_helper_item);
		}
	}

	public ActionListAdapter( final Context context )
	{
		super(context, context.getString(R.string.no_data_tip));
	}

	/**
	 * The id is turned into a String by concatenation, so the detail screen receives the fair id
	 * as text, while the status is passed as its raw value.
	 */
	private void startDetail( final FairAbsInfoNew fairNow )
	{
		final Intent i = new Intent();
		i.setClass(this.mContext, FairDetailActivity.class);
		i.putExtra("com.fentavik.fairId", "" + fairNow.eId);
		i.putExtra("com.fentavik.title", fairNow.eName);
		i.putExtra("com.fentavik.status", fairNow.eStatus);
		this.mContext.startActivity(i);
	}

	/**
	 * Only status 4 selects the banner layout; every other status, including unknown ones, falls
	 * to the card layout.
	 */
	@Override
	public int getItemViewType( final int position )
	{
		final FairAbsInfoNew fair = (FairAbsInfoNew) this.mDataList.get(position);
		return fair.eStatus == 4 ? this.viewTypeOngoing : this.viewTypeNormal;
	}

	@Override
	public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position )
	{
		final FairAbsInfoNew fair = (FairAbsInfoNew) this.mDataList.get(position);
		// The type is recomputed from the same item, so the cast below matches the holder that
		// onCreateViewHolder built for this type.
		final int type = this.getItemViewType(position);
		if ( fair == null )
		{

		}
		else
		{
			switch ( type )
			{
				case viewTypeOngoing:
					final OngoingHolder myHolder = (OngoingHolder) holder;
					myHolder.title.setText(fair.eName);
					// The banner background is chosen at random on each bind, roughly half the
					// time for each drawable, so a row may change background when it is scrolled
					// back into view.
					final double val = 10 * Math.random();
					if ( val > 5 )
					{
						myHolder.image.setBackgroundResource(R.drawable.fair_ing_bg);
					}
					else
					{
						myHolder.image.setBackgroundResource(R.drawable.fair_ing_bg2);
					}

					// The listener captures this bind's fair, so a recycled holder always opens
					// the fair it currently shows.
					myHolder.container.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick( final View v )
						{
							ActionListAdapter.this.startDetail(fair);
						}
					});

					break;

				case viewTypeNormal:
					final FairHolder normalHolder = (FairHolder) holder;

					// 标题
					if ( !TextUtils.isEmpty(fair.eName) )
					{
						normalHolder.title.setText(fair.eName);
					}
					else
					{
						normalHolder.title.setText("");
					}
					// 主办单位
					if ( !TextUtils.isEmpty(fair.sponsor) )
					{
						normalHolder.unit.setText(fair.sponsor);
					}
					else
					{
						normalHolder.unit.setText("");
					}
					// 展会时间
					normalHolder.time.setText(fair.eTime);
					// 报名人数
					normalHolder.joinNumber.setText("" + fair.joinNum);

					// 图片
					final ViewGroup.LayoutParams lp = normalHolder.image.getLayoutParams();
					// The card image is a third of the screen wide with a 3:2 ratio, e.g. 360 by
					// 240 px on a 1080 px screen, and is reset on every bind.
					lp.width = ScreenUtils.getScreenWidth(this.mContext) / 3;
					lp.height = lp.width * 2 / 3;
					normalHolder.image.setLayoutParams(lp);
					normalHolder.image.setVisibility(View.VISIBLE);
					// 献花次数
					normalHolder.flowerCount.setText("" + fair.flowerNum);
					// 祝贺次数
					normalHolder.congratulationCount.setText("" + fair.congratulationNum);
					// 展会海报

					FacePhotoLoader.getInstance().loadImage(fair.eLogo, normalHolder.image);

					// 状态
					switch ( fair.eStatus )
					{
						case 2:
							normalHolder.status.setText(this.mContext.getResources().getString(R.string.action_status_registrate));
							normalHolder.status.setTextColor(this.mContext.getResources().getColor(R.color.blue));
							break;

						case 3:
							normalHolder.status.setText(this.mContext.getResources().getString(R.string.action_status_registrate));
							normalHolder.status.setTextColor(this.mContext.getResources().getColor(R.color.blue));
							break;

						case 4:
							normalHolder.status.setTextColor(this.mContext.getResources().getColor(R.color.attached_word_color));
							normalHolder.status.setText(this.mContext.getResources().getString(R.string.action_status_starting));
							break;

						case 5:
							normalHolder.status.setTextColor(this.mContext.getResources().getColor(R.color.attached_word_color));
							normalHolder.status.setText(this.mContext.getResources().getString(R.string.action_status_end));
							break;
						default:
							break;
					}

					normalHolder.clickArea.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick( final View v )
						{
							ActionListAdapter.this.startDetail(fair);
						}
					});
					break;
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType )
	{
		// getItemViewType only yields the two known types, so one of these branches always builds
		// the holder.
		View view = null;
		RecyclerView.ViewHolder v = null;
		switch ( viewType )
		{
			case viewTypeOngoing:
				// 进行中
				view = this.mInflater.inflate(R.layout.fair_starting_item, parent, false);
				v = new OngoingHolder(view);
				break;
			case viewTypeNormal:
				// 普通其它
				view = this.mInflater.inflate(R.layout.fair_lv_item, parent, false);
				v = new FairHolder(view);
				break;
		}

		return v;
	}

	/**
	 * The base adapter sends the page number under this query key.
	 */
	@Override
	public String onGetPageParameterKey()
	{
		return "pageIndex";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType()
	{
		// The base adapter parses each page's reply into this class, which onRefreshData then
		// casts back.
		return FairAllSigningResponse.class;
	}

	@Override
	public String onGetUrl()
	{
		return ApiUrls.getExhListUrl;
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData( final BaseResponse response, final int page )
	{
		// A missing reply or an empty data list returns null rather than an empty list.
		final FairAllSigningResponse responeData = (FairAllSigningResponse) response;
		if ( responeData == null || responeData.data.size() == 0 )
		{
			return null;
		}

		return responeData.data;
	}

	@Override
	public void onSetRequestParams( final HashMap<String, String> urlParams, final int pageIndex )
	{
		// The keyword is only sent when a search term is set, while page size 10 and isAll=1 go
		// with every request.
		if ( !TextUtils.isEmpty(this.searchKey) )
		{
			urlParams.put("keyword", this.searchKey);
		}
		urlParams.put("pageSize", "10");
		urlParams.put("isAll", "1");
	}

}
