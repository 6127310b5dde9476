/*
 * Swallows every touch on its view by stopping the parent from intercepting the gesture and
 * returning true, so the event is consumed here.
 */
package com.alterel.function.grants.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

class AccessibilityTouchListener implements View.OnTouchListener {

    AccessibilityTouchListener(AccessibilityHelperView helperView) {
        this.helperView = helperView;
    }

    final AccessibilityHelperView helperView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 空事件，不允许拦截
        ViewParent parent = v.getParent();
        parent.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
