/*
 * Per-frame callback that maps one animator's progress onto one ring. The radius grows linearly
 * from minRadius to maxRadius, the stroke thins from maxStrokeWidth to minStrokeWidth, and opacity
 * rises quickly and then falls.
 */
package com.alterel.notificationclean.widget;

import android.animation.ValueAnimator;
import android.graphics.Color;

class RippleAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener{

    final NCRippleView rippleView;
    final ValueAnimator animator;
    final NCRippleView.RippleCircle circle;

    RippleAnimatorUpdater(NCRippleView rippleView, ValueAnimator animator, NCRippleView.RippleCircle circle) {
        this.rippleView = rippleView;
        this.animator = animator;
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // When the parent has stopped, this animator cancels itself, which also covers rings that
        // were still waiting out a start delay.
        if (!rippleView.running) {
            animator.cancel();
            return;
        }
        final float fraction = animation.getAnimatedFraction();
        // Example: radii 30 to 50 at fraction 0.5 give 40, and strokes 12 to 0.3 give 6.15.
        float radius = rippleView.minRadius + (rippleView.maxRadius - rippleView.minRadius) * fraction;
        float strokeWidth = rippleView.maxStrokeWidth - (rippleView.maxStrokeWidth - rippleView.minStrokeWidth) * fraction;

        circle.setRadius(radius);
        circle.setStrokeWidth(strokeWidth);

        // The fade-in ends once fraction reaches 0.02 (25 * 0.02 = 0.5). Paint alpha then follows
        // the fade-out.
        if ((25 * fraction) >= 0.5f ) {
            //淡出阶段：按剩余进度降低波纹颜色的透明度
            float fadeFraction = 1 - fraction;
            // Caps the fade at half, so alpha stays at 127 from fraction 0.02 to 0.5 and then
            // falls to 0 at the end. For example, fraction 0.8 gives 0.2, which is alpha 51.
            if (fadeFraction > 0.5f) {
                fadeFraction = 0.5f;
            }
            int alpha = (int) (255 * fadeFraction);
            circle.setAlphaFraction(fadeFraction);
            // The colour gets the same alpha number, which onDraw then sets again from the stored
            // alpha.
            circle.setColor(Color.argb(alpha, Color.red(rippleView.rippleColor),
                                              Color.green(rippleView.rippleColor),
                                              Color.blue(rippleView.rippleColor)));
        } else {
            //起始阶段：透明度随进度增加，颜色不变
            circle.setAlphaFraction(25 * fraction);
            // Before fraction 0.02, alpha climbs as 25 * fraction; for example, 0.01 gives 0.25,
            // which is alpha 63.
            circle.setColor(rippleView.rippleColor);
        }

        // Triggers onDraw with the new values.
        circle.invalidate();
    }
}
