/*
 * On each accessibility state other than 1 or 2, builds a new AccessibilityCleanListener, stores
 * it in the fragment and registers it as the clean callback; states 1 and 2 change nothing.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.junk.accessibility.permission.AccessibilityGuard;

class AccessibilityStateListener implements AccessibilityGuard.AccessibilityCallback {
    final JunkCleanFragment fragment;

    AccessibilityStateListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        if (state != 1 && state != 2) {
            this.fragment.accessibilityCallback = new AccessibilityCleanListener(this);
            this.fragment.accessibilityHelper.setCleanCallback(this.fragment.accessibilityCallback);
            return;
        }
    }
}
