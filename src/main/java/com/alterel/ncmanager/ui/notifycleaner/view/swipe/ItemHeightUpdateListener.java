/*
 * Copies each frame of an integer ValueAnimator into one row's layout height, so the row's height
 * changes smoothly over the animation.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class ItemHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NCSwipeableListView listView;
    final ViewGroup.LayoutParams params;
    final View itemView;

    ItemHeightUpdateListener(NCSwipeableListView nCSwipeableListView, ViewGroup.LayoutParams layoutParams, View view) {
        this.listView = nCSwipeableListView;
        this.params = layoutParams;
        this.itemView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws. Calling setLayoutParams
        // again makes the view request a new layout, which setting the height field alone does not
        // do.
        this.params.height = (Integer) animation.getAnimatedValue();
        this.itemView.setLayoutParams(this.params);
    }
}
