/*
 * Ends the guide after the second permission confirmation. Only a yes upgrades the result to
 * GRANTED_SECOND_STEP. onGuideFinished(true, true) runs on both answers, with whatever result was
 * already set.
 */
package com.alterel.function.grants.ui;

import com.alterel.function.grants.confirm.PermissionConfirm;
import com.alterel.function.grants.state.GuideResult;

class SecondStepResultListener implements PermissionConfirm.ResultListener {
    final PermissionGuideView guideView;

    SecondStepResultListener(PermissionGuideView permissionGuideView) {
        this.guideView = permissionGuideView;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            this.guideView.guideResult = GuideResult.GRANTED_SECOND_STEP;
        }
        this.guideView.onGuideFinished(true, true);
    }
}
