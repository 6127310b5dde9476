/*
 * Keeps the result page's title bar in step with ResultPageManager callbacks, and does nothing
 * while the activity has no title layout.
 */
package com.alterel.function.abnormal.ui;

import android.view.View;

import com.alterel.function.resultpage.ResultPageManager;
import com.cmcm.lite.R;

class TitleVisibilityListener implements ResultPageManager.TitleListener {
    final AbnormalNotifyActivity activity;

    TitleVisibilityListener(AbnormalNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowTitle() {
        if (activity.titleLayout != null) {
            // Showing the title also resets its background to the blue result color each time.
            activity.titleLayout.setBackgroundColor(activity.getResources().getColor(R.color.result_top_card_blue_bg_color));
            activity.titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideTitle() {
        if (activity.titleLayout != null) {
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            activity.titleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
