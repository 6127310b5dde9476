/*
 * Drives one hand slide: it sets the hand's X translation to the animated value and sets the
 * switch offset to the fraction times 5 percent of the switch's measured width, so a 200 px switch
 * at fraction 0.5 gets offset 5.
 */
package com.alterel.ui.b;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final NotificationCleanDialog dialog;

    TranslationUpdateListener(NotificationCleanDialog dialog) {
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
