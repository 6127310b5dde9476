/*
 * Runs after the press delay that SwipeTouchListener schedules. If the touch is still within slop,
 * it highlights the row for 600 ms. In every case it marks the long press as fired.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

class LongPressRunnable implements Runnable {
    final SwipeTouchListener owner;

    LongPressRunnable(SwipeTouchListener limitListener) {
        this.owner = limitListener;
    }

    @Override
    public void run() {
        if (this.owner.owner.isTapWithinSlop(this.owner.itemView, this.owner.lastPoint, this.owner.owner.downPoint)) {
            this.owner.selectThenDeselect(this.owner.itemView, 600);
        }
        // Removing its own pending posts stops a duplicate from firing. The fired flag then keeps
        // ACTION_UP from flashing the row a second time.
        this.owner.owner.handler.removeCallbacks(this.owner.longPressRunnable);
        this.owner.longPressFired = true;
    }
}
