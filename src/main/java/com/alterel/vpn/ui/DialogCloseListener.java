/*
 * Close-icon handler for the country dialog; it reports a server-page code, then dismisses the
 * dialog.
 */
package com.alterel.vpn.ui;

import android.view.View;

import com.alterel.vpn.report.VpnReporter;

class DialogCloseListener implements View.OnClickListener {
    final VpnCountryDialog dialog;

    DialogCloseListener(VpnCountryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        VpnReporter.reportServerPage((byte) 2);
        dialog.dismiss();
    }
}
