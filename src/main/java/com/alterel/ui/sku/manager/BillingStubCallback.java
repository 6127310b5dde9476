/*
 * Supplies a BillingCallback whose isEnabled always returns false and whose onEvent ignores every
 * key and value; the context is only stored.
 */
package com.alterel.ui.sku.manager;

import android.content.Context;

import com.meditation.billing.config.BillingCallback;

public class BillingStubCallback implements BillingCallback {

    private Context context;

    public BillingStubCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onEvent(String key, String value) {

    }
}
