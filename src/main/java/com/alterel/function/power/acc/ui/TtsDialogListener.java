/*
 * On dismissal of the TTS dialog, action 1 adds TTS to the processor and actions 2 or 3 remove it,
 * each followed by ui.start; any other action starts nothing. In every case mSamsungDialogCb, if
 * set, then gets the same action.
 */
package com.alterel.function.power.acc.ui;

import com.alterel.function.power.acc.support.DialogUtil;

class TtsDialogListener implements DialogUtil.DialogListener {
    final AppStandbyUI ui;

    TtsDialogListener(AppStandbyUI ui) {
        this.ui = ui;
    }

        @Override
        public void onDismiss(int action) {
            switch (action) {
                case 1:
                ui.mAppStandbyProcessor.addTTS();
                ui.start();
                    break;
                case 2:
                case 3:
                ui.mAppStandbyProcessor.removeTTS();
                ui.start();
                    break;
            }

            if (ui.mSamsungDialogCb != null) {
            ui.mSamsungDialogCb.onDismiss(action);
            }
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onCheckBoxCheckChanged(boolean isChecked) {
            // Nothing...
        }
    }
