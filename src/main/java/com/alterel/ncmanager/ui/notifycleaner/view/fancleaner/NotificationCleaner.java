package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fan cleaner shown while notifications are cleared. The OpenGL fan renderer
 * (NotificationCleanerRenderer, ParticleEffect, PercentIndicator) is not rebuilt: this view turns
 * a plain fan for the given duration and reports start, progress and finish to its listener on the
 * main thread.
 */
public class NotificationCleaner extends View {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    CleanListener listener;
    boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;
    private int renderMode = RENDERMODE_WHEN_DIRTY;

    public NotificationCleaner(Context context) {
        super(context);
    }

    public NotificationCleaner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraPosition(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isCleaning() {
        return running;
    }

    /** Turns the fan for duration ms; the listener hears start, progress in percent, then finish and stop. */
    public void start(CleanListener cleanListener, long duration) {
        this.listener = cleanListener;
        final MainThreadCleanListener events = new MainThreadCleanListener(this);
        stopAnimator();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 100f);
        animator.setDuration(Math.max(duration, 0L));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                angle = percent * 7.2f;
                invalidate();
                events.onProgress(0L, (long) percent);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    events.onFinish();
                }
                events.onStop();
            }
        });
        events.onStart();
        animator.start();
    }

    public void reset() {
        stopAnimator();
        running = false;
        angle = 0f;
        if (listener != null) {
            listener.onReset();
        }
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderMode != RENDERMODE_CONTINUOUSLY) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) * 0.3f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size, cy - size, cx + size, cy + size);
        paint.setColor(Color.rgb(33, 150, 243));
        for (int blade = 0; blade < 3; blade++) {
            canvas.drawArc(bounds, angle + blade * 120f, 60f, true, paint);
        }
    }
}
