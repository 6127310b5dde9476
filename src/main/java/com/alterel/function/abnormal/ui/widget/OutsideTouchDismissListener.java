/*
 * Touch listener that dismisses the popup when a touch-down lands outside the anchor view's
 * bounds, then consumes that event. Touches on an edge count as outside because isTouchInside
 * compares strictly. Other actions and inside touches pass through.
 */
package com.alterel.function.abnormal.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchDismissListener implements View.OnTouchListener {
    final CmPopupWindow window;
    final View anchor;

    OutsideTouchDismissListener(CmPopupWindow window, View anchor) {
        this.window = window;
        this.anchor = anchor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (!window.isTouchInside(motionEvent.getX(), motionEvent.getY(), this.anchor)) {
            window.dismiss();
            return true;
        }
        return false;
    }
}
