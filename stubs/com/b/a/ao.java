/*
 * Stand-in for com.b.a.ao, the ValueAnimator of a second obfuscated copy of an animation library.
 * Hands on to android.animation.ValueAnimator.
 */
package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

public class ao extends a_2 {
    private final Map<Object, Object> wrappers = new HashMap<Object, Object>();

    public ao() {
        super(new ValueAnimator());
    }

    private ValueAnimator va() {
        return (ValueAnimator) anim;
    }

    /** setDuration */
    public ao c(long duration) {
        va().setDuration(duration);
        return this;
    }

    /** getAnimatedValue */
    public Object k() {
        return va().getAnimatedValue();
    }

    /** setObjectValues */
    public void a(Object... values) {
        va().setObjectValues(values);
    }

    /** setEvaluator */
    public void a(final an evaluator) {
        va().setEvaluator(new TypeEvaluator() {
            @Override
            @SuppressWarnings("unchecked")
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return evaluator.a(fraction, startValue, endValue);
            }
        });
    }

    /** addListener */
    public void a(final b_2 listener) {
        Animator.AnimatorListener l = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(ao.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(ao.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c(ao.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(ao.this);
            }
        };
        wrappers.put(listener, l);
        va().addListener(l);
    }

    /** removeListener */
    public void b(b_2 listener) {
        Object l = wrappers.remove(listener);
        if (l != null) {
            va().removeListener((Animator.AnimatorListener) l);
        }
    }

    /** addUpdateListener */
    public void a(final av listener) {
        ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ao.this);
            }
        };
        wrappers.put(listener, l);
        va().addUpdateListener(l);
    }

    /** removeUpdateListener */
    public void b(av listener) {
        Object l = wrappers.remove(listener);
        if (l != null) {
            va().removeUpdateListener((ValueAnimator.AnimatorUpdateListener) l);
        }
    }
}
