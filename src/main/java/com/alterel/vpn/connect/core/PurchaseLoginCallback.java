/*
 * Runs after a login that connectToHost started, then passes the stored productId to
 * client.reportPurchase. On failure only the base handling runs and the message is logged; nothing
 * is retried.
 */
package com.alterel.vpn.connect.core;

import android.util.Log;

import com.alterel.vpn.connect.model.ConnectionSummary;

class PurchaseLoginCallback extends VpnManager.BaseCallback<ConnectionSummary> {
    final VpnClientImpl client;
    final String productId;

    PurchaseLoginCallback(VpnClientImpl client, String productId) {
        super();
        this.client = client;
        this.productId = productId;
    }

    @Override
    public void onResult(ConnectionSummary user) {
        client.reportPurchase(productId);
    }

    @Override
    public void onError(java.lang.Exception error) {
        super.onError(error);
        // String.valueOf logs a null message as the text "null", but error itself must be
        // non-null.
        Log.d("notifyPurchase login ", String.valueOf(error.getMessage()));
    }

}
