/*
 * Consumes every touch on the view it is attached to and tells the parent not to intercept.
 * Touches therefore neither reach the view's own touch handling nor start a scroll in the parent.
 */
package com.alterel.function.grants.ui;

import android.view.MotionEvent;
import android.view.View;

class HelperConsumeTouchListener implements View.OnTouchListener {
    final PermissionSettingHelperView helperView;

    HelperConsumeTouchListener(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
