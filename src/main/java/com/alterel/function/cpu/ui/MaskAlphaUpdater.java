/*
 * Updates a mask view on each animator frame: the animated value becomes the current radius, and
 * the paint alpha falls linearly from 255 to 0 as that radius moves from minRadius to maxRadius,
 * after which the view is redrawn.
 */
package com.alterel.function.cpu.ui;

import android.animation.ValueAnimator;

class MaskAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    final JunkCleanMaskView maskView;
    MaskAlphaUpdater(JunkCleanMaskView view) {
        this.maskView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = ((Float)animation.getAnimatedValue()).floatValue();
        this.maskView.currentRadius = (int) value;
        // fade out as the radius grows from min to max
        float radius = ((float)maskView.maxRadius - (float)maskView.minRadius);
        float ratio = (value - (float)maskView.minRadius) / radius;
        // Example: min 0, max 100 and value 50 give ratio 0.5, so alpha is (int) 127.5 = 127.
        this.maskView.pendingOffset = (int) (255.0F * (1.0F - ratio));
        this.maskView.paint.setAlpha(this.maskView.pendingOffset);
        this.maskView.invalidate();
    }
}
