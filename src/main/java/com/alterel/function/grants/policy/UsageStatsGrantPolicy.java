/*
 * Usage-stats policy for permission type 2 that counts grants in stored preferences: each
 * onGranted adds one, and checkAvailable stops offering the request once the count reaches 3.
 */
package com.alterel.function.grants.policy;

import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

public class UsageStatsGrantPolicy extends UsageAccessGrantPolicy {
    public UsageStatsGrantPolicy(ResultCallback callback) {
        super(callback);
        permissionType = 2;
        requestCode= -55;
    }

    @Override
    public void onGranted() {
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext());
        prefs.incrementUsageStatesGrantInBoostCount();
    }

    @Override
    protected boolean checkAvailable() {
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext());
        int count = prefs.getUsageStatesGrantInBoostCount();
        // Counts 0, 1 and 2 stay requestable; after the third recorded grant, isRequestable
        // returns false.
        if (count >= 3) {
            return false;
        }
        return true;
    }
}
