/*
 * Plays the frame animation held in the view's background while the view is attached and visible,
 * and stops it when the view is detached or hidden. The animating flag makes start and stop
 * idempotent, so repeated attach or visibility callbacks never restart or re-stop the drawable.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimImageView extends ImageView
{
    /**
     * True between a start and the matching stop; both start and stop check it before touching the
     * drawable.
     */
    private boolean animating = false;

    private void init()
    {
    }

    public AnimImageView(Context context)
    {
        super(context);
        init();
    }

    public AnimImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void startAnimation()
    {
        if (!animating)
        {
            animating = true;
            // The background must be an AnimationDrawable; any other background makes this cast
            // throw.
            AnimationDrawable animation = (AnimationDrawable) getBackground();
            animation.start();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    private void stopAnimation()
    {
        if (animating)
        {
            animating = false;
            AnimationDrawable animation = (AnimationDrawable) getBackground();
            animation.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        if (visibility == VISIBLE)
        {
            startAnimation();
        } else
        {// GONE,INVISIBLE
            stopAnimation();
        }

        super.onVisibilityChanged(changedView, visibility);
    }

}
