/*
 * Stand-in for com.a.a.t, the shrunk ObjectAnimator that goes with ao. Hands on to
 * android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

public class t extends ao {

    t(ObjectAnimator anim) {
        super(anim);
    }

    /** ofFloat(target, property, values) */
    public static t a(Object target, String property, float... values) {
        return new t(ObjectAnimator.ofFloat(target, property, values));
    }
}
