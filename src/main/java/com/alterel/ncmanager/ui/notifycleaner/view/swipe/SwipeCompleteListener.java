/*
 * Runs when a row's removal animation ends. It reports the position and the swiped-out flag to the
 * dismiss callback, then resets the row's alpha, horizontal offset and height to their normal
 * values.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SwipeCompleteListener extends AnimatorListenerAdapter {
    final NCSwipeableListView.DismissCallback callback;
    final int position;
    final boolean swipedOut;
    final NCSwipeableListView listView;
    final View itemView;

    SwipeCompleteListener(NCSwipeableListView dismissCallback, NCSwipeableListView.DismissCallback dismissCallback2, int i, boolean z, View view) {
        this.listView = dismissCallback;
        this.callback = dismissCallback2;
        this.position = i;
        this.swipedOut = z;
        this.itemView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The callback may be null; the visual reset below runs either way.
        if (this.callback != null) {
            this.callback.onDismiss(this.position, this.swipedOut);
        }
        this.itemView.setAlpha(1.0f);
        this.itemView.setTranslationX(0.0f);
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which undoes any fixed pixel height written
        // while the row was animating.
        layoutParams.height = -2;
        this.itemView.setLayoutParams(layoutParams);
    }
}
