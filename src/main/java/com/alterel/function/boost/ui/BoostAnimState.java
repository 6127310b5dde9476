package com.alterel.function.boost.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.alterel.ui.widget.CommonNumView;
import com.alterel.util.SizeFormatter;

/**
 * The number at the top of the boost page: the used memory in percent, or the size of the apps to
 * clean while it counts. States: 0 idle, 1 scanning, 2 counting, 3 flipping, 4 finished, 5 hidden,
 * 6 cleaned.
 */
public class BoostAnimState {
    /** One count-up, in ms. */
    public static final long baseDuration = 1000L;

    private final CommonNumView view;
    private int state = 0;
    private long startTime = 0;
    private Listener listener;
    private ValueAnimator animator;

    public BoostAnimState(CommonNumView view) {
        this.view = view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setScanning(boolean scanning) {
        state = scanning ? 1 : 0;
    }

    public boolean isCounting() {
        return state == 2;
    }

    public boolean isFinished() {
        return state == 4 || state == 6;
    }

    public boolean isHidden() {
        return state == 5;
    }

    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        state = 0;
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        state = 5;
    }

    public void setMemoryValue(int percent) {
        view.setNumber(percent + "%");
    }

    public void showValue(int from, int percent) {
        state = 4;
        setMemoryValue(percent);
    }

    public void setTotal(long bytes) {
        view.setNumber(SizeFormatter.formatSize(bytes));
    }

    /** Counts the used memory up from from to to percent, then tells the listener. */
    public void startAnimation(int from, int to, long duration) {
        state = 2;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setMemoryValue((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 4;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /** Counts the size down from from to to bytes while the clean runs, then tells the listener. */
    public void animateTo(long from, long to) {
        state = 2;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(baseDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTotal(((Float) animation.getAnimatedValue()).longValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = 6;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public interface Listener {
        void onAnimationEnd();
    }
}
