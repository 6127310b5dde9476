/*
 * Implements PreferenceStore, which VpnInitializer installs through PrefsFacade.setStore. String,
 * boolean and long values go to CmConfigPrefs under the application context, while the login,
 * premium and user-id queries go to BillingManager.
 */
package com.alterel.vpn;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.vpn.bridge.PreferenceStore;
import com.ixvatra.security.core.MoSecurityApplication;

final class VpnPrefsBridge implements PreferenceStore {
    VpnPrefsBridge() { }

    @Override
    public String getString(String key, String defaultValue) {
        // Every method looks up the CmConfigPrefs instance at call time instead of keeping a
        // field. The bridge can therefore be built before the application context exists, as long
        // as that context is available when a value is read or written.
        return CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .getStringPref(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .putStringPref(key, value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .getBooleanPref(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .putBooleanPref(key, value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .getLongPref(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext())
                .putLongPref(key, value);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state, premium status and user id come from BillingManager, not from the
        // preferences above.
        return com.meditation.billing.BillingManager.isLoggedIn();
    }

    @Override
    public boolean isPremium() {
        return com.meditation.billing.BillingManager.isVpnPremium();
    }

    @Override
    public String getUserId() {
        return com.meditation.billing.BillingManager.getUserId();
    }
}
