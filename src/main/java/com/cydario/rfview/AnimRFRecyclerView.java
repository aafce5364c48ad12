package com.cydario.rfview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

import java.util.ArrayList;

/**
 * RecyclerView with a pull-to-refresh header (an AnimView), optional extra header views and a
 * load-more footer. The adapter given to setAdapter is wrapped, so getAdapter() returns the
 * wrapper whose positions count the header views first and the footer last.
 */
public class AnimRFRecyclerView extends RecyclerView {

	/** Which ends of the list load data. */
	public enum Mode {
		/** Pull to refresh and load more at the end. */
		PULL_REFRESH_BOTH,
		/** Pull to refresh; the end only shows the footer's state. */
		PULL_REFRESH_START,
		/** Pull to refresh only, without a footer; the base adapters never change this mode. */
		PULL_REFRESH_ONLY_START
	}

	/** What the footer says. */
	public enum FooterViewState {
		/**
		 * NO_SHOW always hides the footer. NO_DATA shows it even with no rows. The other states
		 * show it only while the given adapter has rows.
		 */
		NO_SHOW, HAS_MORE, NO_MORE, NO_DATA, NET_NO_WORK
	}

	/** Asked for data by the pull at the top and by reaching the footer. */
	public interface LoadDataListener {
		/**
		 * Called from setRefresh(true) or executeRefresh, before either returns.
		 */
		void onRefresh();

		/**
		 * Called once each time the footer is reached. It is not called again until
		 * setFootViewRefreshString or setMode ends that load.
		 */
		void onLoadMore();
	}

	/**
	 * The refresh header is always the first entry, so it is position 0. Added headers follow in
	 * the order they were added.
	 */
	private final ArrayList<View> headerViews = new ArrayList<View>();
	private LinearLayout refreshHeader;
	private AnimView rfAnimView;
	private ImageView headerImage;
	private TextView footerView;
	private WrapAdapter wrapAdapter;
	private LoadDataListener loadDataListener;

	private Mode mode = Mode.PULL_REFRESH_BOTH;
	private FooterViewState footerState = FooterViewState.HAS_MORE;
	private String footerText = "";
	private boolean isRefreshing;
	private boolean isLoadingMore;
	private boolean parentScroll;
	/** Set when a refresh ends while the circle still shows: the header closes once it is gone. */
	private boolean closeOnReset;

	/** Height of the open header while refreshing, and the pull needed to start a refresh. */
	private int refreshHeight;
	/**
	 * A pull never opens the header past this.
	 */
	private int maxPullHeight;
	private int headerHeight;
	private float scaleRatio = 1.5f;
	private float headerImageMinAlpha = 0.5f;
	private long headerImageDurationMillis = 300;

	public AnimRFRecyclerView(Context context) {
		this(context, null);
	}

	public AnimRFRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimRFRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshHeight = AnimView.dpToPx(context, 50);
		maxPullHeight = AnimView.dpToPx(context, 100);

