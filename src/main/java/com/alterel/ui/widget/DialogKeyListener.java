/*
 * Handles the back key for a SettingOptionDlg: on key down it dismisses the dialog, re-checks the
 * option at checkedIndex and consumes the event. Other keys and key-up events pass through.
 */
package com.alterel.ui.widget;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final SettingOptionDlg dlg;
    DialogKeyListener(SettingOptionDlg dlg) {
        this.dlg = dlg;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK 
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dlg.dismiss();
            dlg.optionGroup.check(dlg.checkedIndex);
            return true;
        }
        return false;
    }
}
