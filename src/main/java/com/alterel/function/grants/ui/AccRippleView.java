package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tap ripple: one circle that moves from the view's centre upward while it grows and fades,
 * then tells the finish callback.
 */
public class AccRippleView extends View {
    private static final long DURATION = 1000;

    public interface RippleFinishCallback {
        void onRippleFinished();
    }

    interface RippleListener {
        void onRippleEnd();
    }

    /** One circle; its radius is a share of the view's width. */
    public static class RippleCircle {
        public interface PositionProvider {
            float[] getPosition();
        }

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final View owner;
        private float centerX;
        private float centerY;
        private float radius;

        RippleCircle(View owner) {
            this.owner = owner;
        }

        public void invalidate() {
            owner.invalidate();
        }

        public void setCenterX(float x) {
            centerX = x;
        }

        public void setCenterY(float y) {
            centerY = y;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        void draw(Canvas canvas, float scale) {
            canvas.drawCircle(centerX, centerY, radius * scale, paint);
        }
    }

    boolean animating;
    boolean isShowing;
    RippleListener rippleListener;
    float rippleStartX;
    float rippleStartY;
    float rippleEndX;
    float rippleEndY;
    float positionX;
    float positionY;
    int rippleColor = 0xFF1E88E5;
    private final RippleCircle circle = new RippleCircle(this);
    private RippleFinishCallback finishCallback;
    private ValueAnimator animator;
    private float coef = 1f;

    public AccRippleView(Context context) {
        super(context);
    }

    public AccRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ripple starts at the view's centre. */
    void updatePosition() {
        positionX = getWidth() / 2f;
        positionY = getHeight() / 2f;
    }

    public void setFinishListener(RippleFinishCallback callback) {
        this.finishCallback = callback;
    }

    public void startRipple() {
        stopRipple();
        float[] start = new RipplePositionSource(this).getPosition();
        rippleStartX = start[0];
        rippleStartY = start[1];
        rippleEndX = start[0];
        rippleEndY = start[1] / 2f;
        isShowing = true;
        animating = true;
        rippleListener = new RippleListener() {
            @Override
            public void onRippleEnd() {
                isShowing = false;
                animating = false;
                if (finishCallback != null) {
                    finishCallback.onRippleFinished();
                }
            }
        };
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new RippleAnimationListener(this, animator, circle));
        animator.addListener(new AccRippleEndListener(this, true));
        animator.start();
    }

    public void stopRipple() {
        animating = false;
        isShowing = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    /** Grows the ripple with the guide's tap, from 0 to 1. */
    public void setCoef(float coef) {
        this.coef = coef;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowing) {
            circle.draw(canvas, getWidth() / 4f * (0.5f + coef / 2f));
        }
    }
}
