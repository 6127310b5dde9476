// Stand-in for the billing library's (not served) holder of the app's event callback.
package com.meditation.billing.config;

public class BillingCallbacks {
    private static BillingCallback callback;

    public static void setCallback(BillingCallback callback) {
        BillingCallbacks.callback = callback;
    }

    public static void onEvent(String key, String value) {
        BillingCallback c = callback;
        if (c != null && c.isEnabled()) {
            c.onEvent(key, value);
        }
    }
}
