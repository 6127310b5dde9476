/*
 * Builds the CoverWindow for the current entry point, wires its back press, registers it as
 * CoverManager's monitor before showing it, then posts the accessibility controller start to the
 * handler so it runs after show.
 */
package com.alterel.function.power.acc.ui;

import client.core.EventManager;

import com.alterel.function.power.acc.support.AccessibilityController;

class ShowCoverWindowRunnable implements Runnable {
    final AppStandbyUI ui;

    ShowCoverWindowRunnable(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void run() {
        ui.mCoverWindow = new CoverWindow(ui.mContext, ui.mFromWhere);
        ui.mCoverWindow.setCallback(new CoverWindow.ICallback() {

            @Override
            public void onFinish() {

            }

            // After force-stop has ended, back closes the window. Before that, back pauses the
            // run, and for entry point 1 without a detail page it also sends
            // StandbyMainForceEvent(false).
            @Override
            public void onBackPress(boolean isShowingResultPage) {
                if (ui.mIsForcestopEnd) {
                    ui.closeForcestopWindow(true, ui.mIsPauseStop);
                } else {
            ui.mIsPauseStop = true;
            if (ui.mFromWhere == 1 && !ui.mGotoDetailPage) {
                        StandbyMainForceEvent event = StandbyMainForceEvent.createEvent(false);
                        EventManager.getInstance().sendEvent(event);
                    }

            ui.pause();
                }
            }
        });
        ui.mCoverWindow.setNeedSlideAnimation(ui.mNeedRescan);
        ui.mCoverWindow.setShowResultPage(ui.mIsShowResultPage); // 用于返回事件处理
        CoverManager.setMonitor(ui.mCoverWindow);
        ui.mCoverWindow.show();
            // With no handler, the accessibility controller is not started here.
            if (ui.mClientHandler != null) {
                ui.mClientHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AccessibilityController.getInstance().start();
                    }
                });
            }
        }
    }
