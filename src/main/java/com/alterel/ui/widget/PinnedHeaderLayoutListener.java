/*
 * On the first global layout after the list has a child, builds the list's offsetProvider as a 300
 * ms ViewValueAnimation with the values list height minus first-child height and 0. It then sets
 * the starting value and attaches a PinnedHeaderAnimationListener to it.
 */
package com.alterel.ui.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alterel.ui.a.ViewValueAnimation;

class PinnedHeaderLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener
{
    final PinnedHeaderExpandableListView listView;
    boolean animated;

    PinnedHeaderLayoutListener( PinnedHeaderExpandableListView listView )
    {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout()
    {
        View firstChild = listView.getChildAt( 0 );
        // animated makes this a one-time setup; the listener stays registered, so later layouts
        // skip this block.
        if ( !animated && firstChild != null )
        {
            animated = true;
            final int top = firstChild.getHeight();
            final int height = listView.getHeight();
            listView.offsetProvider = new ViewValueAnimation( listView,
                    height - top, 0 );
            // Starts at the full offset when only the first child is drawn, otherwise at 0; e.g. a
            // list 800 tall with a child 100 tall starts at 700.
            if ( listView.drawFirstChildOnly )
            {
                listView.offsetProvider.setCurrentValue( height - top );
            }
            else
            {
                listView.offsetProvider.setCurrentValue( 0f );
            }
            listView.offsetProvider.setDuration( 300L );
            listView.offsetProvider
                    .setAnimationListener( new PinnedHeaderAnimationListener(
                            this ) );
        }
    }
}
