/*
 * Turns the SDK's Country list into ConnectionDetails for the UI. It attaches a ServerInfo to each
 * entry, caches the list on the client, and hands it to the caller's callback. Errors are
 * forwarded unchanged.
 */
package com.alterel.vpn.connect.core;

import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.server.ServerInfoUtil;

import java.util.ArrayList;
import java.util.List;

class CountryListCallback implements com.anchorfree.hydrasdk.a.b_2<List<Country>> {
    final VpnClientImpl client;
    final VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback;

    CountryListCallback(VpnClientImpl client, VpnClientImpl.ResultCallback<List<ConnectionDetails>> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void a(List<Country> countries) {
        List<ConnectionDetails> details = new ArrayList<>();
        // Each Country becomes one entry whose name is getCountry() and whose code is
        // getServers(). ServerInfoUtil later derives the ServerInfo from that name.
        for (Country ci : countries) {
            ConnectionDetails ui = new ConnectionDetails();
            ui.setName(ci.getCountry());
            ui.setCode(ci.getServers());
            details.add(ui);
        }
        // populate prepends a default entry to any non-empty list. Three countries therefore yield
        // four entries, with the default at index 0.
        ServerInfoUtil.populate(details);
        // An empty list is never cached, so client.servers stays null and the next fetch asks the
        // SDK again. A non-empty list is cached and served from then on.
        if (!details.isEmpty()) {
            client.servers = details;
        }
        if (callback != null) {
            callback.onResult(details);
        }
    }

    @Override
    public void a(HydraException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
