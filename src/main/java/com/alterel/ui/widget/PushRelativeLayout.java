/*
 * Lets a vertical drag resize pushView between collapsedHeight and expandedHeight, working
 * together with a ListView. onInterceptTouchEvent records the start point on DOWN. It takes over a
 * MOVE once the move is mostly vertical and past the touch slop, except for a downward drag while
 * the list is not at its top. onTouchEvent then changes the height by two thirds of each finger
 * movement and, on UP or CANCEL, snaps to one end through applyHeight. applyHeight also reports
 * progress to the StatusChangeListener and can fade the title view. Nothing happens until
 * setSupportPush(true), and listView and pushView are used during touch handling, so both must be
 * non-null by then.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

public class PushRelativeLayout extends RelativeLayout {
	/**
	 * onPullDown and onPushUp fire on each intercepted MOVE, by direction, until a drag starts.
	 * onProgressChanged gets a value from 0 to 1 from applyHeight.
	 */
	public interface StatusChangeListener {
		void onPullDown();

		void onPushUp();

		void onProgressChanged(float aProgress);
	}

	private View pushView;
	private View titleView;
	private float touchDownY;
	private float lastTouchY;
	private int contentStartHeight;
	private ListView listView;
	/**
	 * True from the intercepted MOVE that starts a drag until UP or CANCEL. onTouchEvent ignores
	 * every event while it is false.
	 */
	private boolean pushing = false;
	private int collapsedHeight; // 收起状态的高度（最小高度）
	private int expandedHeight; // 展开状态的高度（最大高度）
	private float interceptStartY;
	private float interceptStartX;
	private int touchSlop;
	private boolean supportPush = false;
	private TitleAnimator titleAnimator = null;
	private StatusChangeListener statusListener = null;
	private boolean alphaTopEnabled = false;
	private float topTextSize = 0.0f;
	/**
	 * When true, release snaps by drag direction instead of by how far the height got.
	 */
	private boolean pushFromBottom = false;
	/**
	 * Subtracted from the span in the progress formula, so progress reaches 1 that many pixels
	 * early.
	 */
	private int minHeight = 0;

	public PushRelativeLayout(Context context) {
		super(context);
		initTouchSlop();
	}

	public PushRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public PushRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}

	private void initTouchSlop() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!supportPush) {
			return false;
		}
		int action = ev.getAction();
		// A downward drag is left to the list unless the list shows its first item flush with the
		// top.
		if (action == MotionEvent.ACTION_MOVE
				&& ev.getY() - interceptStartY > 0) {// 下拉
			if (listView.getFirstVisiblePosition() != 0) {
				return false;
			}
			View child = listView.getChildAt(0);
			if (child != null && child.getTop() < 0) {
				return false;
			}
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (pushing) {
				return true;
			}
			float moveY = ev.getY();
			float moveX = ev.getX();
			if (interceptStartY > moveY) {
				if (statusListener != null)
					statusListener.onPushUp();
			} else {
				if (statusListener != null)
					statusListener.onPullDown();
			}
			// Already fully expanded, and an upward drag would only grow it, so the move is left
			// to the children.
			if (pushView.getHeight() == expandedHeight && moveY < interceptStartY)
				break;
			// Example with a slop of 8: moving 12px down and 5px sideways starts a drag, but 12px
			// down and 15px sideways does not.
			if (Math.abs(moveY - interceptStartY) > touchSlop
					&& Math.abs(moveY - interceptStartY) > Math
							.abs(moveX - interceptStartX)) {
				pushing = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getY();
			lastTouchY = touchDownY;
			contentStartHeight = pushView.getHeight();
			interceptStartY = ev.getY();
			interceptStartX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pushing = false;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pushing) {
			return false;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = ev.getY();
			contentStartHeight = pushView.getHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = ev.getY();
			float delta = currentY - lastTouchY;
			// Example: the finger moves up 30px, so delta is -20 and the height grows by 20. A
			// drag upward expands the view.
			delta = delta / 1.5f;
			lastTouchY = currentY;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pushView
					.getLayoutParams();
			params.height += -delta;
			if (params.height < collapsedHeight) {
				params.height = collapsedHeight;
			} else if (params.height > expandedHeight) {
				params.height = expandedHeight;
			}
			pushView.setLayoutParams(params);
			if (params.height > 0 && params.height < collapsedHeight) {
				listView.setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pushing = false;
			float yy = ev.getY();
			boolean open = false;
			if (pushFromBottom) {
				open = touchDownY > yy;
			} else {
				// Example: collapsed 100 and expanded 400 give a span of 300, and a third of it is
				// 100. Releasing with the height above 200px therefore expands.
				open = ((pushView.getHeight() - collapsedHeight) > ((expandedHeight - collapsedHeight) / 3));
			}
			if (open) { // 向上推
				applyHeight(expandedHeight);
			} else { // 向下拉
				applyHeight(collapsedHeight);
			}
			break;
		default:
			return false;
		}

		return true;
	}

	public void setTitleAnimator(TitleAnimator aTitleAnimator) {
		titleAnimator = aTitleAnimator;
	}
	
	/**
	 * Clamps the target into the collapsed to expanded range before reporting or applying it.
	 */
	@SuppressLint("NewApi") private void applyHeight(int toValue) {
		if (toValue > expandedHeight) {
			toValue = expandedHeight;
		}
		if (toValue < collapsedHeight) {
			toValue = collapsedHeight;
		} 
		if(statusListener != null) {
			// Example: collapsed 100, expanded 400, minHeight 0, target 250 gives a progress of
			// 150 / 300 = 0.5. The title alpha below is then 1 - 0.5 = 0.5, so the title fades as
			// the view expands.
			float progress = (expandedHeight <= (toValue + minHeight)) ? 1.0f : (float)(toValue - collapsedHeight) / (float)(expandedHeight - collapsedHeight - minHeight);
			statusListener.onProgressChanged(progress);
		}
		float alpha = 1.f - (float) (toValue - collapsedHeight) / (float) (expandedHeight - collapsedHeight);
		if(alphaTopEnabled) {
			if(titleView instanceof TextView) {
				ColorStateList colors = ((TextView)titleView).getTextColors();
				// Negative alpha is clamped to 0 before it is scaled to 0 to 255. The text size is
				// scaled by the same factor.
				colors = colors.withAlpha((int)((alpha < 0 ? 0 : alpha) * 255));
				((TextView)titleView).setTextColor(colors);
				((TextView)titleView).setTextSize(topTextSize * alpha);
			} else {
				ViewHelper.setAlpha(titleView, alpha);
			}
		}
		LayoutParams params = (RelativeLayout.LayoutParams) pushView
				.getLayoutParams();
		params.height = toValue;
		pushView.setLayoutParams(params);
	}

	public void setSupportPush(boolean supportPush) {
		this.supportPush = supportPush;
	}

	public void setAlphaTopView() {
		alphaTopEnabled = true;
	}
	
	public void setOnStatusChangeListener(StatusChangeListener listener) {
		statusListener = listener;
	}
	
	public void setMinHight(int aMinHeight) {
		minHeight = aMinHeight;
	}
}
