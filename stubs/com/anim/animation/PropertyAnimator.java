/*
 * Stand-in for PropertyAnimator of an outside animation library (an ObjectAnimator). Hands on to
 * android.animation.ObjectAnimator.
 */
package com.anim.animation;

import android.animation.ObjectAnimator;

public class PropertyAnimator extends AnimatorBase {

    private PropertyAnimator(ObjectAnimator anim) {
        super(anim);
    }

    public static PropertyAnimator of(Object target, String property, float[] values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, property, values));
    }
}
