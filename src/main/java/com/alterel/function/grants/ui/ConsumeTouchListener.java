/*
 * Swallows every touch on the view it is set on. Returning true consumes the event, and asking the
 * parent not to intercept keeps an enclosing scroll container from taking over the gesture.
 */
package com.alterel.function.grants.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final PermissionGuidePopWindow popWindow;

    ConsumeTouchListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
