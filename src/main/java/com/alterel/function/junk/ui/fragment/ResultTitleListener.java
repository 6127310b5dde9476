/*
 * Shows or hides the fragment's title bar for the result page, acting only when titleLayout exists
 * and t() returns true. Showing applies the white title style on the blue result card colour,
 * makes the bar visible, logs and sends a JunkBoostActionReport with ptype 1, target 4 and click
 * 9. Hiding makes it INVISIBLE, so it keeps its layout space.
 */
package com.alterel.function.junk.ui.fragment;

import android.view.View;

import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.function.resultpage.ResultPageManager;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;

class ResultTitleListener implements ResultPageManager.TitleListener {
    final JunkCleanFragment fragment;

    ResultTitleListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowTitle() {
        if (this.fragment.titleLayout != null && this.fragment.t()) {
            this.fragment.titleLayout.useWhiteTitleStyle();
            this.fragment.titleLayout.setBackgroundColor(this.fragment.am().getColor(R.color.result_top_card_blue_bg_color));
            this.fragment.titleLayout.setVisibility(View.VISIBLE);
            LogUtil.logFormat("JunkCleanFragment", "result view showed", new Object[0]);
            JunkBoostActionReport report = new JunkBoostActionReport();
            report.setPtype((byte) 1);
            report.setTargetType((byte) 4);
            report.setClickType((byte) 9);
            report.report();
        }
    }

    @Override
    public void onHideTitle() {
        if (this.fragment.titleLayout != null && this.fragment.t()) {
            this.fragment.titleLayout.setVisibility(View.INVISIBLE);
        }
    }
}
