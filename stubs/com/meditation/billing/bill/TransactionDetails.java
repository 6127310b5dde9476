// Stand-in for the billing library's (not served) details of a purchase.
package com.meditation.billing.bill;

public class TransactionDetails {
    public final String productId;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(String productId, String purchaseData) {
        this.productId = productId;
        this.purchaseInfo = new PurchaseInfo(purchaseData);
    }

    public static class PurchaseInfo {
        public final String purchaseData;

        PurchaseInfo(String purchaseData) {
            this.purchaseData = purchaseData;
        }
    }
}
