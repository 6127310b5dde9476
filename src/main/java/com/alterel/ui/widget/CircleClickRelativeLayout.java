/*
 * Relative layout that draws a ripple circle and routes clicks through that ripple. The view's own
 * click listener is fixed to a CircleLayoutClickListener, while listeners set from outside are
 * handed to the RippleEffect. Touches the layout consumes are fed to the effect, and the effect
 * paints itself in onDraw.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.lite.R;

public class CircleClickRelativeLayout extends RelativeLayout {
	
	private RippleEffect circle = null;

	public CircleClickRelativeLayout(Context context) {
		this(context, null);
	}
	
	public CircleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this the ripple would never paint.
        this.setWillNotDraw(false);
        circle = new RippleEffect(this, false);
        circle.setDurations(180, 100, 600, 350);
		super.setOnClickListener(new CircleLayoutClickListener(this));
		
		if (attrs != null) {
		    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleClickLayoutAttributeSet);
		    int defaultColor = 0xffd9e0e7;
		    // Attribute index 1 is the ripple color and index 0 a float passed along with it,
		    // defaulting to -1.
		    int color = a.getColor(1, defaultColor);
        	circle.setColorAndAlpha(a.getFloat(0, -1.0f), color);
        }
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && w > 0 && circle != null) {
			// Height is passed before width.
			circle.setSize(h, w);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (result) {
			circle.handleTouch(event);
		}
		return result;
	}

	/**
	 * 点击监听交给波纹效果处理
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		circle.setOnClickListener(listener);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		circle.draw(canvas);
	}

}
