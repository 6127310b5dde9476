package com.alterel.function.main;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;

/**
 * The result page's card fill: a circle of the card colour grows from the top centre of the view
 * until it covers it, then tells its listener it is done.
 */
class RippleDrawer {

    interface RippleListener {
        /** fraction runs 0 to 1 while the circle grows. */
        void onUpdate(float fraction);

        void onFinished();
    }

    private static final long DURATION = 600;

    private final int maxRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleListener listener;
    private ValueAnimator animator;
    private float fraction;

    RippleDrawer(int maxRadius, int color) {
        this.maxRadius = maxRadius;
        paint.setColor(color);
    }

    void setListener(RippleListener listener) {
        this.listener = listener;
    }

    void start() {
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onUpdate(fraction);
                    if (fraction >= 1f) {
                        listener.onFinished();
                    }
                }
            }
        });
        animator.start();
    }

    void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    void draw(Canvas canvas) {
        if (fraction <= 0f) {
            return;
        }
        // Grows to 1.5 times the screen width, enough to reach the corners from the top centre.
        canvas.drawCircle(canvas.getWidth() / 2f, 0f, fraction * maxRadius * 1.5f, paint);
    }
}
