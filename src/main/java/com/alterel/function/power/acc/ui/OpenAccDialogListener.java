/*
 * Handles dismissal of the accessibility prompt. Action 1 logs analytics, records the entry point,
 * opens accessibility settings and finishes the activity. Action 2 logs analytics; with the
 * Samsung input-method flag set and entry point 1, it switches to stopping by hand. Otherwise
 * action 2 falls through to action 3, which marks the prompt denied and finishes force-stop with a
 * null list.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.support.AccessibilityController;
import com.alterel.function.power.acc.support.DialogUtil;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;

class OpenAccDialogListener implements DialogUtil.DialogListener {
    final AppStandbyUI ui;

    OpenAccDialogListener(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void onDismiss(int action) {

            switch (action) {
                case 1:
                    CmLiteAnalyticHelper.a().a(ui.mAct, "AppStandbyMain", "click",
                            "jumpToSettings");
                AppStandbyTimeHelper.getInstance().setAuthorizeFrom(ui.mFromWhere);

                if (ui.mFromWhere == 5) {

                    // enabled is written by onCheckBoxCheckChanged below, so this copies the check
                    // box state.
                    if (AccessibilityController.getInstance().enabled) {
                        ui.mNoTipsAgain = true;
                        } else {
                            ui.mNoTipsAgain = false;
                        }
                    }

                    // The activity finishes only after the launch call. An exception from either
                    // step is printed and swallowed, and break is still reached.
                    try {
                    ui.gotoAccSettingsPage();
                    ui.mAct.finish();
                } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                // Without the early return, case 2 falls through into case 3.
                case 2:
                    CmLiteAnalyticHelper.a().a(ui.mAct,"AppStandbyMain","click","cancelSettings");
                    if (ui.mSumsangInputMethodBug && ui.mFromWhere == 1) {
                        ui.mAppStandbyProcessor.stopByHand();
                        ui.mGotoDetailPage = true;
                        return;
                    }

                case 3:

                        // Only action 2 with entry point 5 stops the controller; action 3 leaves
                        // it running.
                        if (2 == action && ui.mFromWhere == 5) {
                            // 停止辅助服务监听
                            AccessibilityController.getInstance().stop();
                        }
                ui.mDenyOpenAcc = true;
                if (ui.mForcestopCb != null) {
                    ui.mForcestopCb.onFinishForcestop(null, ui.mIsPauseStop);
                    }
                    break;
            }
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onCheckBoxCheckChanged(boolean isChecked) {
            // The check box writes straight into the controller's public field.
            AccessibilityController.getInstance().enabled = isChecked;
        }
    }
