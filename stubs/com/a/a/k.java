/*
 * Stand-in for com.a.a.k, the shrunk ObjectAnimator of an obfuscated animation library. Hands on to
 * android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

public class k extends ac {

    k(ObjectAnimator anim) {
        super(anim);
    }

    /** ofFloat(target, property, values) */
    public static k a(Object target, String property, float... values) {
        return new k(ObjectAnimator.ofFloat(target, property, values));
    }

    /** setDuration: the callers pass the duration in ms here */
    @Override
    public void b(int duration) {
        c(duration);
    }
}
