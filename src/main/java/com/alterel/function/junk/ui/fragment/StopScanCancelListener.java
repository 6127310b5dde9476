package com.alterel.function.junk.ui.fragment;

import android.content.DialogInterface;

/**
 * Dialog button that resumes the scan paused when the dialog opened.
 */
class StopScanCancelListener implements DialogInterface.OnClickListener {
    final JunkScanFragment fragment;

    StopScanCancelListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.resumeProgressTicker();
    }
}
