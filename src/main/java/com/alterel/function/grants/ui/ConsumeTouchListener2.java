package com.alterel.function.grants.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch and blocks the parent from intercepting, so the helper animation cannot be
 * scrolled or tapped.
 */
class ConsumeTouchListener2 implements View.OnTouchListener {
    final PermissionSettingHelperView helperView;

    ConsumeTouchListener2(PermissionSettingHelperView permissionSettingHelperView) {
        this.helperView = permissionSettingHelperView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
