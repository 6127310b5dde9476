/*
 * Linear interpolation between two longs, clamped so the result never passes the end value in
 * either direction. Example: start 100, end 200, fraction 1.2 gives 220, which is clamped to 200.
 */
package com.alterel.function.junk.ui.widget;

import android.animation.TypeEvaluator;

class LongEvaluator implements TypeEvaluator<Long> {
    final AnimatedNumberController ctrl;

    LongEvaluator(AnimatedNumberController animatedNumberController) {
        ctrl = animatedNumberController;
    }

    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        long start = startValue;
        long end = endValue;
        long value = (long)(start + fraction * (end - start));
        if (start < end) {
            if (value > end) {
                value = end;
            }
        } else if (value < end) {
            value = end;
        }
        return value;
    }
}
