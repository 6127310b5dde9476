/*
 * Drives one hand slide in the B dialog: it sets the hand's X translation to the animated value
 * and sets the switch offset to the fraction times 5 percent of the switch's measured width, so a
 * 300 px switch at fraction 1.0 gets offset 15.
 */
package com.alterel.ui.b;

import android.animation.ValueAnimator;

class TranslationUpdateListenerB implements ValueAnimator.AnimatorUpdateListener {
    private final NotificationCleanDialogB dialog;

    TranslationUpdateListenerB(NotificationCleanDialogB dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        dialog.handView.setTranslationX(value);

        int offset = (int) (animation.getAnimatedFraction() * dialog.switchButton.getMeasuredWidth() * 0.05f);
        dialog.switchButton.setOffset(offset);
        dialog.switchButton.invalidate();
    }
}
