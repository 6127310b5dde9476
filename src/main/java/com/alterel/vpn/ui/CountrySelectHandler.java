/*
 * Passes a country picked in the country dialog to the activity's presenter, after tagging the
 * connect reporter with its source code.
 */
package com.alterel.vpn.ui;

import com.alterel.vpn.report.VpnConnectReporter;

class CountrySelectHandler implements VpnCountryDialog.CountrySelectListener {
    final VpnActivity activity;

    CountrySelectHandler(VpnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountrySelected(String country) {
        VpnConnectReporter.setSource((byte) 2);
        activity.presenter.onCountrySelected(country);
    }
}
