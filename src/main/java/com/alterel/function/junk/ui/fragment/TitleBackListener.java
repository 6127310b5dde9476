/*
 * Forwards a tap on the title's back control to onFinishClickListener, passing titleLayout as the
 * clicked view. With no listener set, and for the menu control, nothing happens.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.ui.widget.CommonTitleLayout;

class TitleBackListener implements CommonTitleLayout.OnTitleClickListener {
    final JunkCleanFragment fragment;

    TitleBackListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickTitleBack() {
        if (this.fragment.onFinishClickListener != null) {
            this.fragment.onFinishClickListener.onClick(this.fragment.titleLayout);
        }
    }

    @Override
    public void onClickTitleMenu() {
    }
}
