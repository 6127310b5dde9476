/*
 * Slide-out update listener that applies the animated value to the dialog; at 0.5 the background
 * alpha becomes round(127.5) = 128 and the got-it view's alpha becomes 0.35.
 */
package com.alterel.ui.b;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final NotificationCleanDialog dialog;

    AlphaUpdateListener(NotificationCleanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        if (dialog.contentView != null && dialog.contentView.getBackground() != null)
            dialog.contentView.getBackground().setAlpha(Math.round(alpha * 255));
        dialog.gotItView.setAlpha(0.7f * alpha);
    }
}
