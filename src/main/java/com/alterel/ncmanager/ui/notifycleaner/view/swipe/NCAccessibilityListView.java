/*
 * ListView that installs itself as its own scroll listener and forwards each scroll callback, in
 * registration order, to the listeners added through addOnScrollListeners. It also reshapes
 * vertical overscroll. When setEnableTop or setEnableBottom is on, overScrollBy widens the allowed
 * overscroll during touch, damps each step by the offset already reached, and reports that offset
 * to an OverScrollCallback. Exceptions from building per-item accessibility info are printed and
 * swallowed.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom ListView
 *
 */
public class NCAccessibilityListView extends ListView implements
		AbsListView.OnScrollListener {

	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

	public NCAccessibilityListView(Context context) {
		super(context);
		setup();
	}

	public NCAccessibilityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public NCAccessibilityListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		setOnScrollListener(this);

		// 1000 dp in pixels, for example 2000 px at density 2. It caps touch overscroll and scales
		// the damping below.
		maxOverScroll = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1000,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onInitializeAccessibilityNodeInfoForItem(View host, int position, AccessibilityNodeInfo info) {
		try {
			super.onInitializeAccessibilityNodeInfoForItem(host, position, info);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		synchronized (scrollListeners) {
			for (int i = 0, size = scrollListeners.size(); i < size; ++i) {
				scrollListeners.get(i).onScrollStateChanged(view, scrollState);
			}
		}
	}

	public void addOnScrollListeners(OnScrollListener onScrollListener) {
		synchronized (scrollListeners) {
			scrollListeners.add(onScrollListener);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		synchronized (scrollListeners) {
			for (int i = 0, size = scrollListeners.size(); i < size; ++i) {
				scrollListeners.get(i).onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	}

	private int maxOverScroll;
	private boolean enableBottom;
	private boolean enableTop;
	private OverScrollCallback overScrollListener;

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Only a non-negative scrollY is reshaped; other offsets reach super unchanged.
		if (scrollY >= 0 && (enableTop || enableBottom)) {
			if (isTouchEvent) {
				maxOverScrollY = maxOverScroll;
			} else {
				// During a fling the limit shrinks to 80% of the current offset, so scrollY 100
				// allows 80.
				maxOverScrollY = (int) (Math.abs(scrollY) * .8f);
			}
			// With maxOverScroll 2000, scrollY 500 gives t 0.5 and a factor of 0.5^1.5 ≈ 0.354, so
			// deltaY 10 becomes 3 after *= truncates to int. Past half of maxOverScroll, t is
			// negative, pow returns NaN, and the cast yields 0.
			final float t = 1 - ((Math.abs(scrollY) * 2.0f) / Math
					.abs(maxOverScroll));

			if (enableTop && enableBottom) {
				deltaY *= Math.pow(t, 1.5);
				if (overScrollListener != null) {
					overScrollListener.onOverScroll(scrollY);
				}
			} else if (enableTop) {
				// With only the top flag set, a positive delta while resting at scrollY 0 is
				// zeroed instead of damped. The bottom branch does the same for a negative delta.
				if (!(scrollY == 0 && deltaY > 0)) {
					deltaY *= Math.pow(t, 1.5);
					if (overScrollListener != null) {
						overScrollListener.onOverScroll(scrollY);
					}
				} else {
					deltaY = 0;
				}
			} else {
				if (!(scrollY == 0 && deltaY < 0)) {
					deltaY *= Math.pow(t, 1.5);
					if (overScrollListener != null) {
						overScrollListener.onOverScroll(scrollY);
					}
				} else {
					deltaY = 0;
				}
			}
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	public void setEnableBottom(boolean b) {
		enableBottom = b;
	}

	public void setEnableTop(boolean b) {
		enableTop = b;
	}

}
