/*
 * Feeds each frame's integer from the ripple fade animator into the ripple paint's alpha, then
 * requests a throttled redraw of the host view.
 */
package com.alterel.ui.widget;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RippleEffect ripple;

    AlphaUpdateListener(RippleEffect effect) {
        this.ripple = effect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alp = ((Integer) animation.getAnimatedValue()).intValue();
        ripple.ripplePaint.setAlpha(alp);
        ripple.invalidator.requestInvalidate(false);
    }
}