		refreshHeader = new LinearLayout(context);
		refreshHeader.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity keeps the circle against the rows while the header opens.
		refreshHeader.setGravity(Gravity.BOTTOM);
		// Height 0 keeps the header closed until a pull or a refresh opens it.
		refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		rfAnimView = new AnimView(context);
		rfAnimView.setMaxHeight(refreshHeight);
		rfAnimView.setLoadingProgressInvisiableListener(new AnimView.LoadingListener() {
			@Override
			public void onReset() {
				// The circle has shrunk away after the refresh, or was put away: close the header,
				// unless a pull is opening it.
				if (!isRefreshing && (closeOnReset || getScrollState() != SCROLL_STATE_DRAGGING)) {
					setHeaderHeight(0);
				}
				closeOnReset = false;
			}

			@Override
			public void onRefreshStart() {
				// The data was already asked for when the refresh was set; the circle only spins.
			}
		});
		// The header can open on a pull while the circle is still hidden; it only shows once a
		// refresh starts.
		rfAnimView.setVisibility(View.GONE);
		refreshHeader.addView(rfAnimView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
		headerViews.add(refreshHeader);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = AnimView.dpToPx(context, 12);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setTextColor(getResources().getColor(R.color.content_text_gray));
		// The one footer view serves the footer row of every wrapper. setFootViewRefreshString
		// works on it even before setAdapter.
		footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setColor(int progressColor, int pointColor) {
		rfAnimView.setColor(progressColor, pointColor);
	}

	public AnimView getRfAnimView() {
		return rfAnimView;
	}

	/** Adds a view under the refresh header, above the adapter's rows. */
	public void addHeaderView(View header) {
		if (header.getLayoutParams() == null) {
			header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		headerViews.add(header);
		if (wrapAdapter != null) {
			// The header rows shift the position of every row after them, so the whole list is
			// rebound.
			wrapAdapter.notifyDataSetChanged();
		}
	}

	/** The number of header rows, the refresh header included. */
	public int getHeaderViewSize() {
		return headerViews.size();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Each call builds a new wrapper. With null, updateFooter below hides the footer unless
		// the state is NO_DATA.
		wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
		if (wrapAdapter != null) {
			// The base adapters also notify the wrapper itself; any change may show or hide the footer.
			wrapAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					updateFooter();
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					updateFooter();
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					updateFooter();
				}
			});
		}
		// Sets the footer for the new adapter's rows at once, without waiting for a change.
		updateFooter();
	}

	public void setLoadDataListener(LoadDataListener loadDataListener) {
		this.loadDataListener = loadDataListener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// A pending load-more is dropped and the footer goes back to HAS_MORE, so the next time
		// the end is reached it loads again.
		if (isLoadingMore) {
			isLoadingMore = false;
			footerState = FooterViewState.HAS_MORE;
			footerText = "";
		}
		updateFooter();
	}

	public Mode getMode() {
		return mode;
	}

	/** Shows the footer for the state; an empty text gives the state's own words. */
	public void setFootViewRefreshString(FooterViewState state, String text) {
		// Besides setMode, this is the only way to clear isLoadingMore, which checkLoadMore needs
		// cleared before it asks again.
		isLoadingMore = false;
		footerState = state;
		footerText = text == null ? "" : text;
		updateFooter();
	}

	/**
	 * true opens the header with the spinning circle and asks the listener for fresh data; false
	 * ends the refresh.
	 */
	public void setRefresh(boolean refresh) {
		if (!refresh) {
			refreshComplate();
			return;
		}
		// A second true while refreshing asks the listener for nothing more.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		// A pull already taller than refreshHeight keeps its height.
		setHeaderHeight(Math.max(headerHeight, refreshHeight));
		rfAnimView.setVisibility(View.VISIBLE);
		// The listener's onRefresh runs before setRefresh returns.
		executeRefresh();
	}

	/** Asks the listener for fresh data at once, whatever the header shows. */
	public void executeRefresh() {
		// Without a listener the request is dropped, not kept for later.
		if (loadDataListener != null) {
			loadDataListener.onRefresh();
		}
	}

	/** Ends the refresh: the circle shrinks away and then the header closes. */
	public void refreshComplate() {
		isRefreshing = false;
		rfAnimView.setVisibility(View.GONE);
		closeOnReset = rfAnimView.getVisibility() == View.VISIBLE;
		if (!closeOnReset) {
			setHeaderHeight(0);
		}
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	public void setIsRefreshing(boolean isRefreshing) {
		// Only the flag changes: the header neither opens nor closes and the listener is not
		// called. The flag still gates pullHeader and checkLoadMore.
		this.isRefreshing = isRefreshing;
	}

	/**
	 * true when a parent passes the scroll states on through handleScrollState, so they are not
	 * handled twice.
	 */
	public void setParentScroll(boolean parentScroll) {
		this.parentScroll = parentScroll;
	}

	/** A scroll state passed on by the parent: an idle list at its footer loads more. */
	public void handleScrollState(int state) {
		if (state == SCROLL_STATE_IDLE) {
			checkLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (!parentScroll) {
			handleScrollState(state);
		}
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// Only a scroll toward the end can bring the footer into view.
		if (dy > 0) {
			checkLoadMore();
		}
	}

	/** Asks the listener for the next page once the footer of a list with rows comes into view. */
	private void checkLoadMore() {
		// No load-more in the other modes, during a refresh, or for an empty list, whose footer
		// shows only NO_DATA.
		if (mode != Mode.PULL_REFRESH_BOTH || isLoadingMore || isRefreshing || loadDataListener == null
				|| wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0) {
			return;
		}
		LayoutManager layoutManager = getLayoutManager();
		// The footer is the last position, so it must be at least partly visible. With any other
		// layout manager the list never loads more.
		if (!(layoutManager instanceof LinearLayoutManager)
				|| ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() < wrapAdapter.getItemCount() - 1) {
			return;
		}
		// Stays set until setFootViewRefreshString or setMode. Meanwhile updateFooter leaves the
		// loading text in place.
		isLoadingMore = true;
		footerView.setVisibility(View.VISIBLE);
		footerView.setText(R.string.rf_footer_loading);
		loadDataListener.onLoadMore();
	}

	private void updateFooter() {
		// The loading text stays until the load is ended.
		if (isLoadingMore) {
			return;
		}
		boolean hasRows = wrapAdapter != null && wrapAdapter.inner.getItemCount() > 0;
		boolean show = mode != Mode.PULL_REFRESH_ONLY_START && footerState != FooterViewState.NO_SHOW
				&& (hasRows || footerState == FooterViewState.NO_DATA);
		footerView.setVisibility(show ? View.VISIBLE : View.GONE);
		// A non-empty text wins over the state's own words.
		if (footerText.length() > 0) {
			footerView.setText(footerText);
		} else if (footerState == FooterViewState.NO_MORE) {
			footerView.setText(R.string.rf_footer_no_more);
		} else if (footerState == FooterViewState.NO_DATA) {
			footerView.setText(R.string.rf_footer_no_data);
		} else if (footerState == FooterViewState.NET_NO_WORK) {
			footerView.setText(R.string.net_no_work);
		} else {
			footerView.setText(R.string.rf_footer_has_more);
		}
	}

	// ---- the pull at the top, reported by AnimRFLinearLayoutManager ----

	/**
	 * Takes a scroll the list could not make past its top (distance below 0) into the header, or a
	 * scroll back up out of an open header (distance above 0); returns the part left for the list.
	 */
	public int pullHeader(int distance) {
		// Flings and scrolls during a refresh move only the list.
		if (isRefreshing || getScrollState() != SCROLL_STATE_DRAGGING) {
			return distance;
		}
		if (distance < 0) {
			// The header opens by half the drag, capped at maxPullHeight: from 40 px, a drag of
			// -30 opens it to 55. Integer division makes a drag of -1 open nothing.
			setHeaderHeight(Math.min(maxPullHeight, headerHeight - distance / 2));
			return 0;
		}
		if (headerHeight > 0) {
			// An open header closes first and the rest scrolls the list: with a header of 30 and a
			// distance of 50, 20 is left for the list.
			int taken = Math.min(headerHeight, distance);
			setHeaderHeight(headerHeight - taken);
			return distance - taken;
		}
		return distance;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// Acts only on release or cancel, never during a refresh or with the header closed.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isRefreshing && headerHeight > 0) {
			// A pull past the refresh height starts a refresh; a shorter one springs back.
			if (headerHeight >= refreshHeight) {
				setRefresh(true);
			} else {
				animateHeaderTo(0);
			}
		}
		return super.onTouchEvent(e);
	}

	private void animateHeaderTo(int height) {
		// Starts from the current height, which may be partway through a pull.
		ValueAnimator animator = ValueAnimator.ofInt(headerHeight, height);
		animator.setDuration(headerImageDurationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/** Opens the header to the height; a header image grows and brightens with it. */
	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		// An image not yet measured is not scaled or faded.
		int imageHeight = headerImage == null ? 0 : headerImage.getMeasuredHeight();
		ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
		// Without an image, the header takes the height and the circle keeps its full height at
		// the bottom. With one, the header wraps the image and the circle takes the height.
		params.height = headerImage == null ? headerHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
		((LinearLayout.LayoutParams) rfAnimView.getLayoutParams()).height = headerImage == null ? refreshHeight : headerHeight;
		if (headerImage != null && imageHeight > 0) {
			// With maxPullHeight 100, header 50, scaleRatio 1.5 and min alpha 0.5: pulled is 0.5,
			// the scale 1.25 and the alpha 0.75.
			float pulled = Math.min(1f, headerHeight / (float) maxPullHeight);
			headerImage.setScaleX(1 + (scaleRatio - 1) * pulled);
			headerImage.setScaleY(1 + (scaleRatio - 1) * pulled);
			headerImage.setAlpha(headerImageMinAlpha + (1 - headerImageMinAlpha) * pulled);
		}
		refreshHeader.requestLayout();
	}

	/** The scale a header image reaches at the longest pull. */
	public void setScaleRatio(float scaleRatio) {
		this.scaleRatio = scaleRatio;
	}

	/** The alpha of a header image while the header is closed. */
	public void setHeaderImageMinAlpha(float minAlpha) {
		this.headerImageMinAlpha = minAlpha;
		// The next setHeaderHeight with a measured image sets the alpha again from the pull.
		if (headerImage != null) {
			headerImage.setAlpha(minAlpha);
		}
	}

	/** An image shown at the top of the refresh header, above the circle. */
	public void setHeaderImage(ImageView headerImage) {
		if (this.headerImage != null) {
			// Only one image is in the header at a time.
			refreshHeader.removeView(this.headerImage);
		}
		this.headerImage = headerImage;
		headerImage.setAlpha(headerImageMinAlpha);
		// Index 0 puts it above the circle.
		refreshHeader.addView(headerImage, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Switches the header layout to wrap the image at the current height.
		setHeaderHeight(headerHeight);
	}

	/** How long an open header takes to spring back. */
	public void setHeaderImageDurationMillis(long durationMillis) {
		this.headerImageDurationMillis = durationMillis;
	}

	/**
	 * The adapter seen by the RecyclerView: header rows, then the given adapter's rows, then the
	 * footer row. Changes the given adapter announces are passed on shifted by the header rows.
	 */
	private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {
		/**
		 * Header types run up from MIN_VALUE, one per header view, so each header view gets its
		 * own holder. The given adapter's types must stay clear of this range and of TYPE_FOOTER.
		 * At 10000 header views the header types would reach TYPE_FOOTER.
		 */
		private static final int TYPE_HEADER = Integer.MIN_VALUE;
		private static final int TYPE_FOOTER = Integer.MIN_VALUE + 10000;

		final Adapter inner;

		WrapAdapter(Adapter inner) {
			this.inner = inner;
			inner.registerAdapterDataObserver(new AdapterDataObserver() {
				@Override
				public void onChanged() {
					// The wrapper's own observer then updates the footer.
					notifyDataSetChanged();
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount) {
					// Inner position 0 is wrapper position headerViews.size().
					notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
				}

				@Override
				public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
					notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
				}

				@Override
				public void onItemRangeInserted(int positionStart, int itemCount) {
					notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
				}

				@Override
				public void onItemRangeRemoved(int positionStart, int itemCount) {
					notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
				}

				@Override
				public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			// The footer row is always counted, even when it is hidden in PULL_REFRESH_ONLY_START.
			return headerViews.size() + inner.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerViews.size()) {
				return TYPE_HEADER + position;
			}
			if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return inner.getItemViewType(position - headerViews.size());
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_FOOTER) {
				// Header and footer rows hold their one existing view; nothing is inflated.
				return new ViewHolder(footerView) {
				};
			}
			if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
				return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
				};
			}
			return inner.onCreateViewHolder(parent, viewType);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(ViewHolder holder, int position) {
			int row = position - headerViews.size();
			// Header and footer rows have nothing to bind.
			if (row >= 0 && row < inner.getItemCount()) {
				inner.onBindViewHolder(holder, row);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onBindViewHolder(ViewHolder holder, int position, java.util.List<Object> payloads) {
			int row = position - headerViews.size();
			if (row >= 0 && row < inner.getItemCount()) {
				inner.onBindViewHolder(holder, row, payloads);
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onViewRecycled(ViewHolder holder) {
			// Only holders the given adapter created go back to it.
			if (holder.itemView != footerView && !headerViews.contains(holder.itemView)) {
				inner.onViewRecycled(holder);
			}
		}
	}
}
