/*
 * Clears the selected state of one row when run; it is posted with a delay so a row highlighted on
 * touch goes back to normal.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.view.View;

class DeselectRunnable implements Runnable {
    final SwipeTouchListener owner;
    final View itemView;

    DeselectRunnable(SwipeTouchListener swipeTouchListener, View view) {
        this.owner = swipeTouchListener;
        this.itemView = view;
    }

    @Override
    public void run() {
        this.itemView.setSelected(false);
    }
}
