package com.alterel.function.junk.ui.widget;

/**
 * Evaluates the size between the animation's start and end sizes.
 */
class SizeListener implements com.b.a.an<Long> {
    final JunkShadowText owner;

    SizeListener(JunkShadowText owner) {
        this.owner = owner;
    }

    @Override
    public Long a(float fraction, Long startValue, Long endValue) {
        return startValue + (long) ((endValue - startValue) * fraction);
    }
}
