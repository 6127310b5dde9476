/*
 * Paints a switch by hand: a track made of two end circles and a rectangle, plus a knob whose x
 * moves with coef from the left end to the right end. When the switch is checked and not locked, a
 * glow circle grows and fades as coef goes up. turnOn sets checked and zeroes coef without
 * redrawing. setCoef updates coef and calls ViewCompat.b, and lock stops the glow. reset restores
 * the grey colours and redraws.
 */
package com.alterel.function.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple toggle button with ripple effect.
 */
public class ToggleView extends View {
    
    private Paint knobPaint;
    private Paint trackPaint;
    private Paint glowPaint;
    private boolean checked;
    private boolean locked;
    private int activeColor;
    private float density;
    private float coef;
    
    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setColor(0xffB0B0B0);
        knobPaint.setShadowLayer(5.0f, 3.0f, 3.0f, 0x80000000);
        // A software layer is needed for the knob's shadow layer to show on non-text drawing when
        // hardware acceleration is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Draw shadow with layer type
            setLayerType(View.LAYER_TYPE_SOFTWARE, knobPaint);
        }

        trackPaint = new Paint();
        trackPaint.setColor(0xff868686);

        glowPaint = new Paint();
        glowPaint.setColor((0x7787D065));
        
        activeColor = 0xffB0B0B0;
        density = getResources().getDisplayMetrics().density;
    }
    
    public void setCoef(float coef) {
        this.coef = coef;
        ViewCompat.b(this); // glow
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        float h = getHeight();
        float w = getWidth();
        
        // Checked switches the paints to green; onDraw never switches them back, only reset()
        // does.
        if (checked) {
            trackPaint.setColor(0xff5BA547);
            knobPaint.setColor(0xff87D065);
        }
        
        float knobSize = 20.0f * density; // width
        float trackHeight = 10 * density;
        // 5 dp is half of the 10 dp track, so the end circles match the track height.
        float round_h = 5 * density; // Should not exceed trackHeight / 2
        float trackY = (h - trackHeight) / 2.0f;
        // This centres a 20 dp span. At density 2 with w = 100: paddingX is 30, the track runs
        // from x = 30 to x = 70, the knob sits at 30 + coef × 40, and its radius is 20 / 1.2 ≈
        // 16.7.
        float paddingX = (w - knobSize) / 2.0f;

        // draw front left round bg
        canvas.drawCircle(paddingX, h / 2.0f, round_h, trackPaint);
        // end round
        canvas.drawCircle(w - paddingX, h / 2.0f, round_h, trackPaint);
        
        // center bg
        canvas.drawRect(paddingX, trackY, w - paddingX, h - trackY, trackPaint);

        // knob position follows coef.
        canvas.drawCircle(paddingX + coef * (w - 2 * paddingX), h / 2.0f, trackHeight / 1.2f, knobPaint);
        
        // draw ripple
        if (checked && !locked) {
            int alpha = (activeColor >>> 24);
            // 透明度随coef逐渐减小。
            int newAlpha = Math.round(alpha * (1 - coef));
            glowPaint.setColor((newAlpha << 24) | (activeColor & 0xffffff));
            canvas.drawCircle(w / 2.0f, h / 2.0f, trackHeight * 2.0f * coef, glowPaint);
        } 
    }

    public void turnOn() {
        // Nothing is redrawn here; the change appears on the next draw, such as the one setCoef
        // triggers.
        checked = true;
        coef = 0.0f;
    }
    
    public void reset() {
        checked = false;
        locked = false;
        coef = 0.0f;
        knobPaint.setColor(0xffB0B0B0);
        trackPaint.setColor(0xff868686);
        invalidate();
    }
    
    public void lock() {
        // After lock(), the glow is no longer drawn until reset() clears the flag.
        locked = true;
    }
    
}
