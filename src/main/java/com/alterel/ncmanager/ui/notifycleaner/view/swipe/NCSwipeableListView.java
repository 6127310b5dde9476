/*
 * ListView whose rows can be dragged sideways and dismissed, with each gesture tracked in
 * swipeState. A down event records the touch point, the row under it and, for swipeable rows, a
 * VelocityTracker. Moves become a drag once horizontal travel passes the touch slop while vertical
 * travel stays under it; the drag shifts and fades the row. On release the row either animates
 * out, when it moved past half its width or was flung fast enough, or springs back, and up or
 * cancel clear the gesture through resetSwipe. Batch animations, damped overscroll and
 * scroll-listener fan-out sit alongside this.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alterel.ncmanager.R;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NCSwipeableListView extends ListView implements
		AbsListView.OnScrollListener {

	private int maxOverScroll;
	private boolean enableBottom;
	private boolean enableTop;

	public NCSwipeableListView(Context context) {
		this(context, null);
	}

	public NCSwipeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NCSwipeableListView(Context context, AttributeSet attrs, int defStyle) {
		// Goes through the four-argument constructor, which calls the Lollipop-level ListView
		// constructor before init.
		this(context, attrs, defStyle, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NCSwipeableListView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * canDismiss is asked with the touched adapter position before a drag starts; false keeps the
	 * row from moving.
	 */
	public static interface DismissCallback {
		void onDismiss(int position, boolean hit);

		boolean canDismiss(int position);
	}

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Holds only until init replaces it with the platform short animation time.
	 */
	private long animationDuration = 200;

	private View swipingView;
	private VelocityTracker velocityTracker;
	private float downX, downY;
	private int swipingViewWidth;
	private int activePosition;

	/**
	 * SWIPE_ANIMATING is set by cancelSwipeIfScrolling once the list itself scrolls. handleMove
	 * and handleRelease then ignore the rest of the gesture until resetSwipe.
	 */
	private static final int SWIPE_NONE = 0;
	private static final int SWIPE_DRAGING = 1;
	private static final int SWIPE_ANIMATING = 2;
	private int swipeState;

	/**
	 * Mirror the views added through the header and footer overrides so isSwipeBlocked can
	 * recognise them.
	 */
	private ArrayList<View> headerViews = new ArrayList<View>();
	private ArrayList<View> footerViews = new ArrayList<View>();
	/**
	 * Reflective handle to AbsListView's private touch-mode field, resolved on first use.
	 */
	private Field touchModeField = null;

	/**
	 * Recorded so cancelWobble and cancelSwipeAnimations can stop the animations later.
	 */
	private List<AnimatorSet> animatorSets = new ArrayList<AnimatorSet>();
	private List<ViewPropertyAnimator> viewAnimators = new ArrayList<ViewPropertyAnimator>();

	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

	private void init() {
		ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
		touchSlop = viewConfiguration.getScaledTouchSlop();

		// A fling must reach eight times the system minimum before it alone dismisses a row.
		minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 8;
		maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

		maxOverScroll = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1000,
				getResources().getDisplayMetrics());

		animationDuration = getContext().getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		setOnScrollListener(this);
	}

	/**
	 * Returns the tracker to its pool and clears the row, so a move or release without a fresh
	 * down finds nothing to act on.
	 */
	private void resetSwipe() {
		swipeState = SWIPE_NONE;
		activePosition = ListView.INVALID_POSITION;
		swipingView = null;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean value;
		try {
			// An exception from dispatch is printed and posted as an ErrorReportRunnable to the
			// background handler, and the event is reported as consumed.
			value = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			reportError("[WARNING] NCSwipeableListView dispatchTouchEvent:",
					e, false);
			value = true;
		}
		return value;
	}

	private void reportError(String str, Throwable paramThrowable, boolean flag) {
		BackgroundThread.getHandler().post(
				new ErrorReportRunnable(this, str, paramThrowable, flag));
	}

	protected boolean interceptTouchEventSafely(MotionEvent event) {
		try {
			// A failure inside the platform intercept counts as not intercepting.
			return super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Super runs first so ListView sees every event; its answer is returned unless a drag
		// begins.
		boolean superResult = interceptTouchEventSafely(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// No break: the down falls through to handleMove, which returns false because deltaX
			// is 0 and cannot exceed the slop.
			handleDownForIntercept(event);
		case MotionEvent.ACTION_MOVE:
			if (handleMove(event)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			resetSwipe();
			break;
		}

		return superResult;
	}

	private boolean isPointOutside(float x, float y) {
		return pointToPosition((int) x, (int) y) == ListView.INVALID_POSITION;
	}

	private void ensureTouchModeField() {
		if (touchModeField == null) {
			try {

				touchModeField = AbsListView.class
						.getDeclaredField("mTouchMode");
				touchModeField.setAccessible(true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns -1 when the field cannot be read, which matches neither scroll mode checked in
	 * cancelSwipeIfScrolling.
	 */
	private int getTouchMode() {
		ensureTouchModeField();
		try {
			return touchModeField.getInt(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		// Same damping as NCAccessibilityListView: with maxOverScroll 2000, scrollY 500 turns
		// deltaY 10 into 3, and from scrollY 1000 on, further movement is cut to 0.
		if (scrollY >= 0 && (enableTop || enableBottom)) {
			if (isTouchEvent) {
				maxOverScrollY = maxOverScroll;
			} else {
				maxOverScrollY = (int) (Math.abs(scrollY) * .8f);
			}
			final float t = 1 - ((Math.abs(scrollY) * 2.0f) / Math
					.abs(maxOverScroll));

			if (enableTop && enableBottom) {
				deltaY *= Math.pow(t, 1.5);
				if (overScrollListener != null) {
					overScrollListener.onOverScroll(scrollY);
				}
			} else if (enableTop) {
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

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		// Recorded so isSwipeBlocked can tell header rows from adapter rows.
		this.headerViews.add(v);
		super.addHeaderView(v, data, isSelectable);
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		this.footerViews.add(v);
		super.addFooterView(v, data, isSelectable);
	}

	@Override
	public boolean removeHeaderView(View v) {
		headerViews.remove(v);
		return super.removeHeaderView(v);
	}

	@Override
	public boolean removeFooterView(View v) {
		footerViews.remove(v);
		return super.removeFooterView(v);
	}

	public boolean superOnTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no gesture under way, a touch outside every row still reaches ListView, but false
		// is returned so the event is not claimed.
		if (swipeState == SWIPE_NONE
				&& isPointOutside((int) event.getX(), (int) event.getY())) {
			superOnTouchEvent(event);
			return false;
		}

		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			handleDown(event);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// handleRelease reads the tracker and row, so it must run before resetSwipe recycles
			// and clears them.
			boolean ateEvent = handleRelease(event);
			resetSwipe();
			if (ateEvent) {
				superOnTouchEvent(event);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (handleMove(event)) {
				return true;
			}
			break;
		}
		}

		final boolean superResult = superOnTouchEvent(event);
		// A move consumed by ListView may mean it started scrolling, which turns the swipe off for
		// this gesture.
		if (action == MotionEvent.ACTION_MOVE && superResult) {
			cancelSwipeIfScrolling();
		}
		return superResult;
	}

	private void cancelSwipeIfScrolling() {
		// Only a gesture that has not begun dragging can be turned off here.
		if (swipeState != SWIPE_NONE) {
			return;
		}

		int mode = getTouchMode();
		// AbsListView's scroll and overscroll touch modes
		if (mode == 3 || mode == 5) {
			swipeState = SWIPE_ANIMATING;
		}
	}

	private boolean isSwipeBlocked(View swipePendingView) {
		// Header and footer rows stay fixed unless setCanSwipeHeader or setCanSwipeFooter enables
		// them.
		return (!canSwipeHeader && headerViews.contains(swipePendingView))
				|| (!canSwipeFooter && footerViews.contains(swipePendingView));
	}

	/**
	 * Mirrors handleDown for the intercept path; every path returns false, so the down is not
	 * consumed.
	 */
	private boolean handleDownForIntercept(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		swipeState = SWIPE_NONE;

		activePosition = pointToPosition((int) downX, (int) downY);
		if (activePosition == ListView.INVALID_POSITION) {
			return false;
		}

		// An adapter position minus the first visible position gives the child index; for example,
		// position 7 with first visible 5 is child 2.
		final View swipePendingView = getChildAt(activePosition
				- getFirstVisiblePosition());
		swipingView = swipePendingView;
		if (swipePendingView != null && !isSwipeBlocked(swipePendingView)) {
			swipingViewWidth = swipingView.getWidth();

			// A tracker is obtained only for on-screen, unblocked rows, and handleMove and
			// handleRelease do nothing without it.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			return false;
		}

		return false;
	}

	private boolean handleDown(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();

		swipeState = SWIPE_NONE;

		activePosition = pointToPosition((int) downX, (int) downY);
		if (activePosition == ListView.INVALID_POSITION) {
			return false;
		}

		final View swipePendingView = getChildAt(activePosition
				- getFirstVisiblePosition());
		swipingView = swipePendingView;
		if (swipePendingView != null && !isSwipeBlocked(swipePendingView)) {
			swipingViewWidth = swipingView.getWidth();

			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			return false;
		}

		return false;
	}

	private boolean handleMove(MotionEvent event) {
		if (velocityTracker == null || swipingView == null
				|| swipeState == SWIPE_ANIMATING) {
			return false;
		}

		float deltaX = event.getX() - downX;
		float deltaY = event.getY() - downY;

		velocityTracker.addMovement(event);

		if (swipeState == SWIPE_NONE) {
			// A drag starts only for a mostly horizontal move: more than touchSlop sideways and
			// less than it vertically, both measured from the down point.
			if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop) {
				if (!isSwipeAllowed()) {
					return false;
				}

				swipeState = SWIPE_DRAGING;
				setSwipeOffset(deltaX);

				// Stops parent views from taking over the rest of the gesture.
				requestDisallowInterceptTouchEvent(true);
				return true;
			}

			return false;
		}

		// Once dragging, every later move follows the finger, even mostly vertical ones.
		setSwipeOffset(deltaX);
		requestDisallowInterceptTouchEvent(true);
		return true;
	}

	private void setSwipeOffset(float deltaX) {
		swipingView.setTranslationX(deltaX);

		// Width 400 with deltaX 100 gives alpha 0.5; any drag of 200 or more gives 0.
		float alpha = Math.max(0f, 1f - (Math.abs(deltaX) * 2f / swipingViewWidth));
		swipingView.setAlpha(alpha);
	}

	private boolean handleRelease(MotionEvent event) {
		if (velocityTracker == null || swipingView == null
				|| swipeState == SWIPE_ANIMATING) {
			return false;
		}

		velocityTracker.addMovement(event);

		final View currentSwipingView = swipingView;
		final int currentActivePosition = activePosition;

		if (swipeState == SWIPE_DRAGING) {
			float deltaX = event.getX() - downX;
			// Units of 1000 give pixels per second, the same units as the ViewConfiguration fling
			// limits.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float velocityY = velocityTracker.getYVelocity();
			float absVelocityX = Math.abs(velocityX);
			float absVelocityY = Math.abs(velocityY);

			boolean dismiss = false;
			boolean dismissRight = false;
			// Distance is checked first. With width 400, any |deltaX| above 200 dismisses in the
			// drag's direction. Otherwise a fling inside the velocity range that is faster
			// sideways than vertically dismisses in the fling's direction.
			if (Math.abs(deltaX) > swipingViewWidth / 2) {
				dismiss = true;
				dismissRight = deltaX > 0.0f;
			} else if (minFlingVelocity <= absVelocityX
					&& absVelocityX <= maxFlingVelocity
					&& absVelocityY < absVelocityX) {
				dismiss = true;
				dismissRight = velocityX > 0.0f;
			}

			if (dismiss) {
				// Duration scales with the distance left to travel, floored at 100 ms.
				// animationDuration 200, width 400 and deltaX 100 give 150 ms here; the
				// spring-back below would give 50 ms, raised to 100.
				final long duration = Math
						.max((long) (animationDuration * 1f
								* (swipingViewWidth - Math.abs(deltaX)) / swipingViewWidth),
								100);
				ViewPropertyAnimator animator = currentSwipingView.animate();
				animator.translationX(dismissRight ? swipingViewWidth : -swipingViewWidth);
				animator.setDuration(duration);
				animator.setListener(new SwipeOutEndListener(this, currentSwipingView,
						currentActivePosition, animator));
				viewAnimators.add(animator);
			} else {
				final long duration = Math
						.max((long) (animationDuration * 1f
								* Math.abs(deltaX) / swipingViewWidth),
								100);
				ViewPropertyAnimator animator = swipingView.animate();
				// Clearing the listener matters because animate() returns the same animator for a
				// view, so a listener from an earlier dismiss would otherwise stay attached.
				animator.translationX(0.0f).alpha(1.0f)
						.setDuration(duration).setListener(null);
				viewAnimators.add(animator);
			}

			// true makes onTouchEvent treat the release as consumed by the drag.
			return true;
		}

		return false;
	}

	private boolean isSwipeAllowed() {
		// Only rows containing a view with id front can be dragged; past that, the DismissCallback
		// decides.
		if (swipingView != null && swipingView.findViewById(R.id.front) == null) {
			return false;
		}
		if (dismissCallback != null) {
			return dismissCallback.canDismiss(activePosition);
		}

		return true;
	}

	public void animateRemoveItem(View animateView,
							   boolean direct, int position, DismissCallback dismissCallback) {

		if (animateView == null) {
			return;
		}

		final ViewGroup.LayoutParams lp = animateView.getLayoutParams();
		final int originalItemHeight = animateView.getHeight();

		// Animates from the view's current height down to 0 over 200 ms, passing the layout
		// params, view, position, direct flag and callback to the attached listeners; a null view
		// does nothing.
		ValueAnimator animator = ValueAnimator.ofInt(originalItemHeight, 0).setDuration(200);

		animator.addListener(new SwipeCompleteListener(this,dismissCallback,position,direct,animateView));
		animator.addUpdateListener(new ItemHeightUpdateListener(this,lp,animateView));

		animator.start();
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

	DismissCallback dismissCallback;

	public void setOnDismissCallback(DismissCallback cb) {
		this.dismissCallback = cb;
	}

	public long getDelayForPosition(int position) {
		// Stagger for batch animations: with animationDuration 200, position 3 waits 1200 ms.
		return animationDuration * 2 * position;
	}

	/**
	 * 在可见项中，找出完全可见的项，做上滑动删除，然后返回。
	 */
	public void dismissVisibleItem() {
		int headerViewsCount = getHeaderViewsCount();
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();

		// Header positions are skipped, and the loop stops at the first fully visible row, so at
		// most one row is swiped per call.
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			if (i >= headerViewsCount) {

				int childIdx = i - firstVisiblePosition;
				View child = getChildAt(childIdx);
				if (child != null) {
					if (isFullyVisible(child)) {
						animateSwipeAway(child, childIdx);
						break;
					}
				}
			}
		}
	}

	private int extraHeight;

	public void setExtraHeight(int extraHeight) {
		this.extraHeight = extraHeight;
	}

	private boolean isFullyVisible(View child) {
		Rect partialRect = new Rect();
		child.getGlobalVisibleRect(partialRect);
		Rect fullRect = new Rect();
		this.getGlobalVisibleRect(fullRect);
		// The list's top is replaced by extraHeight, a screen y, so rows above it count as hidden;
		// with extraHeight 300, a row whose global top is 250 is not fully visible.
		fullRect.top = extraHeight;
		return fullRect.contains(partialRect);
	}

	private void animateSwipeAway(final View child, final int childIdx) {
		ViewPropertyAnimator animator = child.animate();
		// Slides right by the row's own width over animationDuration; the child index goes to
		// SwipeBackEndListener.
		animator.translationX(child.getWidth());
		animator.setDuration(animationDuration);
		animator.setListener(new SwipeBackEndListener(this, child, childIdx, animator));
		viewAnimators.add(animator);
	}

	/**
	 * 启动晃动动画
	 */
	public void startWobble() {
		int headerViewsCount = getHeaderViewsCount();
		int firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();

		// Clearing first means cancelWobble reaches only the sets started by the latest call.
		animatorSets.clear();

		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
			if (i >= headerViewsCount) {
				final int childIdx = i - firstVisiblePosition;
				View child = getChildAt(childIdx);
				if (child != null) {
					AnimatorSet set = new AnimatorSet();
					// Each set loops these pixel keyframes forever, one cycle per 500 ms. It
					// starts i*50 ms late, where i is the adapter position, so position 4 starts
					// after 200 ms.
					ObjectAnimator animatorx = ObjectAnimator.ofFloat(child,
							"translationX", getWobbleX());
					animatorx.setRepeatCount(ValueAnimator.INFINITE);
					ObjectAnimator animatory = ObjectAnimator.ofFloat(child,
							"translationY", getWobbleY());
					animatory.setRepeatCount(ValueAnimator.INFINITE);
					set.playTogether(animatorx, animatory);
					set.setDuration(500);
					set.setStartDelay(i * 50);
					set.start();

					animatorSets.add(set);
				}
			}
		}
	}

	public void cancelWobble() {
		for (AnimatorSet set : animatorSets) {
			if (set == null)
				continue;
			set.cancel();
		}
	}

	public void cancelSwipeAnimations() {
		for (ViewPropertyAnimator animator : viewAnimators) {
			if (animator == null)
				continue;
			animator.cancel();
		}
	}

	public void setEnableBottom(boolean b) {
		enableBottom = b;
	}

	public void setEnableTop(boolean b) {
		enableTop = b;
	}

	private float[] getWobbleX() {
		return new float[]{0, 8, -8, 4, -3, 4};
	}

	private float[] getWobbleY() {
		return new float[]{0, 8, 4, -6, 5, -4};
	}

    private boolean canSwipeHeader;
    private boolean canSwipeFooter;
    private OverScrollCallback overScrollListener;

    public void setCanSwipeHeader(boolean canSwipeHeader) {
        this.canSwipeHeader = canSwipeHeader;
    }

    public void setCanSwipeFooter(boolean canSwipeFooter) {
        this.canSwipeFooter = canSwipeFooter;
    }

    public void setOverScrollListener(OverScrollCallback listener) {
        overScrollListener = listener;
    }

	@Override
	public void onInitializeAccessibilityNodeInfoForItem(View host, int position, AccessibilityNodeInfo info) {
		try {
			// Errors from per-item accessibility setup are printed and dropped rather than passed
			// to the caller.
			super.onInitializeAccessibilityNodeInfoForItem(host, position, info);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

}
