package com.alterel.config;

import android.content.Context;

import com.alterel.prefs.CmConfigPrefs;

/**
 * The home screen's and start-up's own settings, kept in the app's config prefs.
 */
public class AppConfig {
    private static AppConfig sInstance;

    private final CmConfigPrefs prefs;

    private AppConfig(Context context) {
        prefs = CmConfigPrefs.getInstance(context);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context);
        }
        return sInstance;
    }

    /** The home screen has not been opened before. */
    public boolean isFirstEnter() {
        return prefs.isFirstEnterMini();
    }

    public boolean isFirstCheckDone() {
        return prefs.getBooleanPref("first_check_done", false);
    }

    public void setFirstCheckDone(boolean done) {
        prefs.putBooleanPref("first_check_done", done);
    }

    /** This version runs for the first time after an upgrade (set at start by the version check). */
    public boolean isNewUpgrade() {
        return prefs.getBooleanPref("version_upgrade", false);
    }

    public void setNewUpgrade(boolean value) {
        prefs.setVersionUpgrade(value);
    }

    public void setProtectionStarted(boolean started) {
        prefs.putBooleanPref("protection_started", started);
    }

    /** The home screen started the real-time protection on an earlier run. */
    public boolean isProtectionStarted() {
        return prefs.getBooleanPref("protection_started", false);
    }

    public void setLastCleanTime(long time) {
        prefs.putLongPref("junk_last_clean_time", time);
    }

    public boolean hasCleanRecord() {
        return prefs.getLongPref("junk_last_clean_time", 0) != 0;
    }

    public void setLastCompressNotifyTime(long time) {
        prefs.putLongPref("last_compress_notify_time", time);
    }

    public long getLastCompressNotifyTime() {
        return prefs.getLongPref("last_compress_notify_time", 0);
    }

    public long getLastRatingTime() {
        return prefs.getLongPref("last_rating_time", 0);
    }

    public boolean isJunkRatingPending() {
        return prefs.getBooleanPref("junk_rating_pending", false);
    }

    public void setJunkRatingPending(boolean pending) {
        prefs.putBooleanPref("junk_rating_pending", pending);
    }

    /** The user asked for the security rating prompt by uninstalling a flagged app. */
    public boolean isShowRateBySecurity() {
        return prefs.isSecurityIsUninstallClicked();
    }

    public boolean isPromptViewEnabled() {
        return prefs.getBooleanPref("prompt_view_enabled", false);
    }

    public void setChannelId(int channelId) {
        prefs.setAppChannelId(channelId);
    }

    public void setCampaignInfo(String info) {
        prefs.setCampaignTrackingSource(info);
    }

    /** The values are read from the prefs on each call, so there is nothing to reload. */
    public void refresh() {
    }

    public int getChannelId() {
        return prefs.getAppChannelId();
    }

    /** The install referrer the store handed over. */
    public void setReferrer(String referrer) {
        prefs.putStringPref("campaign_referrer", referrer);
    }
}
