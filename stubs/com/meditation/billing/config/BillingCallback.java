// Stand-in for the billing library's (not served) event callback the app supplies.
package com.meditation.billing.config;

public interface BillingCallback {
    boolean isEnabled();

    void onEvent(String key, String value);
}
