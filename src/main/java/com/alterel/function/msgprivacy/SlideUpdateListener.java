/*
 * Applies each animation frame to the guide: the handle follows the animated offset, and the
 * switch gets a slide offset that grows to 5% of its measured width.
 */
package com.alterel.function.msgprivacy;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MsgPrivacyPermissionGuide owner;

    SlideUpdateListener(MsgPrivacyPermissionGuide guide) {
        owner = guide;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float translationX = ((float) animator.getAnimatedValue());
        owner.slideHandle.setTranslationX(translationX);
        // Example: a 200px-wide switch at fraction 0.5 gets 200 × 0.5 × 0.05 = 5px, reaching 10px
        // at the end.
        int animOffset = ((int) (((float) owner.switchButton.getMeasuredWidth()) * animator.getAnimatedFraction() * 0.05f));
        owner.switchButton.setSlideOffset(animOffset);
        owner.switchButton.invalidate();
    }
}
