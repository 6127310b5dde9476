package com.alterel.config.settings;

import com.alterel.config.KeyValueStore;

/**
 * The notification cleaner's local settings, kept in the host's key-value store. The cleaner's
 * switch and its switch-on time share their keys with NotificationDisturbSettings.
 */
public class NotifySettings {
    private static final String KEY_ENABLED = "notification_clean_enabled";
    private static final String KEY_ENABLE_TIME = "dis_switch_on_time_ms";

    private final KeyValueStore store;

    public NotifySettings(KeyValueStore store) {
        this.store = store;
    }

    /** 1 when the user has switched the cleaner on. */
    public int getLocalSwitch() {
        return store.getInt(KEY_ENABLED, 0);
    }

    public int getSwitch() {
        return getLocalSwitch();
    }

    public boolean isEnabled() {
        return getLocalSwitch() == 1;
    }

    public boolean isNotifyEnabled() {
        return isEnabled();
    }

    public void setNotifyEnabled(boolean enabled) {
        store.putInt(KEY_ENABLED, enabled ? 1 : 0);
        if (enabled) {
            store.putInt(KEY_ENABLE_TIME, (int) (System.currentTimeMillis() / 1000));
        }
    }

    public void setLocalSwitch(boolean enabled) {
        setNotifyEnabled(enabled);
    }

    public void setDisturbEnabled(boolean enabled) {
        setNotifyEnabled(enabled);
    }

    /** Seconds since the epoch when the cleaner was last switched on. */
    public int getEnableTimestamp() {
        return store.getInt(KEY_ENABLE_TIME, 0);
    }

    /** 1 lists every blocked notification, 2 and 3 sort Gmail apart (see GmailFilter). */
    public int getMode() {
        return store.getInt("nc_sort_mode", 1);
    }

    public boolean isReady() {
        return store.getBoolean("nc_ready", true);
    }

    public void setDirty(boolean dirty) {
        store.putBoolean("nc_dirty", dirty);
    }

    public boolean isPendingFlag() {
        return store.getBoolean("nc_pending_flag", false);
    }

    public boolean hasPendingFlag() {
        return isPendingFlag();
    }

    public void setPendingFlag(boolean pending) {
        store.putBoolean("nc_pending_flag", pending);
    }

    public long getFirstStartTime() {
        return store.getLong("nc_first_start_time", 0L);
    }

    public void setFirstStartTime(long time) {
        store.putLong("nc_first_start_time", time);
    }

    public long getLastCheckTime() {
        return store.getLong("nc_last_check_time", 0L);
    }

    public void setLastCheckTime(long time) {
        store.putLong("nc_last_check_time", time);
    }

    public boolean isSwitchMarked() {
        return store.getBoolean("nc_switch_marked", false);
    }

    public void setSwitchMarked(boolean marked) {
        store.putBoolean("nc_switch_marked", marked);
    }

    public boolean isDigestEnabled() {
        return store.getBoolean("nc_digest_enabled", false);
    }

    public void setDigestEnabled(boolean enabled) {
        store.putBoolean("nc_digest_enabled", enabled);
    }

    public int getGmailState() {
        return store.getInt("nc_gmail_state", 0);
    }

    public void setGmailState(int state) {
        store.putInt("nc_gmail_state", state);
    }

    public int getGmailSocialMode() {
        return store.getInt("nc_gmail_social_mode", 0);
    }

    public void setGmailSocialMode(int mode) {
        store.putInt("nc_gmail_social_mode", mode);
    }

    public long getDigestHeaderVersion() {
        return store.getLong("nc_digest_header_version", 0L);
    }

    public void setDigestHeaderVersion(long version) {
        store.putLong("nc_digest_header_version", version);
    }

    public long getCloudTimestamp() {
        return store.getLong("nc_cloud_timestamp", 0L);
    }

    public void setCloudTimestamp(long timestamp) {
        store.putLong("nc_cloud_timestamp", timestamp);
    }

    /** The user's allowed packages, each followed by ';'. */
    public String getUserWhiteList() {
        return store.getString("nc_user_white_list", "");
    }

    public void setUserWhiteList(String list) {
        store.putString("nc_user_white_list", list);
    }

    /** The user's blocked packages, each followed by ';'. */
    public String getUserBlackList() {
        return store.getString("nc_user_black_list", "");
    }

    public void setUserBlackList(String list) {
        store.putString("nc_user_black_list", list);
    }

    public String getLegacyWhiteList() {
        return store.getString("nc_legacy_white_list", "");
    }

    public void setLegacyWhiteList(String list) {
        store.putString("nc_legacy_white_list", list);
    }

    public String getLegacyBlackList() {
        return store.getString("nc_legacy_black_list", "");
    }

    public void setLegacyBlackList(String list) {
        store.putString("nc_legacy_black_list", list);
    }

    public String getShowList() {
        return getUserWhiteList();
    }

    public String getHandleList() {
        return getUserBlackList();
    }
}
