/*
 * Fades and slides the activity's boost button from one ValueAnimator value on every frame, so its
 * alpha and vertical offset change together.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.os.Build;

import android.animation.ValueAnimator;

class AlphaTranslateUpdater implements ValueAnimator.AnimatorUpdateListener {

    final WhatsAppMasterActivity activity;
    final float startY;
    final float distance;

    AlphaTranslateUpdater(final WhatsAppMasterActivity activity,
                          final float startY,
                          final float distance) {
        this.activity = activity;
        this.startY = startY;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        // setAlpha and setTranslationY exist only from API 11, so older devices leave the button
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.activity.boostButton.setAlpha(val);
            // A value of 1 puts the button at startY, and lower values lift it by the shortfall
            // times distance. For example, startY 0, distance 100 and value 0.5 give -50.
            this.activity.boostButton.setTranslationY(this.startY
                    + ((val - 1f) * this.distance));
        }
    }

}
