/*
 * Per-row touch listener that tells a tap from a drag and drives the row highlight. ACTION_DOWN
 * records the point and schedules LongPressRunnable after 100 ms. ACTION_MOVE cancels that task
 * once the row has been translated past slop. ACTION_UP or CANCEL decides whether the gesture was
 * a tap, flashes the highlight for 150 ms unless the long-press task already did, and reports taps
 * to the ItemActionListener. It always returns false, so the event is never consumed here.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.ncmanager.ui.base.listener.ItemActionListener;

class SwipeTouchListener implements View.OnTouchListener {
    final ItemActionListener clickListener;
    final Object item;
    final View itemView;
    Point lastPoint;
    Runnable longPressRunnable;
    /**
     * True once the delayed long-press task has run during the current gesture; reset on every
     * ACTION_DOWN.
     */
    boolean longPressFired;
    final SwipeTouchHelper owner;
    final int position;

    SwipeTouchListener(SwipeTouchHelper swipeTouchHelper, View view, ItemActionListener itemActionListener, Object obj, int i) {
        this.owner = swipeTouchHelper;
        this.itemView = view;
        this.clickListener = itemActionListener;
        this.item = obj;
        this.position = i;
        this.lastPoint = new Point(0, 0);
        this.longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.owner.swiping = false;
                this.longPressFired = false;
                this.owner.downPoint.set((int) motionEvent.getX(), (int) motionEvent.getY());
                this.lastPoint.set((int) motionEvent.getX(), (int) motionEvent.getY());
                // The task runs on the main looper and checks slop again before it highlights
                // anything.
                this.owner.handler.postDelayed(this.longPressRunnable, 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.lastPoint.set((int) motionEvent.getX(), (int) motionEvent.getY());
                // Compares the down and up positions and requires the row to be untranslated. The
                // result goes into the shared flag that onClick reads.
                owner.swiping = owner.isTapWithinSlop(itemView, owner.downPoint, lastPoint);
                if (!longPressFired && owner.swiping) {
                    owner.handler.removeCallbacks(longPressRunnable);
                    selectThenDeselect(itemView, 150);
                }
                // Called for every release; onClick itself filters on the tap flag.
                onClick(view);
                break;
            case MotionEvent.ACTION_MOVE:
                this.lastPoint.set((int) motionEvent.getX(), (int) motionEvent.getY());
                // The row's translation decides here, not the finger's movement, so a move that
                // does not shift the row keeps the long press pending.
                if (owner.isPastSlop(itemView)) {
                    this.owner.handler.removeCallbacks(this.longPressRunnable);
                    this.itemView.setSelected(false);
                    break;
                }
                break;
        }
        return false;
    }

    /**
     * Highlights the row now and posts a DeselectRunnable that clears it after j milliseconds.
     */
    final void selectThenDeselect(View view, long j) {
        view.setSelected(true);
        this.owner.handler.postDelayed(new DeselectRunnable(this, view), j);
    }

    /**
     * Only a gesture judged a tap, with a listener set, reaches onItemAction with this row's bound
     * item and position.
     */
    private void onClick(View view) {
        if (owner.swiping && clickListener != null) {
            clickListener.onItemAction(view, item, position);
        }
    }
}
