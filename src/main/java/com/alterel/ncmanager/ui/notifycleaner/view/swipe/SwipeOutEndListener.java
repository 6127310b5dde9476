/*
 * Waits for the end of the slide animation of a completed swipe. It then asks the list view to
 * animate the row's removal with the swiped-out flag true, using the list's dismiss callback.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

class SwipeOutEndListener extends AnimatorListenerAdapter {
    final NCSwipeableListView listView;
    final View itemView;
    final int position;
    final ViewPropertyAnimator animator;

    SwipeOutEndListener(NCSwipeableListView nCSwipeableListView, View view, int i, ViewPropertyAnimator viewPropertyAnimator) {
        this.listView = nCSwipeableListView;
        this.itemView = view;
        this.position = i;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        listView.animateRemoveItem(itemView, true, position, listView.dismissCallback);
        // The view's ViewPropertyAnimator is reused, so the listener is cleared to keep later
        // animations on this row from triggering another removal.
        this.animator.setListener(null);
    }
}
