package com.alterel.function.security.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a view out to the right and tells the listener when it is gone.
 */
public class ViewSlideHelper {
    private static final long DURATION = 300;

    /** Told once the view has slid out. */
    public interface SlideOutListener {
        void onSlideOut(View view);
    }

    /** The steps of a card's slide-out: started, shown, sliding, removed (or cancelled). */
    public interface Callback {
        void onCancel();

        void onSlide();

        void onRemove(View view);

        void onShown();

        void onStarted(View view);
    }

    private final View target;
    private SlideOutListener slideOutListener;
    private Callback callback;

    public ViewSlideHelper(View view, SlideOutListener listener) {
        this.target = view;
        this.slideOutListener = listener;
    }

    public ViewSlideHelper(View view, Callback callback) {
        this.target = view;
        this.callback = callback;
    }

    /** Slides the view out and hands it to the SlideOutListener. */
    public void slideOut(final View view) {
        animateOut(view, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(0);
                if (slideOutListener != null) {
                    slideOutListener.onSlideOut(view);
                }
            }
        });
    }

    /** Runs a card through the Callback's steps, ending with onRemove. */
    public void start(final View view) {
        if (callback == null) {
            return;
        }
        callback.onStarted(view);
        callback.onShown();
        callback.onSlide();
        animateOut(view, new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                callback.onCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    callback.onRemove(view);
                }
            }
        });
    }

    private void animateOut(View view, AnimatorListenerAdapter listener) {
        View v = view != null ? view : target;
        int distance = v.getWidth() > 0 ? v.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
        v.animate().translationX(distance).setDuration(DURATION).setListener(listener).start();
    }
}
