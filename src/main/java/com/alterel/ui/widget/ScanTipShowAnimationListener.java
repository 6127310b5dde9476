/*
 * Makes the layout's incomingView VISIBLE as soon as its show animation starts, so the view is
 * drawn while it animates in; the end and repeat callbacks do nothing.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.animation.Animation;

class ScanTipShowAnimationListener implements Animation.AnimationListener
{
    final ScanPathAndTipsShowLayout layout;

    ScanTipShowAnimationListener( ScanPathAndTipsShowLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
        layout.incomingView.setVisibility( View.VISIBLE );
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }
}
