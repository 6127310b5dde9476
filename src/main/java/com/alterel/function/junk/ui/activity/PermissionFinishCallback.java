/*
 * Forwards a grant result to the transition activity, tagged with type 3, the same value
 * PermissionFinishRunnable checks before launching the target.
 */
package com.alterel.function.junk.ui.activity;

import com.alterel.function.grants.request.GrantManager;

class PermissionFinishCallback implements GrantManager.GrantCallback {
    final PermissionTransitionActivity activity;

    PermissionFinishCallback(PermissionTransitionActivity activity) {
        this.activity = activity;
    }

    @Override // com.alterel.function.grants.request.GrantManager.GrantCallback
    public void onFinish(boolean granted) {
        this.activity.onPermissionResult((byte) 3, granted);
    }
}
