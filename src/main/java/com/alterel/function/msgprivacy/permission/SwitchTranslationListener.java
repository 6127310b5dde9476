/*
 * Per-frame update that moves the popup's handle image to the animated X value and slides the
 * switch by the animated fraction × 5% of its measured width. Unlike HandleTranslationListener,
 * the offset is never negated.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.ValueAnimator;

class SwitchTranslationListener implements ValueAnimator.AnimatorUpdateListener
{
    final AccOverlayTipsPopup receiver;

    SwitchTranslationListener(AccOverlayTipsPopup receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float dx = (float) animation.getAnimatedValue();
        receiver.handleImage.setTranslationX(dx);

        // Example: fraction 1 and width 120 px give 1 × 120 × 0.05 = 6 px; the int cast truncates.
        int off = (int) (animation.getAnimatedFraction() * receiver.switchButton.getMeasuredWidth() * 0.05f);
        receiver.switchButton.setSlideOffset(off);
        receiver.switchButton.invalidate();
    }
}
