/*
 * Title bar handler for ProcessManagerActivity. Back sends a click report, returns to the main
 * screen and finishes the activity; the menu button opens the ignore list.
 */
package com.alterel.function.boost;

import com.alterel.function.main.report.JunkBoostActionReport;
import com.alterel.ui.widget.CommonTitleLayout;

/**
 * 标题栏监听器
 */
class TitleClickListener implements CommonTitleLayout.OnTitleClickListener {
    final ProcessManagerActivity activity;

    TitleClickListener(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitleBack() {
        ProcessManagerActivity.logDebug("onClickTitleBack");
        // The target type comes from the activity's current reportStep, so the report reflects the
        // step the user backed out of.
        new JunkBoostActionReport()
                .setPtype((byte) 2)
                .setTargetType(activity.reportStep)
                .setClickType((byte) 2)
                .report();
        activity.returnToMain();
        activity.finishSelf();
    }

    @Override
    public void onClickTitleMenu() {
        ProcessManagerActivity.logDebug("onClickTitleMenu");
        activity.openIgnoreList();
    }
}
