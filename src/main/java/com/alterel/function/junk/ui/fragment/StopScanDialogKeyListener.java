package com.alterel.function.junk.ui.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Lets the back key close the stop-scan dialog and resume the paused scan.
 */
class StopScanDialogKeyListener implements DialogInterface.OnKeyListener {
    final JunkScanFragment fragment;

    StopScanDialogKeyListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4 && keyEvent.getAction() == 0) {
            this.fragment.resumeProgressTicker();
        }
        return false;
    }
}
