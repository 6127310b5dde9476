/*
 * Lets ResultPageManager show or hide the activity's title bar. Showing paints it the result card
 * blue and makes it visible; hiding makes it invisible. Both do nothing when titleLayout is null.
 */
package com.alterel.function.boost;

import android.view.View;

import com.alterel.function.resultpage.ResultPageManager;
import com.cmcm.lite.R;

/**
 * 标题栏可见性控制
 */
class TitleVisibilityListener implements ResultPageManager.TitleListener {

    final ProcessManagerActivity activity;

    TitleVisibilityListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowTitle() {
        if (activity.titleLayout != null) {
            activity.titleLayout.setBackgroundColor(activity.getResources()
                    .getColor(R.color.result_top_card_blue_bg_color));
            activity.titleLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onHideTitle() {
        if (activity.titleLayout != null) {
            // INVISIBLE keeps the title's space in the layout, unlike GONE, so the content below
            // does not shift.
            activity.titleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
