/*
 * Handles the user's answer to the first permission confirmation on the guide view. A yes reports
 * action 3 and then either finishes the guide at once, when skipNextStep is set, or marks the
 * first step granted and opens the next guide. A no reports action 4 and finishes the guide as not
 * granted.
 */
package com.alterel.function.grants.ui;

import com.alterel.function.grants.confirm.PermissionConfirm;
import com.alterel.function.grants.state.GuideResult;

class ConfirmResultListener implements PermissionConfirm.ResultListener {
    final PermissionGuideView guideView;

    ConfirmResultListener(PermissionGuideView permissionGuideView) {
        this.guideView = permissionGuideView;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            this.guideView.reporter.reportAction(3);
            if (this.guideView.skipNextStep) {
                this.guideView.guideResult = GuideResult.GRANTED_AND_DONE;
                this.guideView.onGuideFinished(true, false);
                return;
            }
            this.guideView.guideResult = GuideResult.GRANTED_FIRST_STEP;
            // The next guide opens only when it exists, can show and is not already showing.
            // Otherwise the view keeps the GRANTED_FIRST_STEP result and nothing else happens.
            if (this.guideView.nextGuide == null || !this.guideView.nextGuide.canShow() || this.guideView.nextGuide.isShowing()) {
                return;
            }
            this.guideView.nextGuide.show(this.guideView.hostContext);
            return;
        }
        this.guideView.reporter.reportAction(4);
        this.guideView.onGuideFinished(false, false);
    }
}
