package com.alterel.function.junk.ui.widget;

import android.animation.TypeEvaluator;

/**
 * Evaluates the size between the animation's start and end sizes.
 */
class SizeEvaluator implements TypeEvaluator<Long> {
    final JunkShadowText owner;

    SizeEvaluator(JunkShadowText owner) {
        this.owner = owner;
    }

    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        return startValue + (long) ((endValue - startValue) * fraction);
    }
}
