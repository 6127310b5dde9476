/*
 * Tracks how far an AbsListView has scrolled in pixels and sets a view's alpha from that distance.
 * Each scroll event, and each return to the idle state, calls recordScrollPosition. That method
 * stores the height and top of the first visible child, keyed by adapter position, unless a
 * ScrollBlocker reports blocked. getScrollOffset rebuilds the distance from those stored rows, and
 * its ratio to fadeDistance becomes fadeView's alpha. Both callbacks stop early once the held
 * activity is finishing.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.listener;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

public class OnListViewScrollListener implements AbsListView.OnScrollListener {
	private Activity activity;
	private int firstVisiblePosition;
	private SparseArray<ChildMetrics> itemInfos = new SparseArray<ChildMetrics>();
	private ScrollBlocker scrollBlocker;
	private int fadeDistance;
	private View fadeView;

	private static class ChildMetrics {
		int height = 0;
		int top = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (activity != null) {
			if (activity.isFinishing()) {
				return;
			}
		}
		// 0 is SCROLL_STATE_IDLE, so the position is recorded again once scrolling settles.
		if (scrollState == 0) {
			recordScrollPosition(view, view.getFirstVisiblePosition());
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity != null) {
			if (activity.isFinishing()) {
				return;
			}
		}
		recordScrollPosition(view, firstVisibleItem);
	}

	private void recordScrollPosition(AbsListView view, int firstVisibleItem) {
		if (view != null) {
			if (scrollBlocker != null && scrollBlocker.isBlocked()) {
				return;
			}

			firstVisiblePosition = firstVisibleItem;
			View child0 = view.getChildAt(0);
			if (child0 != null) {
				ChildMetrics info = itemInfos.get(firstVisibleItem);
				if (info == null) {
					info = new ChildMetrics();
				}
				info.height = child0.getHeight();
				info.top = child0.getTop();
				itemInfos.append(firstVisibleItem, info);
				// An offset of 250 with fadeDistance 500 gives alpha 0.5; abs keeps the ratio
				// non-negative.
				setViewAlpha(Math
						.abs(getScrollOffset() * 1.0f / fadeDistance));
			}
		}
	}

	public void setViewAlpha(float ratio) {
		if (fadeView != null) {
			fadeView.setAlpha(ratio);
		}
	}

	/**
	 * Positions never recorded add nothing. Example: heights 100 and 120 stored for positions 0
	 * and 1, and position 2 first visible with top -30, give 100 + 120 + 30 = 250.
	 */
	public int getScrollOffset() {
		int offset = 0;
		for (int i = 0; i < firstVisiblePosition; i++) {
			ChildMetrics info = itemInfos.get(i);
			if (info != null) {
				offset += info.height;
			}
		}

		ChildMetrics info = itemInfos.get(firstVisiblePosition);
		if (info == null) {
			info = new ChildMetrics();
		}
		offset = offset - info.top;
		return offset;
	}

}
