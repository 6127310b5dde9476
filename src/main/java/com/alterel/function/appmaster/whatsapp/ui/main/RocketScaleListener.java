/*
 * Widens the rocket view's cloud and fades it out as the animated value grows, measuring from the
 * cloud edges captured at construction, then requests a redraw.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.animation.ValueAnimator;

class RocketScaleListener implements ValueAnimator.AnimatorUpdateListener {
    RocketScaleListener(RocketAnimView view) {
        this.rocketView = view;
        startLeft = rocketView.cloudRect.left;
        startRight = rocketView.cloudRect.right;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        rocketView.cloudAlpha = (int) (255 - value * 255);
        // Each side moves out by a fifth of the bitmap width times the value. For example, width
        // 200 and value 1 move each edge 40 px outward while alpha reaches 0.
        rocketView.cloudRect.left = startLeft - rocketView.cloudBitmap.getWidth()
                * value / 5;
        rocketView.cloudRect.right = startRight + value * rocketView.cloudBitmap.getWidth()
                / 5;
        rocketView.postInvalidate();
    }

    float startLeft;
    float startRight;
    final RocketAnimView rocketView;
}
