// Stand-in for the billing library's (not served) answer to a VIP query.
package com.meditation.billing.callback;

public interface VipCheckListener {
    void onBillingResult(boolean vip);
}
