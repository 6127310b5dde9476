/*
 * Stand-in for com.a.a.a_2, the shrunk Animator of an obfuscated animation library that can't be had
 * under this name. Hands on to android.animation.Animator; a_3 is its listener.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;

import java.util.HashMap;
import java.util.Map;

public abstract class a_2 {

    public interface a_3 {
        void onAnimationStart(a_2 animation);

        void onAnimationEnd(a_2 animation);

        void onAnimationCancel(a_2 animation);

        void onAnimationRepeat(a_2 animation);
    }

    final Animator anim;
    private final Map<a_3, Animator.AnimatorListener> listeners = new HashMap<a_3, Animator.AnimatorListener>();

    protected a_2(Animator anim) {
        this.anim = anim;
    }

    /** start */
    public void a() {
        anim.start();
    }

    /** cancel */
    public void b() {
        anim.cancel();
    }

    /** isRunning */
    public boolean c() {
        return anim.isRunning();
    }

    /** setDuration */
    public a_2 c(long duration) {
        anim.setDuration(duration);
        return this;
    }

    /** setStartDelay */
    public void e(long delay) {
        anim.setStartDelay(delay);
    }

    /** setInterpolator */
    public void a(TimeInterpolator interpolator) {
        anim.setInterpolator(interpolator);
    }

    /** addListener */
    public void a(final a_3 listener) {
        Animator.AnimatorListener l = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(a_2.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(a_2.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(a_2.this);
            }
        };
        listeners.put(listener, l);
        anim.addListener(l);
    }

    /** removeListener */
    public void b(a_3 listener) {
        Animator.AnimatorListener l = listeners.remove(listener);
        if (l != null) {
            anim.removeListener(l);
        }
    }
}
