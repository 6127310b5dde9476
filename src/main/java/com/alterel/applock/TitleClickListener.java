/*
 * Title bar callbacks for the guide: back finishes the activity, and the menu callback does
 * nothing.
 */
package com.alterel.applock;

import com.alterel.ui.widget.CommonTitleLayout;

class TitleClickListener implements CommonTitleLayout.OnTitleClickListener {
    final AppLockGuideActivity activity;

    TitleClickListener(AppLockGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitleBack() {
        activity.finish();
    }

    @Override
    public void onClickTitleMenu() {
    }
}
