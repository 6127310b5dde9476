/*
 * Extends an expandable list so that the header of the group at the top is drawn pinned over the
 * rows and slides upward as the first visible row's bottom edge passes under it. After each
 * layout, updatePinnedHeader maps the first visible flat position to its group and asks the
 * adapter for a state. It then binds and measures the header view through measureHeader and lays
 * it out at the top, offset by extendHeaderHeight. dispatchDraw draws the header over the
 * children, and the touch handlers catch taps inside its bounds and pass them to the adapter's
 * onHeaderClick. Any adapter given to either setAdapter must also implement PinnedHeaderAdapter,
 * because it is cast when assigned.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.alterel.base.crash.CrashReporter;
import com.cmcm.lite.R;

import java.util.ArrayList;

public class PinnedHeaderExpandableListView extends ExpandableListView {

	/**
	 * Extra contract the list adapter must meet. getHeaderState gets the next group's index and
	 * the first visible flat position and must return one of the PINNED_HEADER_* constants.
	 * getGroupCount bounds the next-group lookup, and onHeaderClick gets taps in list coordinates.
	 */
	public interface PinnedHeaderAdapter {
		void bindHeader(View paramView, int paramInt);

		int getHeaderState(int paramInt1, int paramInt2);

		int getGroupCount();

		void onHeaderClick(View paramView, float x, float y);
	}
	
	private View pinnedHeaderView;
	private int headerWidth;
	private int headerHeight;
	private boolean pinnedVisible;
	private PinnedHeaderAdapter adapter;
	/**
	 * Vertical offset in pixels at which the pinned header is laid out. Taps in this band above
	 * the header are consumed but not forwarded as clicks.
	 */
	private int extendHeaderHeight = 0;
	private float touchDownX;
	private float touchDownY;
	private boolean enableHeaderClick = true;
	/**
	 * When false, measureHeader only rebinds the header's content and skips remeasuring it.
	 */
	private boolean refreshHeader = true;
	private Drawable noListBackground;
	/**
	 * Set by setExtendHeaderHeight. Once true, onLayout no longer updates the header, so only
	 * explicit calls to updatePinnedHeader move it.
	 */
	private boolean extendHeaderEnabled = false;
	private int firstItem = 0;
	
	public void setRefreshHeader(boolean refreshHeader) {
		this.refreshHeader = refreshHeader;
	}

	public void setEnableHeaderClick(boolean enable) {
		this.enableHeaderClick = enable;
	}

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		init();
	}
	
	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// While this flag is false, the setOverScrollMode override drops
		// OVER_SCROLL_IF_CONTENT_SCROLLS. Setting it here lets later requests through.
		overScrollAllowed = true;
		// Any failure from setOverScrollMode is swallowed so that construction still completes.
		try {
			setOverScrollMode(OVER_SCROLL_NEVER);
		} catch (Throwable t) {
		}
		getViewTreeObserver().addOnGlobalLayoutListener(
				new PinnedHeaderLayoutListener(this));
	}
	
	public void setNoListHeaderBg(Drawable drawable) {
		noListBackground = drawable;
		invalidate();
	}
	
	public void setPinnedHeaderView(View view) {
		pinnedHeaderView = view;
		// A pinned header turns fading edges off. Clearing the header resets pinnedPosition
		// instead.
		if (pinnedHeaderView != null)
			setFadingEdgeLength(0);
		else 
			pinnedPosition = INVALID_POSITION;
		requestLayout();
	}

	public View getPinnedHeaderView() {
		return pinnedHeaderView;
	}
	
	public void setExtendHeaderHeight(int aHeight) {
		extendHeaderEnabled = true;
		extendHeaderHeight = aHeight;
	}

	public void setPinnedHeaderVisible(boolean vis) {
		pinnedVisible = vis;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Throws ClassCastException if the adapter does not also implement PinnedHeaderAdapter.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is not a real child, so it is measured here with the list's own specs.
			// Its size is cached for layout and touch hit-testing.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// An IndexOutOfBoundsException from the base layout is printed and swallowed, so the
		// header update below still runs.
		try {
			super.onLayout(changed, left, top, right, bottom);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		if (pinnedHeaderView != null && !extendHeaderEnabled) {
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	public void setFirstItem(int first) {
		firstItem = first;
	}
	int pinnedPosition = INVALID_POSITION;
	/**
	 * Returns without change when there is no adapter or header view, or when the position maps to
	 * no group. It resets firstItem to 0, so the pushed-up case always measures against the list's
	 * first child.
	 */
	public void updatePinnedHeader(int firstVisibleItem) {
		if (adapter == null || pinnedHeaderView == null)
			return;
		long expPacked = getExpandableListPosition(firstVisibleItem);
		int groupPosition = getPackedPositionGroup(expPacked);
		
		if (groupPosition == INVALID_POSITION)
			return;
		
		int nextPackedPos = groupPosition + 1;
		
		// Flat position of the next group's header, or -1 when the current group is the last one.
		// Example: group 3 starts at flat 12 and the first visible item is 11, so this is 12 and a
		// PUSHED_UP state stands. At first visible item 10 it is demoted to VISIBLE.
		int nextFirstVisibleItem = nextPackedPos < adapter.getGroupCount() ? getFlatListPosition(getPackedPositionForGroup(nextPackedPos)) : -1;
		
		firstItem = 0;
		// The state is asked for with the next group's index, not the current one.
		int state = adapter.getHeaderState(nextPackedPos, firstVisibleItem);
		
		// the next group does not follow directly, so the header is not pushed
		if (nextFirstVisibleItem != firstVisibleItem + 1 && state == PINNED_HEADER_PUSHED_UP)
			state = PINNED_HEADER_VISIBLE;
		
		switch (state) {
			case PINNED_HEADER_GONE:
				pinnedVisible = false;
				pinnedPosition = INVALID_POSITION;
				break;
			case PINNED_HEADER_VISIBLE:
				measureHeader(pinnedHeaderView, groupPosition, 0xff);
				pinnedHeaderView.layout(0, extendHeaderHeight, headerWidth,
						headerHeight + extendHeaderHeight);
				pinnedVisible = true;
				break;
			case PINNED_HEADER_PUSHED_UP:
				View firstVisibleView = getChildAt(firstItem);
				// With no child to measure against, the header stays at its resting position.
				if (firstVisibleView == null) {
					pinnedHeaderView.layout(0, extendHeaderHeight, headerWidth,
							headerHeight + extendHeaderHeight);
					pinnedVisible = true;
				} else {
					int bottom = firstVisibleView.getBottom();
					final int headerheight = pinnedHeaderView.getHeight();
					int y;
					int alpha = 0xff;
					// Example: header height 40, extend 0, first row bottom 25. y = 25 - 40 = -15
					// and alpha = (40 - 15) * 255 / 40 = 159 in integer math, so the header is
					// laid out 15px above the top.
					if (bottom < headerheight + extendHeaderHeight) {
						y = bottom - headerheight - extendHeaderHeight;
						// Guards the division below when the header has not been sized yet.
						if (headerheight == 0)
							alpha = 0xff;
						else
							alpha = (headerheight + y) * 0xff / headerheight;
					} else {
						// The row's bottom is still below the header, so there is no shift.
						y = 0;
					}
					measureHeader(pinnedHeaderView, groupPosition, alpha);
					pinnedHeaderView.layout(0, extendHeaderHeight + y,
							headerWidth, headerHeight + y + extendHeaderHeight);
					pinnedVisible = true;
				}
				break;
		}
	}

	/**
	 * Binds the group into pinnedHeaderView. When refreshHeader is true, it remeasures the view at
	 * exactly the list width minus list padding. The height spec reuses the mode and size bits of
	 * the header's layout height.
	 */
	private void measureHeader(View view, int position, int alpha) {
		if (adapter == null)
			return;
		adapter.bindHeader(pinnedHeaderView, position);
		if(!refreshHeader)
			return;
		ViewGroup.LayoutParams layoutParams = pinnedHeaderView.getLayoutParams();
		
		int heightMode = MeasureSpec.getMode(layoutParams.height);
		int heightSize = MeasureSpec.getSize(layoutParams.height);

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight() , MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
		requestLayout();
		pinnedHeaderView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private static final int PINNED_HEADER_GONE = 0;
	private static final int PINNED_HEADER_VISIBLE = 1;
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private boolean overScrollAllowed;
	/**
	 * Tag of the last child passed to drawChild. It is put into the crash report when dispatchDraw
	 * fails.
	 */
	String childWrapperName;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The background is drawn first so the rows paint over it.
		drawHeaderBackground(canvas);
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			// The failure is reported wrapped in a NullPointerException carrying the tag and
			// message. Drawing then continues, so the header is still drawn.
			String msg = String.format("mChildWrapperName = %s\t %s", childWrapperName, e.getMessage());
			CrashReporter.getInstance().handleException(new NullPointerException(msg), true);
		}
		
		// The header is drawn last so it covers the rows beneath it.
		if (pinnedVisible && pinnedHeaderView != null)
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
	}

	@Override
	public int getPositionForView(View view) {
		// The pinned header is not an adapter item, so it reports -1 instead of a list position.
		if (view == pinnedHeaderView)
			return -1;
		else 
			return super.getPositionForView(view);
	}

	/**
	 * When true, drawChild paints only child 0 and skips every other view passed to it.
	 */
	boolean drawFirstChildOnly;
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if(child == null)
			return true;
		childWrapperName = (String) child.getTag(R.id.tag_space_wrapper_name);
		if(drawFirstChildOnly) {
			if(getChildCount() > 0 && child == getChildAt(0))
				return super.drawChild(canvas, child, drawingTime);
			else
				return true;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	Animation.AnimationListener animationListener;
	com.alterel.ui.a.ViewValueAnimation offsetProvider;
	
	/**
	 * Fills the view with noListBackground, starting below the first row when the list is at its
	 * top, and shifts it vertically by offsetProvider's current value when set. Example: the first
	 * row's bottom is 120 on an 800px-high list, so the bounds run from (0,120) to (width,800).
	 */
	private void drawHeaderBackground(Canvas canvas) {
		if(noListBackground == null)
			return;
		int top = 0;
		if(getFirstVisiblePosition() == 0 && getChildAt(0) != null)
			top = getChildAt(0).getBottom();
		noListBackground.setBounds(0, top, getWidth(), getHeight());
		canvas.save();
		if(offsetProvider != null)
			canvas.translate(0, offsetProvider.getCurrentValue());
		canvas.clipRect(noListBackground.getBounds());
		noListBackground.draw(canvas);	
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the header shows, a DOWN inside its width and above its bottom is consumed. An UP
		// in the same region counts as a click if the finger moved no more than the header's width
		// and height.
		if (pinnedVisible) {
			int startOffset = extendHeaderHeight;
			int endOffset = startOffset + headerHeight;
			int headerbottom = endOffset;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				headerbottom = pinnedHeaderView != null ? pinnedHeaderView.getBottom() : headerbottom;
				if (enableHeaderClick && touchDownX <= headerWidth
						&& touchDownY <= headerbottom && touchDownY >= 0) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				float xDistance = Math.abs(ev.getX() - touchDownX);
				float yDistance = Math.abs(ev.getY() - touchDownY);
				headerbottom = pinnedHeaderView != null ? pinnedHeaderView.getBottom() : headerbottom;
				if (enableHeaderClick && x <= headerWidth && y <= headerbottom
						&& y >= 0 && xDistance <= headerWidth && yDistance <= headerHeight) {
					// A tap in the extendHeaderHeight band above the header is consumed but not
					// forwarded.
					if (pinnedHeaderView != null && y >= startOffset) {
						adapter.onHeaderClick(pinnedHeaderView, ev.getX(),
								ev.getY());
					}
					return true;
				}
				break;
			}
		}
		// An exception from the base handler is swallowed and the event is reported as unhandled.
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Intercepting a DOWN over the header routes the whole gesture to this view's onTouchEvent
	 * instead of the row under it. This check has no lower y bound.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pinnedVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				touchDownY = ev.getY();
				int headerbottom = headerHeight;
				headerbottom = pinnedHeaderView != null ? pinnedHeaderView.getBottom() : headerbottom;
				if (enableHeaderClick && touchDownX <= headerWidth
						&& touchDownY <= headerbottom) {
					return true;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	private boolean touchEnabled = true;
	private boolean dispatchEnabled = true;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// MOVE events are dropped while item touch is disabled, and every event is dropped while
		// dispatch is disabled. Returning true marks them handled so no child sees them.
		if( (ev.getAction() == MotionEvent.ACTION_MOVE && !touchEnabled) || !dispatchEnabled)
			return true;
		return super.dispatchTouchEvent(ev);
	}

	public void setItemTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setItemsEnabled(boolean enabled) {
		dispatchEnabled = enabled;
	}
	@SuppressLint("NewApi")
	@Override
	public void addChildrenForAccessibility(ArrayList<View> outChildren) {
		ListAdapter adapter = getAdapter();
		// Adds no accessibility children when the adapter holds fewer items than there are child
		// views.
		if(adapter != null && adapter.getCount() < getChildCount())
			return;
		super.addChildrenForAccessibility(outChildren);
	}

	@SuppressLint("NewApi")
	@Override
	public void setOverScrollMode(int overScrollMode) {
		if(!overScrollAllowed && overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS)
			return;
		super.setOverScrollMode(overScrollMode);
	}
}
