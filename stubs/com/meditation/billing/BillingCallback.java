// Stand-in for the billing library's (not served) purchase callback; see README, stubs.
package com.meditation.billing;

import com.meditation.billing.bill.TransactionDetails;

public interface BillingCallback extends BillingInitCallback {
    void onBillingReady();

    void onPurchase(String productId, TransactionDetails details);

    void onBillingError(int error);

    @Override
    default void onInitResult(int code) {
        if (code == 0) {
            onBillingReady();
        } else {
            onBillingError(code);
        }
    }
}
