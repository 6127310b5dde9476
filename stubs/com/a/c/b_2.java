/*
 * Stand-in for com.a.c.b_2, the shrunk ViewPropertyAnimator of an obfuscated animation library.
 * Hands on to android.view.ViewPropertyAnimator.
 */
package com.a.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class b_2 {
    private final ViewPropertyAnimator animator;

    private b_2(View view) {
        animator = view.animate();
    }

    /** animate(view) */
    public static b_2 a(View view) {
        return new b_2(view);
    }

    /** translationX */
    public b_2 a(float x) {
        animator.translationX(x);
        return this;
    }

    /** setDuration */
    public b_2 a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setStartDelay */
    public b_2 b(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    /** setListener */
    public b_2 a(final com.a.a.a_2.a_3 listener) {
        animator.setListener(new AnimatorListenerAdapter() {
            private com.a.a.a_2 wrap(Animator animation) {
                return new com.a.a.a_2(animation) {
                };
            }

            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(wrap(animation));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(wrap(animation));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(wrap(animation));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(wrap(animation));
            }
        });
        return this;
    }
}
