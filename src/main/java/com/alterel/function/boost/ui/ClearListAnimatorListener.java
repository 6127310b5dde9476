/*
 * Runs when a list-clearing animation ends. It first tells the LockAndDimissListTouchListener
 * callback, if one is set, that animations were cancelled. It then puts every collected view back
 * at zero horizontal offset and empties the list.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

final class ClearListAnimatorListener extends AnimatorListenerAdapter {
    final LockAndDimissListTouchListener listener;
    final ArrayList views;

    ClearListAnimatorListener(LockAndDimissListTouchListener listener_, ArrayList views_) {
        listener = listener_;
        views = views_;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (listener.callback != null) {
            listener.callback.onAnimationsCancelled();
        }
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            ViewHelper.setTranslationX(view, 0.0F);
        }
        // The list is the caller's own object, held without copying, so clearing it here leaves
        // the next animation with no views left over from this one.
        views.clear();
    }
}
