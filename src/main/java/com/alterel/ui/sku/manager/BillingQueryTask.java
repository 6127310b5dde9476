/*
 * Refreshes purchases through the billing processor as a background Runnable, and swallows any
 * exception the refresh throws.
 */
package com.alterel.ui.sku.manager;

import com.meditation.billing.BillingProcessor;

final class BillingQueryTask implements Runnable {
    @Override
    public void run() {
        try {
            BillingProcessor.getInstance().refreshPurchases();
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
