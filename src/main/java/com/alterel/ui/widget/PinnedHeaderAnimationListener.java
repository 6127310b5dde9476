/*
 * Listens to the offset animation built by PinnedHeaderLayoutListener. When it ends, the end is
 * passed on to the list view's own animationListener, if one is set, and drawFirstChildOnly is
 * cleared.
 */
package com.alterel.ui.widget;

import android.view.animation.Animation;

class PinnedHeaderAnimationListener implements Animation.AnimationListener
{
    final PinnedHeaderLayoutListener owner;

    PinnedHeaderAnimationListener( PinnedHeaderLayoutListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {
        if ( owner.listView.animationListener != null )
        {
            owner.listView.animationListener.onAnimationEnd( animation );
        }
        // This runs after the forward, so the forwarded listener still sees the flag's previous
        // value.
        owner.listView.drawFirstChildOnly = false;
    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }
}
