/*
 * Stand-in for AnimatorBase of an outside animation library (an Animator). Hands on to
 * android.animation.Animator.
 */
package com.anim.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public abstract class AnimatorBase {

    public interface AnimatorListener {
        void onAnimationStart(AnimatorBase animation);

        void onAnimationEnd(AnimatorBase animation);

        void onAnimationCancel(AnimatorBase animation);

        void onAnimationRepeat(AnimatorBase animation);
    }

    final Animator anim;

    AnimatorBase(Animator anim) {
        this.anim = anim;
    }

    public AnimatorBase setDuration(long duration) {
        anim.setDuration(duration);
        return this;
    }

    public void start() {
        anim.start();
    }

    public void addListener(final AnimatorListener listener) {
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(AnimatorBase.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(AnimatorBase.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(AnimatorBase.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(AnimatorBase.this);
            }
        });
    }
}
