/*
 * Shows the title bar with the blue result-card color, or hides it, when the result page asks.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.resultpage.ResultPageManager;
import com.cmcm.lite.R;

class StandbyResultTitleListener implements ResultPageManager.TitleListener
{
    final AppStandbyMainActivity activity;

    StandbyResultTitleListener(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void onShowTitle()
    {
        if(activity.mTitleContainer != null)
        {
            activity.mTitleContainer.setBackgroundColor(activity.getResources().getColor(R.color.result_top_card_blue_bg_color));
            activity.mTitleContainer.setVisibility(0);
        }
    }

    public void onHideTitle()
    {
        // Visibility 4 is View.INVISIBLE, so the hidden title still takes up its space; the 0 in
        // onShowTitle is View.VISIBLE.
        if(activity.mTitleContainer != null)
            activity.mTitleContainer.setVisibility(4);
    }
}
