/*
 * Adds a RectClickHelper to a RelativeLayout and passes it the consumed touch events, the view's
 * size and an onDraw hook for drawing.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RectClickRelativeLayout extends RelativeLayout {
	public com.alterel.ui.helper.RectClickHelper clickHelper = null;
	protected boolean clickEnabled = true;
	
	public RectClickRelativeLayout(Context context) {
		this(context, null);
	}

	public RectClickRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// Needed so that onDraw runs and the helper can draw.
		setWillNotDraw(false);
		clickHelper = new com.alterel.ui.helper.RectClickHelper(this, false);
		clickHelper.init();
		clickHelper.setOffset(0, 0);
		clickHelper.setPressedColor(26, 0, 7, 26);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(h > 0 && w > 0 && clickHelper != null) {
			// The helper receives the height first and the width second. Zero sizes are skipped.
			clickHelper.setSize((float)h, (float)w);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = super.onTouchEvent(ev);
		// The helper sees only the events the base class consumed, and only while clickEnabled is
		// true.
		if(clickEnabled && ret)
			clickHelper.onTouch(ev);
		return ret;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!drawDisabled)
			clickHelper.draw(canvas);
	}

	private boolean drawDisabled = false;
	
	/**
	 * Passing true here turns off the helper's drawing in onDraw.
	 */
	public void setIsDispatchDraw(boolean isDraw){
		drawDisabled = isDraw;
	}

	public void setRoundRadius(float[] rx_ry){
		 clickHelper.setRoundRadius(rx_ry);
	}
}
