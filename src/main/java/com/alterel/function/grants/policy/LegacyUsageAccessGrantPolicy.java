/*
 * Usage-access policy that is always available and does nothing on grant, yet requests with
 * permission type 1 and request code 101.
 */
package com.alterel.function.grants.policy;

public class LegacyUsageAccessGrantPolicy extends UsageAccessGrantPolicy {
    public LegacyUsageAccessGrantPolicy(ResultCallback callback) {
        super(callback);
        permissionType = 1;
        requestCode= 101;
    }

    @Override
    protected boolean checkAvailable() {
        return true;
    }

    @Override
    public void onGranted() {
        // do nothing
    }
}
