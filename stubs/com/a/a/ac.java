/*
 * Stand-in for com.a.a.ac, the shrunk ValueAnimator of an obfuscated animation library. Hands on to
 * android.animation.ValueAnimator; b_2 is its update listener.
 */
package com.a.a;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Map;

public class ac extends a_2 {

    public interface b_2 {
        void onAnimationUpdate(ac animation);
    }

    private final Map<b_2, ValueAnimator.AnimatorUpdateListener> updateListeners =
            new HashMap<b_2, ValueAnimator.AnimatorUpdateListener>();

    public ac() {
        this(new ValueAnimator());
    }

    ac(ValueAnimator anim) {
        super(anim);
    }

    final ValueAnimator va() {
        return (ValueAnimator) anim;
    }

    /** ofFloat */
    public static ac b(float... values) {
        return new ac(ValueAnimator.ofFloat(values));
    }

    /** ofInt */
    public static ac b(int... values) {
        return new ac(ValueAnimator.ofInt(values));
    }

    @Override
    public ac c(long duration) {
        va().setDuration(duration);
        return this;
    }

    /** getAnimatedValue */
    public Object k() {
        return va().getAnimatedValue();
    }

    /** getAnimatedFraction */
    public float l() {
        return va().getAnimatedFraction();
    }

    /** setRepeatCount */
    public void a(int count) {
        va().setRepeatCount(count);
    }

    /** setRepeatMode */
    public void b(int mode) {
        va().setRepeatMode(mode);
    }

    /** setObjectValues */
    public void a(Object... values) {
        va().setObjectValues(values);
    }

    /** setEvaluator */
    public void a(final ab evaluator) {
        va().setEvaluator(new TypeEvaluator() {
            @Override
            @SuppressWarnings("unchecked")
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                return evaluator.a(fraction, startValue, endValue);
            }
        });
    }

    /** addUpdateListener */
    public void a(final b_2 listener) {
        ValueAnimator.AnimatorUpdateListener l = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(ac.this);
            }
        };
        updateListeners.put(listener, l);
        va().addUpdateListener(l);
    }

    /** removeUpdateListener */
    public void b(b_2 listener) {
        ValueAnimator.AnimatorUpdateListener l = updateListeners.remove(listener);
        if (l != null) {
            va().removeUpdateListener(l);
        }
    }
}
