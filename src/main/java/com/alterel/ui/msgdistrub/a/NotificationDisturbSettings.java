/*
 * A lazily created singleton that stores notification-clean and disturb flags, states and
 * timestamps in CmConfigPrefs under fixed keys. Every getter and setter goes through the typed
 * get/put helpers at the bottom. Each helper fetches the CmConfigPrefs singleton on every call, so
 * the only state this class holds is its own instance. Turning clean on with
 * setNotificationCleanOn also marks the user as old and records the switch-on time.
 */
package com.alterel.ui.msgdistrub.a;

import com.alterel.prefs.CmConfigPrefs;

public class NotificationDisturbSettings {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile NotificationDisturbSettings instance;

    private NotificationDisturbSettings() {
    }

    public static NotificationDisturbSettings getInstance() {
        if (instance == null) {
            synchronized (NotificationDisturbSettings.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from each creating an instance; the outer check skips locking once the instance
                // exists.
                if (instance == null) {
                    instance = new NotificationDisturbSettings();
                }
            }
        }
        return instance;
    }

    public boolean isAvoidBotherFirstEnter() {
        // The default is true, so this reads as a first entry until
        // setAvoidBotherFirstEnter(false) has been stored.
        return getBooleanPref("avoid_bother_tools_is_first_enter", true);
    }

    public void setAvoidBotherFirstEnter(boolean firstEnter) {
        putBooleanPref("avoid_bother_tools_is_first_enter", firstEnter);
    }

    public boolean isNotificationCleanEnabled() {
        // Only a stored value of 1 counts as on; the default 0 and any other state read as off.
        return getNotificationCleanState() == 1;
    }

    public int getNotificationCleanState() {
        return getIntPref("notification_clean_enabled", 0);
    }

    public void setNotificationCleanState(int state) {
        putIntPref("notification_clean_enabled", state);
    }

    public void setNotificationCleanOn(boolean enabled) {
        setNotificationCleanState(enabled ? 1 : 0);
        if (enabled) {
            markNotificationCleanOldUser();
            // The time is stored in whole seconds (millis / 1000) so it fits an int. Turning clean
            // off leaves the earlier time and the old-user flag in place.
            setDisSwitchOnTime((int) (System.currentTimeMillis() / 1000));
        }
    }

    public void markNotificationCleanOldUser() {
        putBooleanPref("notification_clean_old_usr", true);
    }

    public void setDisSwitchOnTime(int time) {
        putIntPref("dis_switch_on_time_ms", time);
    }

    public long getDisturbFirstOpenTime() {
        return getLongPref("disturb_notification_first_time_open_antidisturb", 0L);
    }

    public void setDisturbFirstOpenTime(long time) {
        putLongPref("disturb_notification_first_time_open_antidisturb", time);
    }

    public long getLongPref(String key, long defValue) {
        return CmConfigPrefs.getInstance().getLong(key, defValue);
    }

    public boolean getBooleanPref(String key, boolean defValue) {
        return CmConfigPrefs.getInstance().getBoolean(key, defValue);
    }

    public int getIntPref(String key, int defValue) {
        return CmConfigPrefs.getInstance().getInt(key, defValue);
    }

    public void putBooleanPref(String key, boolean value) {
        CmConfigPrefs.getInstance().putBoolean(key, value);
    }

    public void putLongPref(String key, long value) {
        CmConfigPrefs.getInstance().putLong(key, value);
    }

    public void putIntPref(String key, int value) {
        CmConfigPrefs.getInstance().putInt(key, value);
    }
}
