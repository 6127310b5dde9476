/*
 * Drives a crossfade from one animated Float. Each frame, fadeInView's alpha and switchView's
 * fraction get the value and fadeOutView gets its complement, so 0.3 gives 0.3 and 0.7.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;

class CrossfadeUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final AccessibilityHelperView helperView;

    CrossfadeUpdateListener(AccessibilityHelperView helperView)
    {
        this.helperView = helperView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        float fraction = ((Float)animator.getAnimatedValue()).floatValue();
        helperView.fadeInView.setAlpha(fraction);
        helperView.switchView.setFraction(fraction);
        helperView.fadeOutView.setAlpha(1.0F - fraction);
    }
}
