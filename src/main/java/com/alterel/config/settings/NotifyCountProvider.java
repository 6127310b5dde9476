package com.alterel.config.settings;

import android.text.TextUtils;

import com.alterel.config.SettingsReader;

/**
 * Cloud-controlled rules of the notification cleaner. Each getter takes the config section to read
 * (null for the cleaner's own section) and falls back to the built-in default when the host gives
 * no reader or the reader has no value.
 */
public class NotifyCountProvider {
    private static final String SECTION = "notification_cleaner";

    private final SettingsReader reader;

    public NotifyCountProvider(SettingsReader reader) {
        this.reader = reader;
    }

    private static String section(String section) {
        return section == null ? SECTION : section;
    }

    private int getInt(String section, String key, int def) {
        return reader == null ? def : reader.getInt(section(section), key, def);
    }

    private long getLong(String section, String key, long def) {
        return reader == null ? def : reader.getLong(section(section), key, def);
    }

    private String getString(String section, String key) {
        return reader == null ? "" : reader.getString(section(section), key, "");
    }

    private boolean getBoolean(String section, String key, boolean def) {
        return reader == null ? def : reader.getBoolean(section(section), key, def);
    }

    /** 1 forces blocking on, 0 leaves it to the local switch, anything else turns it off. */
    public int getCloudSwitch(String section) {
        return getInt(section, "cloud_switch", 0);
    }

    public boolean isCloudEnabled(String section) {
        return getBoolean(section, "cloud_enabled", true);
    }

    public boolean isNotificationCheckEnabled(String section) {
        return getBoolean(section, "notification_check", false);
    }

    /** "model,sdk" entries separated by ';'. */
    public String getIncompatibleDevices(String section) {
        return getString(section, "incompatible_devices");
    }

    public String getPackageList(String section) {
        return getString(section, "package_list");
    }

    /** "pkg,title" regular expression pairs separated by ';'. */
    public String getTitleRules(String section) {
        return getString(section, "title_rules");
    }

    public String getCloudTitle(String section) {
        return getString(section, "cloud_title");
    }

    /** Packages separated by ';'. */
    public String getCloudWhiteList(String section) {
        return getString(section, "cloud_white_list");
    }

    public boolean isWhiteListEmpty(String section) {
        return TextUtils.isEmpty(getCloudWhiteList(section));
    }

    public int getRangeMin(String section) {
        return getInt(section, "range_min", 100);
    }

    public int getRangeMax(String section) {
        return getInt(section, "range_max", 100);
    }

    public boolean isGmailSupported(String section) {
        return getBoolean(section, "gmail_supported", false);
    }

    public boolean isGmailFilterOn(String section) {
        return getBoolean(section, "gmail_filter", false);
    }

    public String getAccountName(String section) {
        return getString(section, "account_name");
    }

    public boolean isDigestAvailable(String section) {
        return getBoolean(section, "digest_available", false);
    }

    public String getDigestHeaderConfig(String section) {
        return getString(section, "digest_header");
    }

    /** The auto-close delay of the cleaner page, never above maxDelay. */
    public long resolveDelay(String section, long maxDelay) {
        return Math.min(getLong(section, "auto_close_delay", maxDelay), maxDelay);
    }

    public int getLimit(String section) {
        return getInt(section, "count_limit", 15);
    }

    public int getCount(String section) {
        return getInt(section, "count", 3000);
    }

    public int getFallbackCount(String section) {
        return getInt(section, "fallback_count", 2000);
    }
}
