package com.alterel.ncmanager.widget.switchbtn;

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
 * An on/off switch whose thumb slides to the new state; the listener hears the state once the
 * slide ends. A click does not toggle it: the screen sets the state.
 */
public class CommonSwitchButton extends View {
    public interface OnAnimationEndListener {
        void onAnimationEnd(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private float position;
    private ValueAnimator animator;
    private OnAnimationEndListener listener;
    private int slideOffset;
    private boolean touchDispatch;

    public CommonSwitchButton(Context context) {
        super(context);
    }

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /** Slides to the state, or jumps there without telling the listener. */
    public void setChecked(final boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            position = checked ? 1f : 0f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(position, checked ? 1f : 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(checked);
                }
            }
        });
        animator.start();
    }

    public void setCheckedState(boolean checked) {
        setChecked(checked, false);
    }

    /** Pushes the thumb this many pixels towards "on", as a guide's finger drags it. */
    public void setSlideOffset(int offset) {
        slideOffset = offset;
        invalidate();
    }

    public void setGapOffset(int offset) {
        setSlideOffset(offset);
    }

    /** Whether touches on the switch reach the views behind it. */
    public void setTouchDispath(boolean dispatch) {
        touchDispatch = dispatch;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return !touchDispatch && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, h * 0.2f, w, h * 0.8f);
        paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
        canvas.drawRoundRect(track, h * 0.3f, h * 0.3f, paint);
        paint.setColor(Color.WHITE);
        float r = h * 0.4f;
        canvas.drawCircle(Math.min(w - r, r + position * (w - 2 * r) + slideOffset), h / 2f, r, paint);
    }
}
