/*
 * Takes the cover manager's ready or failed result. On ready it records in preferences that
 * processing has begun and then starts force-stop. On failure it reports a finish with a null list
 * and sets mIsStartForcestop, so a later onScanFinish stops early.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.prefs.CmConfigPrefs;

class CoverReadyNotify implements CoverManager.INotify {
    final AppStandbyUI ui;

    CoverReadyNotify(AppStandbyUI ui) {
        this.ui = ui;
    }

    @Override
        public void onReady() {
            CmConfigPrefs.getInstance(ui.mContext).setAppStandbyProcessing(true);
        ui.mAppStandbyProcessor.startForceStop();
        }

        @Override
        public void onFailed() {
        if (ui.mForcestopCb != null) {
            ui.mForcestopCb.onFinishForcestop(null, ui.mIsPauseStop);
            }
        ui.mIsStartForcestop = true;
        }
    }
