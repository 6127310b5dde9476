/*
 * A LinearLayout that draws two effects beneath its children: an expanding, fading circle while
 * rippling is on, and a stroked outline rectangle while highlighted is on. setFraction and
 * setHlAlpha schedule a redraw, but setRippling and setHighlighted only flip flags and wait for
 * the next draw.
 */
package com.alterel.function.grants.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RippleView extends LinearLayout {
	
	private Paint ripplePaint = new Paint();
    private Paint highlightPaint = new Paint();
	private float fraction;
	private boolean isRippling,isHighlighted;
	private int highlightAlpha,rippleColor;
	
	public RippleView(Context context) {
		this(context, null);
	}
	
	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        highlightPaint.setStyle(Style.STROKE);
        highlightPaint.setStrokeWidth(20f);
        highlightPaint.setColor(0xCC3488EB);
        rippleColor = 0xCC3488EB;
	}
	
	public void setHlAlpha(int alpha) {
		highlightAlpha = alpha;
        ViewCompat.postInvalidateOnAnimation(this);
	}
	
	public void setFraction(float value) {
		fraction = value;
        ViewCompat.postInvalidateOnAnimation(this);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isRippling) {
			// Trace for a 300x100 view: the center is (200,50) and the radius is 200. At fraction
			// 0.5 the circle is 100 wide, and its alpha is half of rippleColor's top byte.
			final float cX = getWidth() * 2 / 3.0f;
			final float cY = getHeight() / 2.0f;
			final float radius = Math.max(cX, cY);
			int rippleAlpha = Math.round((1f - fraction) * (rippleColor >>> 24));
			int preColor = ripplePaint.getColor();
			ripplePaint.setColor(rippleAlpha << 24 | (rippleColor & 0x00FFFFFF));
			canvas.drawCircle(cX, cY, radius * fraction, ripplePaint);
			ripplePaint.setColor(preColor);
		}
        if (isHighlighted) {
            int preColor = highlightPaint.getColor();
            // highlightAlpha goes into the colour's top byte, and the original colour is restored
            // afterwards.
            highlightPaint.setColor((highlightAlpha << 24) | (preColor & 0x00FFFFFF));
            canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
            highlightPaint.setColor(preColor);
        }
		// Called after both effects are drawn, so the children paint on top of them.
		super.dispatchDraw(canvas);
	}
	
	public void setRippling(boolean ripple) {
		isRippling = ripple;
	}
	
	public void setHighlighted(boolean highlighted) {
    	isHighlighted = highlighted;
    }
}
