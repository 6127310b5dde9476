/*
 * Moves and fades one ripple circle along the ripple view's path on each animation frame. It
 * cancels its stored animator as soon as the view's animating flag is false.
 */
package com.alterel.function.grants.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;

class RippleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AccRippleView rippleView;
    final ValueAnimator animator;
    final AccRippleView.RippleCircle rippleCircle;

    RippleAnimationListener(AccRippleView accRippleView, ValueAnimator valueAnimator, AccRippleView.RippleCircle circle) {
        this.rippleView = accRippleView;
        this.animator = valueAnimator;
        this.rippleCircle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.rippleView.animating) {
            float fraction = animation.getAnimatedFraction();
            // Both coordinates move linearly from start toward end by the same fraction, so at
            // fraction 0.5 the center sits halfway between the start and end points.
            float x = ((this.rippleView.rippleEndX - this.rippleView.rippleStartX) * fraction) + this.rippleView.rippleStartX;
            float y = this.rippleView.rippleStartY - ((this.rippleView.rippleStartY - this.rippleView.rippleEndY) * fraction);
            this.rippleCircle.setCenterX(x);
            this.rippleCircle.setCenterY(y);
            float endRadius = 25.0f * fraction;
            // 25 times the fraction reaches 0.5 at fraction 0.02. Only the first 2 percent of the
            // run grows the radius, and the circle keeps the full ripple color during that part.
            if (endRadius >= 0.5f) {
                float lastFraction = 1.0f - fraction;
                // After that point the alpha is capped at 0.5 and falls with the remaining
                // fraction. At fraction 0.8 it is 0.2, which gives an alpha byte of 51.
                float alpha = lastFraction > 0.5f ? 0.5f : lastFraction;
                this.rippleCircle.setRadius(0.5f);
                this.rippleCircle.setColor(Color.argb((int) (255.0f * alpha), Color.red(this.rippleView.rippleColor), Color.green(this.rippleView.rippleColor), Color.blue(this.rippleView.rippleColor)));
            } else {
                this.rippleCircle.setRadius(endRadius);
                this.rippleCircle.setColor(this.rippleView.rippleColor);
            }
            this.rippleCircle.invalidate();
            return;
        }
        this.animator.cancel();
    }
}
