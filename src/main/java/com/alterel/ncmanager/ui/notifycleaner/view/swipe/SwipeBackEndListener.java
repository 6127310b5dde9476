/*
 * Waits for the end of the animation that slides a row back. It then asks the list view to animate
 * the row's removal with the swiped-out flag false, passing along the list's dismiss callback.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

class SwipeBackEndListener extends AnimatorListenerAdapter {
    final NCSwipeableListView listView;
    final View itemView;
    final int position;
    final ViewPropertyAnimator animator;

    SwipeBackEndListener(NCSwipeableListView nCSwipeableListView, View view, int i, ViewPropertyAnimator viewPropertyAnimator) {
        this.listView = nCSwipeableListView;
        this.itemView = view;
        this.position = i;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        listView.animateRemoveItem(this.itemView, false, this.position, this.listView.dismissCallback);
        // A view reuses its ViewPropertyAnimator, so clearing the listener keeps this handler from
        // running again at the end of a later animation on the same row.
        this.animator.setListener(null);
    }
}
