/*
 * Touch-absorbing view for an AnySlidingView. It consumes every touch event, and while the sliding
 * view's state is 2 it calls close(true) on it.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class SlidingTouchView extends View {
    final AnySlidingView slidingView;

    SlidingTouchView( AnySlidingView view, Context context )
    {
        super(context);
        this.slidingView = view;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        if ( slidingView.state == 2 )
        {
            slidingView.close( true );
        }
        return true;
    }
}
