/*
 * Once a PercentShadowText has a positive width and height and a scaleSize from 0 to 1, this
 * listener unregisters itself, sizes the text from the smaller side, rebuilds both shaders and
 * redraws.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class AutoSizeLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener
{
    final PercentShadowText text;

    AutoSizeLayoutListener( PercentShadowText text )
    {
        this.text = text;
    }

    @Override
    public void onGlobalLayout()
    {
        text.numberX = text.getWidth();
        text.viewHeight = text.getHeight();

        // Until both sizes are positive, the listener stays registered and tries again on the next
        // layout pass.
        if ( Float.compare( text.scaleSize, 0f ) >= 0 && Float.compare( text.scaleSize, 1f ) <= 0
                && text.numberX > 0 && text.viewHeight > 0 )
        {
            text.getViewTreeObserver().removeGlobalOnLayoutListener( this );

            // E.g. 200 by 120 at scaleSize 0.5 gives 60; the cast drops any fraction.
            int maxSize = (int) ( Math.min( text.numberX, text.viewHeight ) * text.scaleSize );
            text.setMaxTextSize( maxSize );

            text.updateNumberShader();
            text.updateUnitShader();

            text.invalidate();
        }
    }
}
