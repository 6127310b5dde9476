/*
 * Handles a tap on the title bar's back button in the guide view. It records TITLE_BACK as the
 * exit reason, tells the callback that the guide was cancelled if a callback is set, and then
 * closes the view. A tap on the title menu does nothing.
 */
package com.alterel.function.grants.ui;

import com.alterel.function.grants.state.GuideResult;
import com.alterel.ui.widget.CommonTitleLayout;

class TitleBackListener implements CommonTitleLayout.OnTitleClickListener {
    final PermissionGuideView guideView;

    TitleBackListener(PermissionGuideView permissionGuideView) {
        this.guideView = permissionGuideView;
    }

    @Override
    public void onClickTitleBack() {
        this.guideView.exitReason = GuideResult.TITLE_BACK;
        if (this.guideView.guideCallback != null) {
            this.guideView.guideCallback.onCancel();
        }
        this.guideView.close();
    }

    @Override
    public void onClickTitleMenu() {
    }
}
