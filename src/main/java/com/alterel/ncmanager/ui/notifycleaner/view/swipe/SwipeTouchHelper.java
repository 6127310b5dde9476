/*
 * Holds touch state shared by every row listener it creates: the last down point, a tap flag and a
 * main-thread handler for delayed highlight tasks. onClick fits a row with a no-op click listener
 * and a SwipeTouchListener. That listener uses isPastSlop and isTapWithinSlop, both measured
 * against the system's scaled touch slop, to tell a tap from a drag.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.swipe;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.alterel.ncmanager.ui.base.listener.ItemActionListener;
import com.alterel.ncmanager.ui.base.listener.ItemEventListener;

public class SwipeTouchHelper {
    /**
     * Cleared on ACTION_DOWN. On ACTION_UP or CANCEL it is set to whether the gesture stayed
     * within slop, so true means a tap.
     */
    boolean swiping;
    /**
     * All rows share this point, and each ACTION_DOWN overwrites it.
     */
    Point downPoint = new Point();
    Handler handler = new Handler(Looper.getMainLooper());
    private int touchSlop;

    public SwipeTouchHelper(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public <T> void dispatchItemClick(View v, T t, int i, ItemEventListener<T> itemEventListener) {
        if (itemEventListener != null) {
            itemEventListener.onItemEvent(v, t, i);
        }
    }

    public <T> void onClick(View view, T t, int i, ItemActionListener<T> itemActionListener) {
        view.setOnClickListener(new SwipeClickNoOp(this));
        view.setOnTouchListener(new SwipeTouchListener(this, view, itemActionListener, t, i));
    }

    final boolean isPastSlop(View view) {
        return Math.abs(view.getTranslationX()) >= this.touchSlop;
    }

    /**
     * Example with slop 8 and no translation: down at (100,50) and up at (105,56) is a tap, but up
     * at (110,50) is not, since dx is 10.
     */
    final boolean isTapWithinSlop(View view, Point point, Point point2) {
        return !isPastSlop(view) && Math.abs(point.x - point2.x) <= this.touchSlop && Math.abs(point.y - point2.y) <= this.touchSlop;
    }
}
