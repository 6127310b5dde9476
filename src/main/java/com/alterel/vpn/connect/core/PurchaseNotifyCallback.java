/*
 * Ends the reportPurchase chain. On success it logs and refreshes the user through
 * fetchUser(null), with no caller to notify. On failure it runs the base handling and logs.
 */
package com.alterel.vpn.connect.core;

import android.util.Log;

class PurchaseNotifyCallback extends VpnManager.BaseCallback<Void> {

    final VpnClientImpl client;

    PurchaseNotifyCallback(VpnClientImpl client) {
        super();
        this.client = client;
    }

    @Override
    public void onResult(Void result) {
        Log.d("notifyPurchase", "success");
        client.fetchUser(null);
    }

    @Override
    public void onError(Exception error) {
        super.onError(error);
        Log.d("notifyPurchase", "fail");
    }
}
