/*
 * Tracks the hide animation of a ScanPathAndTipsShowLayout tip. It sets the layout's animating
 * flag at the start; at the end it clears the flag and sets outgoingView to GONE, so the hidden
 * tip no longer takes layout space.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class ScanTipHideListener implements Animation.AnimationListener
{
    final ScanPathAndTipsShowLayout layout;

    ScanTipHideListener( ScanPathAndTipsShowLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        layout.animating = true;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        layout.animating = false;
        layout.outgoingView.setVisibility( View.GONE );
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
}
