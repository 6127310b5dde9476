/*
 * Stand-in for com.a.a.ao, a second shrunk ValueAnimator of an obfuscated animation library; it is
 * the ValueAnimator of ac with its own factories.
 */
package com.a.a;

import android.animation.ValueAnimator;

public class ao extends ac {

    ao(ValueAnimator anim) {
        super(anim);
    }

    /** ofFloat */
    public static ao b(float... values) {
        return new ao(ValueAnimator.ofFloat(values));
    }

    /** ofInt */
    public static ao b(int... values) {
        return new ao(ValueAnimator.ofInt(values));
    }
}
