/*
 * Handles the follow-up confirmation. A yes records GRANTED_FOLLOW_UP and starts the follow-up in
 * the host context. On either answer the guide view is then closed, after any follow-up has
 * already been started.
 */
package com.alterel.function.grants.ui;

import com.alterel.function.grants.confirm.PermissionConfirm;
import com.alterel.function.grants.state.GuideResult;

class FollowUpResultListener implements PermissionConfirm.ResultListener {
    final PermissionGuideView guideView;

    FollowUpResultListener(PermissionGuideView permissionGuideView) {
        this.guideView = permissionGuideView;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            this.guideView.guideResult = GuideResult.GRANTED_FOLLOW_UP;
            this.guideView.startFollowUp(this.guideView.hostContext);
        }
        this.guideView.close();
    }
}
