package com.alterel.function.junk.ui.fragment;

import android.view.View;

import com.alterel.function.resultpage.ResultPageManager;

/**
 * Shows the scan page's title bar over the result page and hides it again.
 */
class CoverViewListener implements ResultPageManager.TitleListener {
    final JunkScanFragment fragment;

    CoverViewListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowTitle() {
        if (this.fragment.mCommonTitleLayout != null && this.fragment.t()) {
            this.fragment.mCommonTitleLayout.useWhiteTitleStyle();
            this.fragment.mCommonTitleLayout.setVisibility(View.VISIBLE);
            this.fragment.reportCoverShown();
        }
    }

    @Override
    public void onHideTitle() {
        if (this.fragment.mCommonTitleLayout != null) {
            this.fragment.mCommonTitleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
