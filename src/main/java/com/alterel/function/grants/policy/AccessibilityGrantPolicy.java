/*
 * Grant policy for permission type 1 with request code 101 that relies on an AccessibilityGuard.
 * It is requestable only when a guard was given and reports itself available, and it counts as
 * granted only when that guard reports a grant. Requests go through the parent's authorization
 * flow.
 */
package com.alterel.function.grants.policy;

import com.alterel.function.junk.accessibility.permission.AccessibilityGuard;

public class AccessibilityGrantPolicy extends AuthorizingGrantPolicy {

    private AccessibilityGuard guard;

    public AccessibilityGrantPolicy(AccessibilityGuard guard, ResultCallback callback) {
        super(callback);
        this.guard = guard;
        permissionType = 1;
        requestCode = 101;
    }

    @Override
    public boolean isRequestable() {
        if (guard == null) {
            return false;
        }
        if (!guard.isAvailable()) {
            return false;
        }
        if (!this.checkAvailable()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean checkAvailable() {
        // Always true, so isRequestable depends only on the guard.
        return true;
    }

    @Override
    public boolean isGranted() {
        if (guard == null) {
            return false;
        }
        return guard.isGranted();
    }

    @Override
    public void onGranted() {
        // do nothing
    }
}
