package com.alterel.function.power.acc.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery at the top of the standby page: filled to the battery level, red while apps drain
 * it (the warning pulses), green otherwise.
 */
public class StandbyTopImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int percent = 0;
    private boolean warning = false;
    private ObjectAnimator warnAnimator;

    public StandbyTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryPercent(int percent, boolean warning) {
        this.percent = Math.max(0, Math.min(100, percent));
        this.warning = warning;
        invalidate();
    }

    public void startWarnAnimation() {
        stopWarningAnimation();
        warning = true;
        warnAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        warnAnimator.setDuration(600);
        warnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        warnAnimator.setRepeatMode(ValueAnimator.REVERSE);
        warnAnimator.start();
    }

    public void stopWarningAnimation() {
        if (warnAnimator != null) {
            warnAnimator.cancel();
            warnAnimator = null;
        }
        setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(2, 2, w - 2, h - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(warning ? Color.rgb(229, 57, 53) : Color.rgb(67, 160, 71));
        canvas.drawRect(6, 6, 6 + (w - 12) * percent / 100f, h - 6, paint);
    }
}
