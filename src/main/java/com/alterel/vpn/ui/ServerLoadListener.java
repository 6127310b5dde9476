package com.alterel.vpn.ui;

import android.view.View;

import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.ConnectionDetails;

import java.util.List;

/**
 * Fills the country list once the servers are loaded; on error the spinner just goes away.
 */
class ServerLoadListener implements ConnectCallback.ServerListCallback {
    final VpnCountryDialog dialog;

    ServerLoadListener(VpnCountryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onServers(List<ConnectionDetails> servers) {
        dialog.progressBar.setVisibility(View.GONE);
        dialog.countryList.setVisibility(View.VISIBLE);
        dialog.adapter.setCountries(servers);
    }

    @Override
    public void onError(Exception e) {
        dialog.progressBar.setVisibility(View.GONE);
    }
}
