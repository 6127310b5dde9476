/*
 * Draws a small switch whose thumb position comes from a coefficient between 0 and 1. Callers set
 * the coefficient each frame with setCoef, which schedules a redraw. activate switches to the
 * active colors and starts a growing glow, finish stops the glow, and reset returns the idle
 * colors with the thumb at 0.
 */
package com.alterel.function.grants.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ToggleView extends View {
    /**
     * Thumb position along the track, 0 at the left end and 1 at the right; it also sets the
     * glow's size and fade.
     */
    private float coef;
    private float density;
    /**
     * Set by activate and cleared by reset. While it is true, onDraw switches the track and thumb
     * paints to the active colors.
     */
    private boolean active;
    private Paint thumbPaint = new Paint();
    /**
     * Glow color at coef 0; its top byte is scaled down as coef rises.
     */
    private int activeColor;
    private Paint trackPaint;
    private boolean finished;
    private Paint glowPaint;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.thumbPaint.setAntiAlias(true);
        this.thumbPaint.setColor(0xffb0b0b0);
        this.thumbPaint.setShadowLayer(5, 3, 3, 0x80000000);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(LAYER_TYPE_SOFTWARE, this.thumbPaint);

        this.trackPaint = new Paint();
        this.trackPaint.setColor(0xff868686);

        this.glowPaint = new Paint();
        this.glowPaint.setColor(0x7787d065);

        this.activeColor = 0xb087d065;
        this.density = getResources().getDisplayMetrics().density;
    }

    public void setCoef(float coef) {
        this.coef = coef;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        // The active colors are applied on every draw while the view is active; only reset puts
        // the idle colors back.
        if (active) {
            trackPaint.setColor(0xff5ba547);
            thumbPaint.setColor(0xff87d065);
        }

        // Sizes scale with density. At density 2 on a 100 by 40 view, lenght is 40, pading is 20,
        // raduis is 10, paddingy is 10 and paddingx is 30.
        float lenght = 20 * density;
        float pading = 10 * density;
        float raduis =  5 * density;
        float paddingy = ((height - pading) / 2f);
        float paddingx = (width - lenght) / 2f;
        // With those numbers, the track is two radius-10 end caps at x 30 and x 70, joined by a
        // rectangle from (30, 10) to (70, 30).
        canvas.drawCircle(paddingx, height / 2f, raduis, trackPaint);
        canvas.drawCircle(width - paddingx, height / 2f, raduis, trackPaint);
        canvas.drawRect(paddingx, paddingy,  width - paddingx, height - paddingy, trackPaint);
        // The thumb travels from paddingx to width minus paddingx. With the numbers above, its
        // center is at 30 + 40 × coef and its radius is about 16.7.
        canvas.drawCircle(paddingx + coef * (width - 2f * paddingx), height / 2f, pading / 1.2f, thumbPaint);
        if (active && !finished) {
            // The glow's alpha is the top byte of activeColor scaled by 1 − coef, so the glow
            // fades as it grows. At coef 0.25 it keeps three quarters of that byte.
            int alpha = Math.round((1 - coef) * (activeColor >>> 24));
            glowPaint.setColor(alpha << 24 | (activeColor & 0x00ffffff));
            // The glow radius is 2 × pading × coef, which is 40 × coef at density 2, centered on
            // the view.
            canvas.drawCircle(width / 2f, height / 2f, 2 * pading * coef, glowPaint);
        }
    }

    public void activate() {
        active = true;
        // Puts the thumb back at 0 without redrawing; the next setCoef call triggers the redraw.
        coef = 0;
    }

    public void reset() {
        active = false;
        finished = false;
        coef = 0;

        thumbPaint.setColor(0xffb0b0b0);
        trackPaint.setColor(0xff868686);

        // The redraw shows the idle colors right away, because onDraw never restores them itself.
        invalidate();
    }

    public void finish() {
        finished = true;
    }

    /** The guide turning the switch: active while it runs, the glow stops after. */
    public void setAnimating(boolean animating) {
        if (animating) {
            activate();
        } else {
            finish();
        }
    }

    /** The thumb's place from 0 (off) to 1 (on). */
    public void setFraction(float fraction) {
        setCoef(fraction);
    }
}
