/*
 * Forwards a Back key press on a CmAlertDialog to the builder's cancel listener, since
 * CmAlertDialog.onBackPressed only dismisses and so never fires the dialog's cancel callback
 * itself.
 */
package com.alterel.function.msgprivacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CancelKeyListener implements DialogInterface.OnKeyListener {

    final CmAlertDialog.Builder builder;

    CancelKeyListener(CmAlertDialog.Builder builder) {
        this.builder = builder;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is matched, so one Back press makes one callback and not a second on
        // key up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (builder.cancelListener != null) {
                builder.cancelListener.onCancel(dialog);
            }
        }
        // Returning false leaves the key unconsumed, so the dialog still runs onBackPressed and
        // dismisses.
        return false;
    }
}
