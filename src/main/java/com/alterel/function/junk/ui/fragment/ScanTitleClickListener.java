package com.alterel.function.junk.ui.fragment;

import com.alterel.ui.widget.CommonTitleLayout;

/**
 * The title back button forwards to the fragment's finish listener, if one is set. The menu click
 * does nothing.
 */
class ScanTitleClickListener implements CommonTitleLayout.OnTitleClickListener {
    final JunkScanFragment fragment;

    ScanTitleClickListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickTitleBack() {
        this.fragment.reportMainClick(1);
        if (this.fragment.mFinishClickListener != null) {
            this.fragment.mFinishClickListener.onClick(this.fragment.mCommonTitleLayout);
        }
    }

    @Override
    public void onClickTitleMenu() {
    }
}
