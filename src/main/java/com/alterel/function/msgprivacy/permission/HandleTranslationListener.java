/*
 * Per-frame update for the dialog's hand animation: moves the hand image to the animated X value
 * and slides the switch by up to 5% of its measured width.
 */
package com.alterel.function.msgprivacy.permission;

import android.animation.ValueAnimator;

class HandleTranslationListener implements ValueAnimator.AnimatorUpdateListener
{
    final AccessOverlayTipsDialog dialog;

    HandleTranslationListener(AccessOverlayTipsDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float dx = (float) animation.getAnimatedValue();
        dialog.handleImage.setTranslationX(dx);

        // The sign follows isSwitchOn. Example: fraction 0.5, width 200 px and the switch on give
        // 0.5 × 1 × 200 × 0.05 = 5 px; the int cast truncates toward zero.
        int off = (int) (animation.getAnimatedFraction() * (dialog.isSwitchOn() ? 1 : -1) * dialog.switchButton.getMeasuredWidth() * 0.05f);
        dialog.switchButton.setSlideOffset(off);
        dialog.switchButton.invalidate();
    }
}
