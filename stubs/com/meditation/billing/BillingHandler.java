// Stand-in for the billing library's (not served) purchase handler; see README, stubs.
package com.meditation.billing;

import com.meditation.billing.bill.TransactionDetails;

public interface BillingHandler extends BillingInitCallback {
    void onBillingError(int error);

    void onProductPurchased(String productId, TransactionDetails details);

    void onBillingInitialized();

    @Override
    default void onInitResult(int code) {
        if (code == 0) {
            onBillingInitialized();
        } else {
            onBillingError(code);
        }
    }
}
