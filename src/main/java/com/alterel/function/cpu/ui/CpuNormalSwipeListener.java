/*
 * Connects the lock-and-dismiss touch listener to the CPU activity. Swiping is allowed overall but
 * refused for every item and position. Swiped items are dismissed through the listener. Cancelled
 * animations end cleaning and show the cool-down result.
 */
package com.alterel.function.cpu.ui;

import android.view.View;
import android.widget.ListView;

import com.alterel.function.boost.ui.LockAndDimissListTouchListener;

import java.util.ArrayList;

class CpuNormalSwipeListener implements LockAndDimissListTouchListener.SwipeCallback {
     CpuNormalSwipeListener(CpuNormalActivity CpuNormalActivity) {
        this.activity = CpuNormalActivity;
    }

    public boolean canSwipe() {
        return true;
    }

    public boolean canSwipeItem(int position) {
        return false;
    }

    public boolean canSwipeAt(int position) {
        return false;
    }

    public void onItemSwiped(View view, View view2, View view3, View view4, int position) {
        this.activity.lockTouchListener.dismissItem(view, view2, view3, position);
    }

    public void onItemSelected(int position) {
    }

    public void onListChanged(ListView listView, int[] positions) {
    }

    public void onAnimationsCancelled() {
        // The exit report is recorded before the cleaning flag is cleared.
        this.activity.recordReportOnExit();
        this.activity.isCleaning = false;
        if (this.activity.pulseAnimation != null) {
            this.activity.pulseAnimation.cancel();
            // Setting it to null after cancel makes later null checks skip the pulse animation.
            this.activity.pulseAnimation = null;
        }
        ArrayList arrayList = null;
        if(this.activity.cpuItems != null && !this.activity.cpuItems.isEmpty()){
            // The copy is made while holding the list's lock, so the result screen gets a snapshot
            // that later changes to cpuItems do not touch. A null or empty list passes null.
            synchronized (this.activity.cpuItems){
                arrayList = new ArrayList(this.activity.cpuItems);
            }
        }
        this.activity.showCoolDownResult(arrayList);
    }

    final CpuNormalActivity activity;
}
