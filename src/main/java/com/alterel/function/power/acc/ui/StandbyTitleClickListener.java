/*
 * Handles title bar clicks: back closes the activity, and the menu action does nothing.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.ui.widget.CommonTitleLayout;

class StandbyTitleClickListener implements CommonTitleLayout.OnTitleClickListener
{
    final AppStandbyMainActivity activity;

    StandbyTitleClickListener(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void onClickTitleBack()
    {
        activity.finish();
    }

    public void onClickTitleMenu()
    {
    }
}
