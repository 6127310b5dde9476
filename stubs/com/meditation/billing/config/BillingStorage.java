// Stand-in for the billing library's (not served) storage the app supplies for the purchase state.
package com.meditation.billing.config;

public interface BillingStorage {
    String getString(String key, String defValue);

    boolean getBoolean(String key, boolean defValue);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void putLong(String key, long value);

    long getLong(String key, long defValue);
}
