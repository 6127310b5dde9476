/*
 * Empty click listener that SwipeTouchHelper sets on each row so the row becomes clickable; the
 * touch listener handles taps.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.view.View;

class SwipeClickNoOp implements View.OnClickListener {
    final SwipeTouchHelper helper;

    SwipeClickNoOp(SwipeTouchHelper swipeTouchHelper) {
        this.helper = swipeTouchHelper;
    }

    @Override
    public void onClick(View view) {
    }
}
