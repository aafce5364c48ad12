/*
 * Wraps an AnimRFRecyclerView in a FrameLayout so that a full-size empty view can sit over the
 * same area. Adapter, layout manager, decoration, refresh, mode and header-image settings are
 * passed straight to the inner list. Every constructor chains to the three-argument one, which
 * builds the inner list once in initView, and every other method assumes that list exists. Callers
 * switch between the list and the empty view, and setRefresh hides the empty view before starting
 * a refresh. A scroll listener can report the first visible item and reset the refresh animation
 * once the list has left the top.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentavik.R;
import com.cydario.rfview.AnimRFRecyclerView;
import com.cydario.rfview.AnimView;

public class MyRefreshRecyclerView extends FrameLayout {

	private String TAG = MyRefreshRecyclerView.class.getSimpleName();

	private Context mContext;
	private AnimRFRecyclerView animRFRecyclerView;
	private View emptyView;

	public MyRefreshRecyclerView(Context context) {
		this(context, null);
	}

	public MyRefreshRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// The inner list is created in code with the constructor's context and tinted from two
		// color resources before it is added.
		animRFRecyclerView = new AnimRFRecyclerView(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animRFRecyclerView.setColor(getResources().getColor(R.color.rc_progress_color), getResources().getColor(R.color.rc_point_color));
		// This is the first child, so any view added later through setEmptyView is drawn above it
		// in the FrameLayout.
		addView(animRFRecyclerView, layoutParams);
	}

	public AnimRFRecyclerView getAnimRFRecyclerView() {
		return animRFRecyclerView;
	}

	public void addHeaderView(View header) {
		animRFRecyclerView.addHeaderView(header);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		animRFRecyclerView.setAdapter(adapter);
	}

	public void setLayoutManager(RecyclerView.LayoutManager mLayoutManager) {
		animRFRecyclerView.setLayoutManager(mLayoutManager);
	}

	public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
		animRFRecyclerView.addItemDecoration(itemDecoration);
	}

	public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
		animRFRecyclerView.removeItemDecoration(decoration);
	}

	public void startRefresh() {
		// Only starts the refresh; unlike setRefresh it leaves the empty view and the list
		// visibility as they are.
		animRFRecyclerView.executeRefresh();
	}

	public void refreshComplate() {
		animRFRecyclerView.refreshComplate();
	}

	public void setLoadDataListener(AnimRFRecyclerView.LoadDataListener loadDataListener) {
		animRFRecyclerView.setLoadDataListener(loadDataListener);
	}

	/**
	 * 设置刷新模式
	 */
	public void setMode(AnimRFRecyclerView.Mode mode) {
		animRFRecyclerView.setMode(mode);
	}

	/**
	 * 放大倍数
	 */
	public void setScaleRatio(float scaleRatio) {
		animRFRecyclerView.setScaleRatio(scaleRatio);
	}

	/**
	 * 背景图的透明度
	 */
	public void setHeaderImageMinAlpha(float minAlpha) {
		animRFRecyclerView.setHeaderImageMinAlpha(minAlpha);
	}

	public void setHeaderImage(ImageView headerImage) {
		animRFRecyclerView.setHeaderImage(headerImage);
	}

	public void setHeaderImageDurationMillis(long durationMillis) {
		animRFRecyclerView.setHeaderImageDurationMillis(durationMillis);
	}

	/**
	 * Each call adds another child, and the field keeps only the latest one, so setEmptyViewGon
	 * and setRefresh hide only that view.
	 */
	public void setEmptyView(View childView) {
		this.emptyView = childView;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(childView, layoutParams);
	}

	public void setEmptyViewGon() {
		if (null != emptyView) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the empty view and forces the list visible before handing the flag on, so the refresh
	 * animation is not covered by the empty view.
	 */
	public void setRefresh(boolean refresh) {
		if (null != emptyView) {
			emptyView.setVisibility(View.GONE);
		}
		animRFRecyclerView.setVisibility(View.VISIBLE);
		animRFRecyclerView.setRefresh(refresh);
	}

	/**
	 * A LinearLayoutManager jumps at once with offset 0, so the item's top lines up with the
	 * list's top edge; any other manager gets an animated scroll that stops once the item is in
	 * view.
	 */
	public void moveToPosition(int position) {
		RecyclerView.LayoutManager mLayoutManager = animRFRecyclerView.getLayoutManager();
		if (mLayoutManager instanceof LinearLayoutManager) {
			((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(position, 0);
		} else {
			animRFRecyclerView.smoothScrollToPosition(position);
		}
	}

	public void smoothToPosition(int position) {
		animRFRecyclerView.smoothScrollToPosition(position);
	}

	public interface MyRefreshViewFirstVisiablePosition {
		public void firstVisiableItemPosition(int firstVisiableItemPosition);
	}

	/**
	 * Each call registers one more listener. The work happens only when the scroll state changes,
	 * not on every scrolled pixel.
	 */
	public void setMyOnScrollChangeListener(final MyRefreshViewFirstVisiablePosition listener) {
		animRFRecyclerView.setParentScroll(true);
		animRFRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int i, int i1) {
				super.onScrolled(recyclerView, i, i1);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
				// Any manager that is neither linear nor grid reports position 0, so the reset
				// block below is skipped for it.
				int firstVisiableItemPosition = 0;
				if (mLayoutManager instanceof LinearLayoutManager) {
					firstVisiableItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
					listener.firstVisiableItemPosition(firstVisiableItemPosition);
				} else if (mLayoutManager instanceof GridLayoutManager) {
					firstVisiableItemPosition = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
					listener.firstVisiableItemPosition(firstVisiableItemPosition);
				} else {
					firstVisiableItemPosition = 0;
					listener.firstVisiableItemPosition(firstVisiableItemPosition);
				}
				// Only when the list has moved off its first item, for example when item 3 is the
				// top row. A visible, drawn animation view is then handled in one of two ways. If
				// the list still counts as refreshing but the animation has not started its own
				// refresh, the flag is cleared and executeRefresh runs again. Otherwise the view
				// is only hidden and reset, and only if it had started.
				if (firstVisiableItemPosition > 0) {
					AnimView rfAnimView = animRFRecyclerView.getRfAnimView();
					if (null != rfAnimView && rfAnimView.getVisibility() == View.VISIBLE && rfAnimView.getIsOnDraw()) {
						if (animRFRecyclerView.isRefreshing() && !rfAnimView.getStartRefresh()) {
							animRFRecyclerView.setIsRefreshing(false);
							animRFRecyclerView.executeRefresh();

							rfAnimView.setVisibility(GONE);
							rfAnimView.reset();
						} else {
							if (null != rfAnimView && rfAnimView.getStartRefresh()) {
								rfAnimView.setVisibility(GONE);
								rfAnimView.reset();
							}
						}
					} else {
						if (null != rfAnimView && rfAnimView.getStartRefresh()) {
							rfAnimView.setVisibility(GONE);
							rfAnimView.reset();
						}
					}

				}
				// Forwarded on every state change, whichever branch ran above.
				animRFRecyclerView.handleScrollState(newState);
			}
		});
	}

	/**
	 * 设置不显示文字的footer
	 */
	public void setNoShowFooterText() {
		// Switches the footer to NO_SHOW with empty text.
		animRFRecyclerView.setFootViewRefreshString(AnimRFRecyclerView.FooterViewState.NO_SHOW, "");
	}

}
