/*
 * Listener handed to the accessibility permission helper. It only logs whether the service
 * connected and ignores service death, so neither event affects the grant request or its monitor.
 */
package com.alterel.function.grants.request;

import com.alterel.function.accessibility.base.ServiceListener;
import com.alterel.util.OpLog;

class AccessibilityServiceListener implements ServiceListener {

    final AccessibilityGrantHandler handler;
    AccessibilityServiceListener(AccessibilityGrantHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onServiceConnected(boolean success) {
        OpLog.log("AccessibilityPermissionRequester", "onServiceConnected success = " + success);
    }

    @Override
    public void onServiceDeath() {
    }
}
