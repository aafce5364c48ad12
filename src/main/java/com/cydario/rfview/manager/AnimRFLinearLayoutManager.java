package com.cydario.rfview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydario.rfview.AnimRFRecyclerView;

/**
 * Vertical linear layout for an AnimRFRecyclerView: a drag past the top of the list opens the
 * refresh header, and a drag back up closes an open header before the list scrolls.
 */
public class AnimRFLinearLayoutManager extends LinearLayoutManager {

	/**
	 * Set only while attached to an AnimRFRecyclerView. Otherwise scrolling is plain
	 * LinearLayoutManager scrolling.
	 */
	private AnimRFRecyclerView recyclerView;

	public AnimRFLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		recyclerView = view instanceof AnimRFRecyclerView ? (AnimRFRecyclerView) view : null;
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerView = null;
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (recyclerView == null) {
			return super.scrollVerticallyBy(dy, recycler, state);
		}
		// A scroll toward the end first closes an open header; only what is left moves the list.
		int left = dy > 0 ? recyclerView.pullHeader(dy) : dy;
		int scrolled = super.scrollVerticallyBy(left, recycler, state);
		// Entered only when the list stopped short of the whole drag toward the top.
		if (dy < 0 && scrolled > dy) {
			// The part of the drag the list could not scroll past its top pulls the header.
			return scrolled + (dy - scrolled - recyclerView.pullHeader(dy - scrolled));
		}
		// The part the header took counts as scrolled, so the whole drag is reported as used and
		// not as having hit the list's edge.
		return scrolled + (dy - left);
	}
}
