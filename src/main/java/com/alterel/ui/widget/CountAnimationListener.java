/*
 * Drives a counting display on a PercentShadowText. Each animation start or repeat adds one to
 * startValue, capped at maxCount, and copies it into number for redraw. At the end the value is
 * set to maxCount, so the last frame shows the target even if there were too few repeats to reach
 * it.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

class CountAnimationListener implements Animation.AnimationListener
{
    final PercentShadowText text;
    final int maxCount;

    CountAnimationListener( PercentShadowText text, int maxCount )
    {
        this.text = text;
        this.maxCount = maxCount;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        text.animating = true;

        // E.g. with maxCount 5 and startValue 5, the increment gives 6, which is clamped back to
        // 5.
        text.startValue++;
        if ( text.startValue > maxCount )
        {
            text.startValue = maxCount;
        }
        text.number = "" + text.startValue;
        
        text.invalidate();
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        text.animating = false;

        if ( text.startValue != maxCount )
        {
            text.startValue = maxCount;
            text.number = "" + text.startValue;
            text.invalidate();
        }
    }
    
    @Override
    public void onAnimationRepeat( Animation animation )
    {
        text.startValue++;
        if ( text.startValue > maxCount )
        {
            text.startValue = maxCount;
        }
        text.number = "" + text.startValue;

        text.invalidate();
    }
}
