/*
 * Deferred task that resets a list item's swipe state by passing the view and the position minus
 * offset to the activity's listTouchListener.
 */
package com.alterel.function.boost;

import android.view.View;

/**
 * View的位置桥接器
 */
class ViewPositionRunnable implements Runnable {
    final ProcessManagerActivity activity;
    final View view;
    final int position;
    final int offset;

    ViewPositionRunnable(ProcessManagerActivity activity, View v, int positon, int offset) {
        this.activity = activity;
        this.view = v;
        this.position = positon;
        this.offset = offset;
    }

    @Override
    public void run() {
        // This is skipped when the touch listener or the view is null. For example, position 5
        // with offset 1 resets item 4.
        if (activity.listTouchListener != null && view != null) {
            activity.listTouchListener.resetItem(view, position - offset);
        }
    }
}
