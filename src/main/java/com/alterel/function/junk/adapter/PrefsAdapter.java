/*
 * Maps the engine's preference reads and writes onto CmConfigPrefs, getting its instance for the
 * stored context on every call and passing the caller's default straight through on reads.
 * isEnabled returns CmConfigPrefs' first-cleaned-junk-standard value as a boxed Boolean.
 */
package com.alterel.function.junk.adapter;

import android.content.Context;

import com.alterel.junk.host.PrefsStore;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.AppFilter;

/**
 * Description : 配置工具类.
 */
final class PrefsAdapter implements PrefsStore {

    /**
     * Captured once when the adapter is constructed; JunkComponents keeps a single adapter, so the
     * context from the first getPrefsStore call is used throughout.
     */
    Context context = AppFilter.getAppContext();

    @Override public long getLong(String key, long defaultValue) {
        return CmConfigPrefs.getInstance(context).getLongPref(key, defaultValue);
    }

    @Override public boolean getBoolean(String key, boolean defaultValue) {
        return CmConfigPrefs.getInstance(context).getBooleanPref(key, defaultValue);
    }

    @Override public String getString(String key, String defaultValue) {
        return CmConfigPrefs.getInstance(context).getStringPref(key, defaultValue);
    }

    @Override public void putBoolean(String key, boolean value) {
        CmConfigPrefs.getInstance(context).putBooleanPref(key, value);
    }

    @Override public void putLong(String key, long value) {
        CmConfigPrefs.getInstance(context).putLongPref(key, value);
    }

    @Override public void putString(String key, String value) {
        CmConfigPrefs.getInstance(context).putStringPref(key, value);
    }

    @Override public Boolean isEnabled() {
        return CmConfigPrefs.getInstance(context).getFirstCleanedJunkStandard();
    }
}
