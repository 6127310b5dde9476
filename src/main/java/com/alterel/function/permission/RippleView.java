/*
 * Draws a linear layout with two effects under its children: an expanding, fading circle and an
 * optional outline rectangle. setFraction sets the circle's radius and fade, and setHlAlpha sets
 * the rectangle's alpha. Each setter calls ViewCompat.b. dispatchDraw paints an effect only when
 * its flag, set by setCircleEnabled or setRectEnabled, is on.
 */
package com.alterel.function.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Semi-transparent ripple to show interactions on Accessibility page.
 */
public class RippleView extends LinearLayout {

    // 颜色涟漪权重参数。
    private float fraction;
    private Paint fillPaint;    // Ripple circle
    private Paint strokePaint;  // Rectangle
    private int rippleColor;    // used to calculate alpha transparency for ripple color.
    private int highlightAlpha; // rectangle transparency.
    
    private boolean circleEnabled; // 显示环形波纹效果。
    private boolean rectEnabled;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        fillPaint = new Paint(); // only fill alpha color 
        strokePaint = new Paint();

        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is 20 px on any screen density.
        strokePaint.setStrokeWidth(20); //this is in pixels, could be based in DPs
        strokePaint.setColor(0xCC3488EB);
        // The alpha byte of this colour is 0xCC, which is 204, and dispatchDraw scales it.
        rippleColor = 0xCC3488EB;
    }
    
    public void setHlAlpha(int alpha) {
        highlightAlpha = alpha;
        ViewCompat.b(this);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        // 强制刷新，每一帧都需要重新绘制，动画过程当中刷新频率很高。
        ViewCompat.b(this);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        
        if (circleEnabled) {
            // The circle is centred at two-thirds of the width and half the height. For a 300×120
            // view: cx is 200, cy is 60 and r is 200. At fraction 0.5 the radius is 100 and the
            // alpha is round(204 × 0.5) = 102.
            float cx = getWidth() * 2 / 3.0f;
            float cy = getHeight() / 2.0f;
            float r = Math.max(cx, cy);

            // 根据动画参数计算半径和透明度。
            int alpha = (rippleColor >>> 24);
            int newAlpha = Math.round(alpha * (1 - fraction));
            int oldColor = fillPaint.getColor();
            fillPaint.setColor((newAlpha << 24) | (rippleColor & 0xffffff));

            canvas.drawCircle(cx, cy, r * fraction, fillPaint);
            // Restoring the colour keeps the paint's stored colour unchanged between frames.
            fillPaint.setColor(oldColor);
        }

        if (rectEnabled) {
            int oldColor = strokePaint.getColor();
            // Only the alpha of the stroke colour is replaced; highlightAlpha is expected to be
            // 0–255.
            strokePaint.setColor((highlightAlpha << 24) | (oldColor & 0xffffff));
            canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
            strokePaint.setColor(oldColor);
        }

        // The children are drawn after the effects, so they appear on top of them.
        super.dispatchDraw(canvas);
    }
    
    public void setCircleEnabled(boolean enabled) {
        circleEnabled = enabled;
    }
    
    public void setRectEnabled(boolean enabled) {
        rectEnabled = enabled;
    }

}
