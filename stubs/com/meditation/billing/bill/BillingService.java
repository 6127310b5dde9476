// Stand-in for the billing library's (not served) store connection. The stand-in store is local
// and owns only what a test's own call marks (BillingProcessor.markPurchasedForTest).
package com.meditation.billing.bill;

public class BillingService {
    private Object listener;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /** The stand-in store is local: the owned products are already at hand. */
    public void loadPurchases() {
    }
}
