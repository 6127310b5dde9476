/*
 * Backs the billing library's key-value storage with JunkSettings, so billing state sits in the
 * same settings store as the rest of the app. Each string, boolean and long get or put is
 * forwarded unchanged to the JunkSettings singleton.
 */
package com.alterel.ui.sku.manager;

import com.alterel.junk.files.JunkSettings;
import com.meditation.billing.config.BillingStorage;

public class PrefsBillingStorage implements BillingStorage {
    @Override
    public String getString(String s, String defValue) {
        return JunkSettings.getInstance().getString(s, defValue);
    }

    @Override
    public boolean getBoolean(String s, boolean defValue) {
        return JunkSettings.getInstance().getBoolean(s, defValue);
    }

    @Override
    public void putBoolean(String s, boolean value) {
        JunkSettings.getInstance().setBoolean(s, value);
    }

    @Override
    public void putString(String s, String value) {
        JunkSettings.getInstance().setString(s, value);
    }

    @Override
    public void putLong(String s, long l) {
        JunkSettings.getInstance().setLong(s, l);
    }

    /**
     * The second argument is passed to JunkSettings as the default value.
     */
    @Override
    public long getLong(String s, long l) {
        return JunkSettings.getInstance().getLong(s, l);
    }
}
