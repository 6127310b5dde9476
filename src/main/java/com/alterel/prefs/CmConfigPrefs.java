/*
 * Holds one app-wide settings object whose many named getters and setters each map a fixed
 * preference key and default onto a few typed read and write helpers. Each helper checks
 * FeatureFlags.isSharedPrefsEnabled() on every call, then uses either a local SharedPreferences
 * file named after the package plus "_preferences" or ConfigProvider. Some methods build derived
 * state on these helpers: a per-day cleaned-size counter keyed by a packed date code, three crash
 * time slots, a cached CPU temperature that expires, and first-seen stamps keyed by a class key
 * from ReportHelper. String values written through putAsyncStringPref are also kept in an
 * in-memory map, which getCachedOrPref checks before storage. A holder class creates the single
 * instance lazily, so getInstance must store the application context before the holder is first
 * touched.
 */
package com.alterel.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alterel.function.msgprivacy.callback.PairCallback;
import com.alterel.function.security.scan.engine.SecurityScanCache;
import com.alterel.kinfoc.ReportHelper;
import com.alterel.kinfoc.ReportSwitch;
import com.alterel.locale.LocaleInfo;
import com.alterel.provider.ConfigProvider;
import com.alterel.util.AppFilter;
import com.alterel.util.EditorUtils;
import com.alterel.util.PreferenceHelper;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.runtime.InstallTimer;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.OemPolicy;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The constructor is private, so the only instance is the one InstanceHolder builds.
 */
public class CmConfigPrefs {
    /**
     * Set by every getInstance(Context) call. The holder reads it once to build the instance, and
     * the nvfst methods read it on each call to derive their key.
     */
    private static Context appContext;
    /**
     * These key names are non-final statics, so the key used is whatever value the field holds at
     * the time of the call.
     */
    public static String appLockActivatedKey = "applock_activated";
    public static String appLockActivatedTimeKey = "applock_activated_time";
    public static String appLockLauncherAppsKey = "applock_launcher_apps";
    public static String appLockMigrationCheckedKey = "applock_has_done_50_migratino_check";
    /**
     * Filled lazily by getLauncherAppList from the stored comma-joined string, or set directly by
     * setLauncherAppList. Once it is non-null it is returned without reading storage again.
     */
    private List<String> launcherAppList;
    /**
     * Gate for putAsyncStringPref: while this is null, async writes and their cache entries are
     * both skipped.
     */
    PairCallback messagePrivacyManager;
    /**
     * Both this and prefs stay null unless shared preferences were enabled when the singleton was
     * constructed.
     */
    private String prefsName;
    private SharedPreferences prefs;
    /**
     * Holds values queued by putAsyncStringPref, keyed by preference key. getCachedOrPref returns
     * these ahead of storage, and nothing in this class removes an entry.
     */
    private ArrayMap<String, Object> valueCache;
    private final boolean versionUpgradeFlag;
    private final String versionUpgradeKey;

    /**
     * Lazy holder idiom: the JVM runs the static initializer once, on first access to instance.
     * That first access happens only inside getInstance(Context), after appContext has been
     * assigned.
     */
    private static class InstanceHolder {
        private static final CmConfigPrefs instance;

        static {
            // Later getInstance calls with another context do not rebuild the instance, so the
            // context present on the first call is the one the constructor sees.
            instance = new CmConfigPrefs(appContext);
        }
    }

    private CmConfigPrefs(Context context) {
        this.prefsName = null;
        this.prefs = null;
        this.versionUpgradeKey = "version_upgrade";
        this.versionUpgradeFlag = true;
        this.valueCache = new ArrayMap<>();
        // The flag is sampled once here. If it is off at this moment, prefsName and prefs stay
        // null for the life of the singleton.
        if (FeatureFlags.isSharedPrefsEnabled()) {
            // Package name plus "_preferences" is the same file name Android's PreferenceManager
            // uses for default shared preferences.
            this.prefsName = new String(context.getPackageName() + "_preferences");
            // The file is opened through the application singleton rather than the context that
            // was passed in. Mode 0 is MODE_PRIVATE.
            this.prefs = MoSecurityApplication.getInstance().getSharedPreferences(this.prefsName, 0);
        }
    }

    public static CmConfigPrefs getInstance() {
        // Uses the context held by the application class, so callers need no context of their own.
        return getInstance(MoSecurityApplication.getAppContext());
    }

    public static CmConfigPrefs getInstance(Context context) {
        // This assignment must come before InstanceHolder.instance is read, so the holder's
        // initializer sees a non-null context. Storing the application context keeps a short-lived
        // context such as an activity from being held by a static field.
        appContext = context.getApplicationContext();
        return InstanceHolder.instance;
    }

    public boolean isCameraChooseAlwaysDenied() {
        return getBooleanPref("result_camera_choose_always_deny", false);
    }

    /**
     * The stored language and country act as overrides. A null value, or one equal (ignoring case)
     * to the PreferenceHelper default sentinel, means no choice was made, and the LocaleInfo value
     * for the device is used instead. Each part is resolved on its own, so a stored language can
     * be paired with the device country.
     */
    public PreferenceHelper getLocaleSetting(Context context) {
        String language = getStringPref("language_selected", PreferenceHelper.DEFAULT_LANGUAGE);
        String country = getStringPref("country_selected", PreferenceHelper.DEFAULT_COUNTRY);
        if (language == null || language.equalsIgnoreCase(PreferenceHelper.DEFAULT_LANGUAGE)) {
            language = LocaleInfo.getInstance().getLanguage(context);
        }
        if (country == null || country.equalsIgnoreCase(PreferenceHelper.DEFAULT_COUNTRY)) {
            country = LocaleInfo.getInstance().getCountry(context);
        }
        return new PreferenceHelper(language, country);
    }

    public void setChooseAlwaysDenyPermission(boolean flag) {
        // Writes the same key that isChooseAlwaysDeniedPermission reads.
        putBooleanPref("isChooseAlwaysDenyPermission", flag);
    }

    public void setCameraChooseAlwaysDenied(boolean deny) {
        putBooleanPref("result_camera_choose_always_deny", deny);
    }

    public void setJunkScanMemorySwitch(boolean on) {
        putBooleanPref("setting_junk_scan_memory_switch", on);
    }

    public boolean isJunkScanMemorySwitchOn() {
        // The default applies only while the key has never been written: off when AppFilter
        // filtering is enabled, on otherwise. A stored value always wins over either default.
        if (AppFilter.isFilterEnabled()) {
            return getBooleanPref("setting_junk_scan_memory_switch", false);
        }
        return getBooleanPref("setting_junk_scan_memory_switch", true);
    }

    public void setLastGrantPkgUsageStatsTime(long value) {
        putLongPref("last_grant_pkgusage_stats", value);
    }

    public long getLastGrantPkgUsageStatsTime() {
        return getLongPref("last_grant_pkgusage_stats", 0);
    }

    // Reads from local shared preferences when available, otherwise through the config provider.
    public long getLongPref(String key, long defaultValue) {
        // The flag is checked on every call rather than cached, so each read uses whichever
        // backend the flag selects at that moment.
        if (FeatureFlags.isSharedPrefsEnabled()) {
            return getPrefs().getLong(key, defaultValue);
        }
        return ConfigProvider.getLong(key, defaultValue);
    }

    public float getFloatPref(String key, float defaultValue) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            return getPrefs().getFloat(key, defaultValue);
        }
        return ConfigProvider.getFloat(key, defaultValue);
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            return getPrefs().getBoolean(key, defaultValue);
        }
        return ConfigProvider.getBoolean(key, defaultValue);
    }

    public int getIntPref(String key, int defaultValue) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            return getPrefs().getInt(key, defaultValue);
        }
        return ConfigProvider.getInt(key, defaultValue);
    }

    public String getStringPref(String key, String defaultValue) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            return getPrefs().getString(key, defaultValue);
        }
        return ConfigProvider.getString(key, defaultValue);
    }

    public void putBooleanPref(String key, boolean value) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);
            // Each setter opens its own editor, so consecutive put calls become separate edits
            // rather than one batch.
            EditorUtils.apply(editor);
            return;
        }
        ConfigProvider.setBoolean(key, value);
    }

    /**
     * Same as putBooleanPref, except the editor is passed to EditorUtils.commit instead of
     * EditorUtils.apply. The ConfigProvider branch is identical in both methods.
     */
    public void putBooleanPrefCommit(String key, boolean value) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(key, value);
            EditorUtils.commit(editor);
            return;
        }
        ConfigProvider.setBoolean(key, value);
    }

    public void putLongPref(String key, long value) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putLong(key, value);
            EditorUtils.apply(editor);
            return;
        }
        ConfigProvider.setLong(key, value);
    }

    public void putIntPref(String key, int value) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt(key, value);
            EditorUtils.apply(editor);
            return;
        }
        ConfigProvider.setInt(key, value);
    }

    public void putStringPref(String key, String value) {
        if (FeatureFlags.isSharedPrefsEnabled()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, value);
            EditorUtils.apply(editor);
            return;
        }
        ConfigProvider.setString(key, value);
    }

    /**
     * Calls FeatureFlags.ensureInitialized() before handing out the preferences object. Every
     * shared-preferences branch in the typed helpers reads and writes through here.
     */
    private SharedPreferences getPrefs() {
        FeatureFlags.ensureInitialized();
        return this.prefs;
    }

    public boolean isDbUpdateNeedFullString() {
        return getBooleanPref("db_update_need_full_string", false);
    }

    public void setDbUpdateNeedFullString(boolean flag) {
        putBooleanPref("db_update_need_full_string", flag);
    }

    /**
     * The boxed parameter is unboxed, so a null argument throws NullPointerException.
     */
    public void setStdJunkSceneTipShowTime(Long time) {
        putLongPref("StdJunkSceneTipShowTime", time.longValue());
    }

    public long getDbStartUseTime() {
        return getLongPref("db_start_use_time_string", 0);
    }

    public void setDbStartUseTime(long time) {
        putLongPref("db_start_use_time_string", time);
    }

    public void setPollGetVersionsApiTime(long value) {
        putLongPref("poll_get_versions_api_time", value);
    }

    public long getPollGetVersionsApiTime() {
        return getLongPref("poll_get_versions_api_time", 0);
    }

    /**
     * A null Boolean throws NullPointerException when unboxed.
     */
    public void setZipFileHaveWifiTaskWaiting(Boolean value) {
        putBooleanPref("zip_file_have_wifi_task_waiting", value.booleanValue());
    }

    public void setCmHaveNewApkByAutoUpdateTime(long time) {
        putLongPref("cm_have_new_apk_by_auto_update_in_service", time);
    }

    /**
     * Writes only when both key and value are non-null and non-empty, so an empty value can never
     * be stored to clear an entry. Keys are namespaced with the ifcpds_ prefix, and the getter
     * reads them back with "" as the default.
     */
    public void setIfcpdsValue(String key, String value) {
        if (key != null && !key.equals("") && value != null && !value.equals("")) {
            putStringPref("ifcpds_" + key, value);
        }
    }

    public String getIfcpdsValue(String key) {
        return getStringPref("ifcpds_" + key, "");
    }

    /**
     * The value is stored under the caller's key with a _2 suffix. The same base key can therefore
     * also carry the _hm5 value kept by setSoHeaderMd5.
     */
    public void setSoSize(String key, long value) {
        putLongPref(key + "_2", value);
    }

    public long getSoSize(String key) {
        return getLongPref(key + "_2", 0);
    }

    public void setSoHeaderMd5(String key, String value) {
        // Null is turned into an empty string, which is also the getter's default, so an unset
        // entry and a cleared one read the same.
        if (value == null) {
            value = "";
        }
        putStringPref(key + "_hm5", value);
    }

    public String getSoHeaderMd5(String key) {
        return getStringPref(key + "_hm5", "");
    }

    public void setSoVersion(String version) {
        // Null or empty versions are ignored, leaving the earlier stored version in place.
        if (version != null && version.length() != 0) {
            putStringPref("SoVersion_new", version);
        }
    }

    public String getSoVersion() {
        return getStringPref("SoVersion_new", "");
    }

    /**
     * Stamps today's date code together with the value, so getTodayCleanedSize can tell whether
     * the value belongs to the current day.
     */
    private void saveTodayCleanedSize(long value) {
        putIntPref("DayTimeOfTodayCleanedSize", getTodayDateCode());
        putLongPref("TodayCleanedSize", value);
    }

    // Packs year, month and day of month into one number that identifies the current day.
    private int getTodayDateCode() {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH. Because +
        // binds tighter than <<, this computes ((year * 16 + month) * 32) + day. Month 11 shifted
        // by 5 is 352, below 512, and day 31 fits in 5 bits, so different days give different
        // codes. The day boundary follows the device's default time zone.
        return ((calendar.get(1) << 4) + calendar.get(2) << 5) + calendar.get(5);
    }

    public void setLastBugFeedCount(int times) {
        putIntPref("LastBugFeedCount", times);
    }

    /**
     * Resets on the first read of a new day. If the stored day code is not today's, zero is saved
     * with today's code and returned, and the previous day's total is discarded.
     */
    public long getTodayCleanedSize() {
        int dayCode = getTodayDateCode();
        if (getIntPref("DayTimeOfTodayCleanedSize", 0) != dayCode) {
            saveTodayCleanedSize(0);
            return 0;
        }
        return getLongPref("TodayCleanedSize", 0);
    }

    /**
     * A stored maximum of zero means none has been recorded yet, so today's running total stands
     * in for it.
     */
    public long getMaxCleanedSize() {
        long size = getLongPref("MaxCleanedSize", 0);
        if (size == 0) {
            return getTodayCleanedSize();
        }
        return size;
    }

    /**
     * Adds size to both today's total and the overall total, and raises the stored daily maximum
     * when today's new total exceeds it. Example: today 100, total 900, max 120 and size 50 give
     * today 150 and total 950. Since 150 > 120, the max becomes 150. getTodayCleanedSize runs
     * first, so a new day starts from zero before size is added.
     */
    public void recordCleanedSize(long size) {
        long todaySize = getTodayCleanedSize() + size;
        long totalSize = getTotalCleanedSize() + size;
        long maxSize = getMaxCleanedSize();
        // A maxSize of zero here means both the stored max and the old daily total were zero, so
        // the new daily total always becomes the maximum.
        if (maxSize == 0 || todaySize > maxSize) {
            putLongPref("MaxCleanedSize", todaySize);
        }
        // Re-stamps today's code next to the new total so the two keys stay paired for the next
        // getTodayCleanedSize check.
        putIntPref("DayTimeOfTodayCleanedSize", getTodayDateCode());
        putLongPref("TodayCleanedSize", todaySize);
        putLongPref("TotalCleanedSize", totalSize);
    }

    public long getTotalCleanedSize() {
        return getLongPref("TotalCleanedSize", 0);
    }

    public int getLastBugFeedCount() {
        return getIntPref("LastBugFeedCount", 0);
    }

    public void setLastBugFeedTime(long timestamp) {
        putLongPref("LastBugFeedTime", timestamp);
    }

    public long getLastBugFeedTime() {
        return getLongPref("LastBugFeedTime", 0);
    }

    public int getMemNotifyMinPercentage() {
        // The default threshold is 95 on devices OemPolicy reports as low-RAM and 85 otherwise. A
        // stored value overrides either one.
        return getIntPref("MemNotifyMinPercentage", OemPolicy.isLowRamDevice() ? 95 : 85);
    }

    public void setMemNotifyMinPercentage(int percentage) {
        putIntPref("MemNotifyMinPercentage", percentage);
    }

    public boolean isAllowedReportInfo() {
        return getBooleanPref("isAllowedReportInfo", true);
    }

    public void setAllowedReportInfo(boolean value) {
        putBooleanPref("isAllowedReportInfo", value);
        // Both the stored setting and ReportSwitch receive the value, so the two agree once this
        // call returns.
        ReportSwitch.setReportAllowed(value);
    }

    public String getFeatureValue(String key) {
        return getStringPref("fv_" + key, "");
    }

    public void setFeatureValue(String key, String value) {
        putStringPref("fv_" + key, value);
    }

    public long getRecentActionTime(String key) {
        return getLongPref("ra_" + key, 0);
    }

    public void setRecentActionTime(String key, long time) {
        putLongPref("ra_" + key, time);
    }

    public boolean isKillProcessOnScreenOff() {
        return getBooleanPref("killprocess_screenoff", false);
    }

    public boolean isKillProcessScreenOffToast() {
        return getBooleanPref("killprocess_screenoff_toast", false);
    }

    public boolean isMemUsedReminderOn() {
        // Defaults to on unless OemPolicy blocks the memory reminder. An explicitly stored value
        // takes precedence.
        return getBooleanPref("mem_used_reminder", !OemPolicy.isMemReminderBlocked());
    }

    public void setMemUsedReminder(boolean on) {
        putBooleanPref("mem_used_reminder", on);
    }

    public void setFreeRamScreenOff(int value) {
        putIntPref("freeram_srceenoff", value);
    }

    public int getFreeRamScreenOff() {
        return getIntPref("freeram_srceenoff", 0);
    }

    public void setCleanCacheSwitch(boolean on) {
        putBooleanPref("clean_cache_switch", on);
    }

    public boolean isCleanCacheSwitchOn() {
        // The default is off when OemPolicy blocks cache cleaning and on otherwise. A stored value
        // wins in both cases.
        if (OemPolicy.isCleanCacheBlocked()) {
            return getBooleanPref("clean_cache_switch", false);
        }
        return getBooleanPref("clean_cache_switch", true);
    }

    public void setApkJunkScanSwitch(boolean on) {
        putBooleanPref("apk_junk_scan_switch", on);
    }

    public boolean isApkJunkScanSwitchOn() {
        return getBooleanPref("apk_junk_scan_switch", true);
    }

    public void setPgFloatingWindowSwitch(boolean on) {
        putBooleanPref("pg_floating_window_switch", on);
    }

    public boolean isPgFloatingWindowSwitchOn() {
        return getBooleanPref("pg_floating_window_switch", true);
    }

    public void setAppVersionCode(int versionCode) {
        putIntPref("AppVersionCode", versionCode);
    }

    public int getAppVersionCode() {
        return getIntPref("AppVersionCode", 0);
    }

    public void setAppChannelId(int channelId) {
        putIntPref("appChannelId", channelId);
    }

    public void setAppChannelId2(String id) {
        putStringPref("appChannelId2", id);
    }

    public int getAppChannelId() {
        return getIntPref("appChannelId", 0);
    }

    public String getAppChannelId2() {
        return getStringPref("appChannelId2", "");
    }

    public void setVersionUpgrade(boolean version) {
        putBooleanPref("version_upgrade", version);
    }

    public void updateVersionUpgradeState() {
        // The key is derived from the application context and its class. When ReportHelper returns
        // an empty key, nothing is written and the upgrade flag keeps its earlier value.
        String key = ReportHelper.getClassKey(appContext, appContext.getClass());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A non-zero stamp means this key has been seen before, so the flag is cleared. Otherwise
        // the flag is set and the current time is stored. Only the first call for a given key
        // therefore sets version_upgrade to true.
        if (0 != getLongPref("nvfst_" + key, 0)) {
            setVersionUpgrade(false);
            return;
        }
        setVersionUpgrade(true);
        putLongPref("nvfst_" + key, System.currentTimeMillis());
    }

    public long getNvfstTime() {
        // Returns 0 both when the key is empty and when no stamp has been stored for it.
        String key = ReportHelper.getClassKey(appContext, appContext.getClass());
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return getLongPref("nvfst_" + key, 0);
    }

    public void recordCampaignTrackingTime() {
        // Stores the milliseconds elapsed since the nvfst stamp. Example: a stamp at T and a call
        // at T+5000 stores 5000. With no stamp nothing is written, and getCampaignTrackingTime
        // keeps its -1 default.
        long nfvstTime = getNvfstTime();
        if (0 == nfvstTime) {
            return;
        }
        putLongPref("CampaignTrackingTime", System.currentTimeMillis() - nfvstTime);
    }

    public long getCampaignTrackingTime() {
        // A result of -1 means recordCampaignTrackingTime has not stored anything yet.
        return getLongPref("CampaignTrackingTime", -1);
    }

    public long getCrashFeedbackInterval() {
        return getLongPref("CrashFeedbackInterval", 0);
    }

    public boolean isAlMessagePrivacyOn() {
        return getBooleanPref("al_message_privacy_switch", false);
    }

    public void setAlMessagePrivacySwitch(boolean on) {
        putBooleanPref("al_message_privacy_switch", on);
        // Turning the switch on also stamps the open time. Turning it off leaves the last open
        // time in place.
        if (on) {
            setAlMessagePrivacyOpenTime(System.currentTimeMillis());
        }
    }

    public void setAppLockMessagePrivacyOpen(boolean isOpen) {
        putBooleanPref("app_lock_message_privacy_open", isOpen);
    }

    public void setAlMessagePrivacyOpenTime(long time) {
        putLongPref("al_message_privacy_open_time", time);
    }

    public long getAlMessagePrivacyOpenTime() {
        return getLongPref("al_message_privacy_open_time", 0);
    }

    public boolean hasAlMessagePrivacyOpened() {
        return getBooleanPref("al_message_privacy_has_opened", false);
    }

    public void setAlMessagePrivacyHasOpened(boolean hasOpened) {
        putBooleanPref("al_message_privacy_has_opened", hasOpened);
    }

    public String getAlMessagePrivacyLockedApps() {
        return getStringPref("al_message_privacy_locked_apps", "");
    }

    public void setAlMessagePrivacyLockedApps(String apps) {
        putStringPref("al_message_privacy_locked_apps", apps);
    }

    public void setMessagePrivacyNotifyLock(boolean isLocked) {
        putBooleanPref("message_privacy_notify_lock", isLocked);
    }

    public boolean isAppLockActivated() {
        // The value is stored as an int, and only exactly 1 counts as activated. Zero, a missing
        // key or any other number reads as not activated.
        return getIntPref(appLockActivatedKey, 0) == 1;
    }

    public String getAppNotificationString() {
        return getStringPref("app_notification_string", "");
    }

    public void setAppNotificationString(String string) {
        putStringPref("app_notification_string", string);
    }

    public void setDuCpuTempChecked(boolean check) {
        putBooleanPref("du_cpu_temp_checked", check);
    }

    public long getPkgFirstOpenTime() {
        return getLongPref("pkg_first_open_time", 0);
    }

    public void setPkgFirstNotifyClicked(String pkgName, boolean isClicked) {
        // Null or empty package names are ignored, so no key is ever left as the bare prefix.
        if (!TextUtils.isEmpty(pkgName)) {
            putBooleanPref("pkg_first_notify_clicked_" + pkgName, isClicked);
        }
    }

    public void setCpuNormalLastCheckTime(long time) {
        putLongPref("cpu_normal_last_check_time", time);
    }

    public long getCpuNormalLastAllCleanedTime() {
        return getLongPref("cpu_normal_last_all_cleaned_time", 0);
    }

    public void setCpuNormalLastAllCleanedTime(long time) {
        putLongPref("cpu_normal_last_all_cleaned_time", time);
    }

    public int getCpuNormalLastCleanTemp() {
        return getIntPref("cpu_normal_last_clean_temp", 0);
    }

    public void setCpuNormalLastCleanTemp(int temp) {
        putIntPref("cpu_normal_last_clean_temp", temp);
    }

    public void setCpuNormalIsCleanProcess(boolean isCleanProcess) {
        putBooleanPref("cpu_normal_is_clean_process", isCleanProcess);
    }

    public int getFloatWindowWeatherTemperature() {
        // A default of -1 separates "no temperature stored" from a real reading of zero.
        return getIntPref("float_window_weather_temperature_centigrade", -1);
    }

    public String getWeatherMccCache() {
        return getStringPref("weather_mcc_cache", "");
    }

    public void setWeatherMccCache(String cache) {
        putStringPref("weather_mcc_cache", cache);
    }

    public void recordCpuTemperature(int base, int temp) {
        // Base and temperature are written first, then the timestamp that decides whether the pair
        // is still fresh.
        putIntPref("cpu_temperature_temp", temp);
        putIntPref("cpu_temperature_temp_base", base);
        // A positive temperature is stamped with the current time. A zero or negative one stores
        // time 0, which getCpuTemperatureTemp treats as no cached value.
        if (temp > 0) {
            putLongPref("cpu_temperature_temp_time", System.currentTimeMillis());
        } else {
            putLongPref("cpu_temperature_temp_time", 0);
        }
    }

    // Returns the cached base and temperature only while they are younger than 30 minutes.
    public int[] getCpuTemperatureTemp() {
        long time = getLongPref("cpu_temperature_temp_time", 0);
        // 1800000 ms is 30 minutes. Example: stored at T, a read at T+1799999 returns the pair,
        // while a read at T+1800000 returns null. A stamp of 0 or less also returns null.
        if (time <= 0 || System.currentTimeMillis() - time >= 1800000) {
            return null;
        }
        // The array order is base first, then temperature, matching the argument order of
        // recordCpuTemperature.
        return new int[]{getIntPref("cpu_temperature_temp_base", 0), getIntPref("cpu_temperature_temp", 0)};
    }

    public void setCpuTempHwPath(String path) {
        putStringPref("cpu_temp_hw_path", path);
    }

    public void setCpuBaseDepsTemperature(String x) {
        putStringPref("cpu_base_deps_temperature", x);
    }

    public String getCpuBaseDepsTemperature() {
        // The default is the string "-1" rather than a number, so callers parse it themselves.
        return getStringPref("cpu_base_deps_temperature", "-1");
    }

    public void setCpuTempHwEnable(boolean enable) {
        putBooleanPref("cpu_temp_hw_enable", enable);
    }

    public void setLauncherAppList(List<String> packageList) {
        // The in-memory list is replaced before the async write. getLauncherAppList returns it at
        // once, even when putAsyncStringPref skips storage because messagePrivacyManager is null.
        this.launcherAppList = packageList;
        putAsyncStringPref(appLockLauncherAppsKey, TextUtils.join(",", packageList));
    }

    /**
     * Key and value go to a StringPrefWriter run on the application executor. The value is cached
     * immediately, so getCachedOrPref sees it whether or not that task has run. Both steps are
     * skipped when messagePrivacyManager is null. The method shares this object's lock with
     * getCachedOrPref, so a read falls either before or after the cache put.
     */
    public synchronized void putAsyncStringPref(String key, String value) {
        if (this.messagePrivacyManager != null) {
            MoSecurityApplication.getExecutor().execute(new StringPrefWriter(this, key, value));
            this.valueCache.put(key, value);
        }
    }

    public List<String> getLauncherAppList() {
        if (this.launcherAppList == null) {
            // An empty stored string splits into a one-element list holding "", not an empty list.
            // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from
            // it.
            this.launcherAppList = Arrays.asList(getCachedOrPref(appLockLauncherAppsKey, "").split(","));
        }
        return this.launcherAppList;
    }

    protected synchronized String getCachedOrPref(String key, String defaultValue) {
        // Uses containsKey rather than a null check, so a cached null is returned as null instead
        // of falling back to storage.
        if (this.valueCache.containsKey(key)) {
            return (String) this.valueCache.get(key);
        }
        return getStringPref(key, defaultValue);
    }

    public void setCrashFeedbackInterval(long timestamp) {
        putLongPref("CrashFeedbackInterval", timestamp);
    }

    public void setInfocReportAvailable(long display, String cm) {
        // Stored as "<display>-<cm>". For example, display 3 and cm "1" give "3-1". The getter's
        // default "0-1" has the same shape.
        putStringPref("InfocReportAvailable", Long.toString(display) + "-" + cm);
    }

    public String getInfocReportAvailable() {
        return getStringPref("InfocReportAvailable", "0-1");
    }

    public long getLastBatchReportTime() {
        return getLongPref("last_batch_report_time", 0);
    }

    public void setLastBatchReportTime(long time) {
        putLongPref("last_batch_report_time", time);
    }

    public void setLastUseJunkTime(long time) {
        putLongPref("last_use_junk_time", time);
    }

    public void setCmFirstInstallTime(long time) {
        putLongPref("cm_first_install_time", time);
    }

    public long getCmFirstInstallTime() {
        return getLongPref("cm_first_install_time", 0);
    }

    public void setCrashSoReported(boolean report) {
        putBooleanPref("crash_so_reported", report);
    }

    public boolean isCrashSoReported() {
        return getBooleanPref("crash_so_reported", false);
    }

    public void setStdJunkConsecutiveIgnoreTimes(int times) {
        putIntPref("StdJunkConsecutiveIgnoreTimes", times);
    }

    public boolean consumeFlag1983() {
        // Returns true only while both this store's "1983" flag (default true) and the "1983"
        // entry in the separate "misc" preferences file (default true) are true.
        if (getFlag1983()) {
            // The misc file is read directly through the application, whatever backend
            // FeatureFlags selects for this store.
            SharedPreferences preferences = MoSecurityApplication.getInstance().getSharedPreferences("misc", 0);
            boolean f1983 = preferences.getBoolean("1983", true);
            // Once the misc entry reads false, the local flag is cleared. Later calls then return
            // false from the first check without opening the misc file again.
            if (!f1983) {
                clearFlag1983();
            }
            return f1983;
        }
        return false;
    }

    private boolean getFlag1983() {
        return getBooleanPref("1983", true);
    }

    public void clearFlag1983() {
        putBooleanPref("1983", false);
    }

    public int getCmidValue() {
        return getIntPref("cmidcmidcmid", 0);
    }

    public void setCmidValue(int mcid) {
        putIntPref("cmidcmidcmid", mcid);
    }

    public boolean isNotificationSwitchOn(int nId) {
        return getBooleanPref("notification_switch_" + nId, true);
    }

    // Overwrites the oldest of the three stored crash times.
    public void recordRecentCrashTime(long time) {
        long crashTime1 = getLongPref("recent_crash_time_one", 0);
        long crashTime2 = getLongPref("recent_crash_time_two", 0);
        long crashTime3 = getLongPref("recent_crash_time_three", 0);
        // Ties go to the earlier slot, so unset slots (0) fill in the order one, two, three before
        // any real time is overwritten. Example: 0,0,0 writes slot one. T1,0,0 writes slot two.
        // T1,T2,T3 with T1 the smallest writes slot one again.
        if (crashTime1 <= crashTime2 && crashTime1 <= crashTime3) {
            putLongPref("recent_crash_time_one", time);
        } else if (crashTime2 <= crashTime1 && crashTime2 <= crashTime3) {
            putLongPref("recent_crash_time_two", time);
        } else {
            putLongPref("recent_crash_time_three", time);
        }
    }

    public void setAppVerCodeCurrent(int value) {
        putIntPref("AppVerCode_current", value);
    }

    public int getAppVerCodeCurrent() {
        return getIntPref("AppVerCode_current", 0);
    }

    public long getStdJunkSceneTipShowTime() {
        // A default of -1 means the tip has never been shown, which differs from a stored time of
        // 0.
        return getLongPref("StdJunkSceneTipShowTime", -1);
    }

    public long getStdJunkRadomTipShowTime() {
        return getLongPref("StdJunkRadomTipShowTime", -1);
    }

    public int getAppVerCodePrevious() {
        return getIntPref("AppVerCode_previous", 0);
    }

    public void setAppVerCodePrevious(int value) {
        putIntPref("AppVerCode_previous", value);
    }

    public void incrementSafeCleanTipShowTimes() {
        // Reads the current count and writes it back plus one. The read and the write are two
        // separate calls.
        putIntPref("SAFE_CLEAN_TIP_SHOW_TIMES", getSafeCleanTipShowTimes() + 1);
    }

    public int getSafeCleanTipShowTimes() {
        return getIntPref("SAFE_CLEAN_TIP_SHOW_TIMES", 0);
    }

    public void setProcessFreqstartReminder(boolean on) {
        putBooleanPref("process_freqstart_reminder", on);
    }

    public boolean isProcessFreqstartReminderOn() {
        return getBooleanPref("process_freqstart_reminder", true);
    }

    public long getNotifyId(int mNotifyId) {
        // Reads the same key as getNotifyIdValue. Boxing and unboxing the long does not change the
        // value.
        return Long.valueOf(getLongPref("notify_id_" + mNotifyId, 0)).longValue();
    }

    public long getNotifyIdValue(int id) {
        return getLongPref("notify_id_" + id, 0);
    }

    public boolean isScreenUnlockOn() {
        return getBooleanPref("screen_unlock", true);
    }

    public void setScreenUnlock(boolean on) {
        putBooleanPref("screen_unlock", on);
    }

    public int getCurrentBatteryPercentage() {
        return getIntPref("current_battery_percentage", 0);
    }

    public void setCurrentBatteryPercentage(int currentBatteryPercentage) {
        putIntPref("current_battery_percentage", currentBatteryPercentage);
    }

    public int getCurrentBatteryTemperature() {
        return getIntPref("current_battery_temperature", 0);
    }

    public void setCurrentBatteryTemperature(int currentBatteryTemperature) {
        putIntPref("current_battery_temperature", currentBatteryTemperature);
    }

    public void setAppStandbyMainFirstEnter(boolean isFirstEnter) {
        putBooleanPref("app_standby_main_is_first_enter", isFirstEnter);
    }

    public boolean isAppStandbyMainFirstEnter() {
        return getBooleanPref("app_standby_main_is_first_enter", true);
    }

    public void setAccServiceSwitchOpened(boolean isOpened) {
        putBooleanPref("is_acc_service_switch_opened", isOpened);
    }

    public boolean isAccServiceSwitchOpened() {
        return getBooleanPref("is_acc_service_switch_opened", false);
    }

    public void setOpenUsageDlgNotShow(boolean indicator) {
        putBooleanPref("open_usage_dlg_not_show", indicator);
    }

    public boolean isOpenUsageDlgNotShow() {
        return getBooleanPref("open_usage_dlg_not_show", false);
    }

    public void setOpenUsageDlgNoNeedClickTime(long duration) {
        putLongPref("open_usage_dlg_no_need_click_time", duration);
    }

    public long getOpenUsageDlgNoNeedClickTime() {
        return getLongPref("open_usage_dlg_no_need_click_time", 0);
    }

    public void setAppStandbyPowerSaveSize(int size) {
        putIntPref("app_standby_power_save_size", size);
    }

    public int getAppStandbyPowerSaveSize() {
        return getIntPref("app_standby_power_save_size", 0);
    }

    public void setLastAppStandbyAppCount(int size) {
        putIntPref("last_app_standby_app_count", size);
    }

    public int getLastAppStandbyAppCount() {
        // A default of -1 separates "never recorded" from a stored count of zero.
        return getIntPref("last_app_standby_app_count", -1);
    }

    public void setLastPowerSaveForceStopTime(long time) {
        putLongPref("last_power_save_force_stop_time", time);
    }

    public void setBoostLastScanTime(long time) {
        putLongPref("boost_last_scan_time", time);
    }

    public long getBoostLastScanTime() {
        return getLongPref("boost_last_scan_time", 0);
    }

    public void setBoostLastCleanTime(long time) {
        putLongPref("boost_last_clean_time", time);
    }

    public long getBoostLastCleanTime() {
        return getLongPref("boost_last_clean_time", 0);
    }

    public void setPowerLastScanTime(long time) {
        putLongPref("power_last_scan_time", time);
    }

    public long getPowerLastScanTime() {
        return getLongPref("power_last_scan_time", 0);
    }

    public void setPowerLastCleanTime(long time) {
        putLongPref("power_last_clean_time", time);
    }

    public long getPowerLastCleanTime() {
        return getLongPref("power_last_clean_time", 0);
    }

    public void setCreateAppStandbyShortcut(boolean on) {
        putBooleanPref("is_create_app_standy_shortcut", on);
    }

    public Boolean getFirstCleanedJunkStandard() {
        // The default depends on InstallTimer.isFirstInstall(). The result is returned boxed.
        return getBooleanPref("is_first_cleaned_junk_standard", InstallTimer.isFirstInstall());
    }

    public boolean isFirstTimeEnterJunkActivity() {
        return getBooleanPref("first_time_enter_to_junk_activity", true);
    }

    public void setFirstTimeEnterJunkActivity(boolean firstEnter) {
        putBooleanPref("first_time_enter_to_junk_activity", firstEnter);
    }

    public boolean isCreateAppStandbyShortcut() {
        return getBooleanPref("is_create_app_standy_shortcut", false);
    }

    public void setAppStandbyProcessing(boolean processing) {
        putBooleanPref("app_standby_processing", processing);
    }

    public boolean isAppStandbyProcessing() {
        return getBooleanPref("app_standby_processing", false);
    }

    public void setAppStandbyCreateShortcutCheckbox(boolean selected) {
        putBooleanPref("app_standby_create_shortcut_checkbox", selected);
    }

    public boolean isAppStandbyCreateShortcutCheckbox() {
        return getBooleanPref("app_standby_create_shortcut_checkbox", true);
    }

    public void setLastAppStandbyTipsIndex(int index) {
        putIntPref("last_app_standby_tips_index", index);
    }

    public int getLastAppStandbyTipsIndex() {
        return getIntPref("last_app_standby_tips_index", 0);
    }

    public void setMonitorAppUsedStartTimeEx(long startTime) {
        putLongPref("MonitorAppUsedStartTimeEx", startTime);
    }

    public void setLastAppWatchWriteTime(long time) {
        putLongPref("LastAppWatchWriteTime", time);
    }

    public void setPublicResultPageFirstEnter(boolean value) {
        putBooleanPref("public_result_page_is_first_enter", value);
    }

    public boolean isPublicResultPageFirstEnter() {
        return getBooleanPref("public_result_page_is_first_enter", true);
    }

    public boolean isFirstEnterMini() {
        return getBooleanPref("first_enter_mini", true);
    }

    public void setFirstEnterMini(boolean isFirstEnterMini) {
        putBooleanPref("first_enter_mini", isFirstEnterMini);
    }

    public long getFirstEnterMiniTime() {
        return getLongPref("first_enter_mini_time", 0);
    }

    public void recordFirstEnterMiniTime() {
        putLongPref("first_enter_mini_time", System.currentTimeMillis());
    }

    public void setAssetsCfgFlagOem(int configFlag) {
        putIntPref("assets_cfg_flag_oem", configFlag);
    }

    public int getAssetsCfgFlagOem() {
        return getIntPref("assets_cfg_flag_oem", 0);
    }

    public void setForbiddenNotifyUpdateFlag(int updateFlag) {
        putIntPref("forbidden_notify_update_flag", updateFlag);
    }

    public int getForbiddenNotifyUpdateFlag() {
        // A default of -1 means no update flag has been stored.
        return getIntPref("forbidden_notify_update_flag", -1);
    }

    public void setFirstClickOneTap(boolean isFirstClick) {
        putBooleanPref("first_click_one_tap", isFirstClick);
    }

    public boolean isFirstClickOneTap() {
        return getBooleanPref("first_click_one_tap", true);
    }

    public void saveTaskClearInfo(long taskClearTime, String taskClearMemory, int taskKillCount) {
        // Each of the three values goes through its own put call, so they are written as three
        // separate edits.
        putLongPref("task_cleartime", taskClearTime);
        putStringPref("task_clearmemory", taskClearMemory);
        putIntPref("task_killCount", taskKillCount);
    }

    public long getTaskClearTime() {
        return getLongPref("task_cleartime", 0);
    }

    public long getOneTapShowRecomTime() {
        return getLongPref("OneTapShowRecomTime", -1);
    }

    public void setOneTapShowRecomTime(Long time) {
        // The boxed parameter is unboxed, so a null argument throws NullPointerException.
        putLongPref("OneTapShowRecomTime", time.longValue());
    }

    public int getTodayOneTapShowRecomTimes() {
        return getIntPref("TodayOneTapShowRecomTimes", 0);
    }

    public void setTodayOneTapShowRecomTimes(int times) {
        putIntPref("TodayOneTapShowRecomTimes", times);
    }

    public void setMainOneTapShortcutCreated(boolean isCreated) {
        putBooleanPref("main_one_tap_shortcut_created", isCreated);
    }

    public boolean isMainOneTapShortcutCreated() {
        return getBooleanPref("main_one_tap_shortcut_created", false);
    }

    public void setNotifyJunkCacheForDays(int value) {
        putIntPref("notify_junk_cache_for_days", value);
    }

    public int getNotifyJunkCacheForDays() {
        return getIntPref("notify_junk_cache_for_days", 0);
    }

    public void setCacheScanIntervalTime(Long time) {
        // A null argument throws NullPointerException when unboxed.
        putLongPref("CacheScanIntervalTime", time.longValue());
    }

    public long getCacheScanIntervalTime() {
        return getLongPref("CacheScanIntervalTime", 0);
    }

    // 1 lengthens the interval (at most 6), 2 shortens it (at least 1).
    public void adjustJunkCacheNotifyShowInterval(int advice) {
        // Starts from the stored interval, or 3 if it was never set. Example: 6 with advice 1
        // stays 6, and 1 with advice 2 stays 1. Any advice other than 1 or 2 writes nothing.
        int current = getJunkCacheNotifyShowInterval();
        switch (advice) {
            case 1:
                current++;
                if (current > 6) {
                    current = 6;
                }
                putIntPref("junk_cache_notify_show_interval", current);
                return;
            case 2:
                current--;
                if (current < 1) {
                    current = 1;
                }
                putIntPref("junk_cache_notify_show_interval", current);
                return;
            default:
                return;
        }
    }

    public int getJunkCacheNotifyShowInterval() {
        return getIntPref("junk_cache_notify_show_interval", 3);
    }

    public long getJunkUsedNotificationPopupTime() {
        return getLongPref("junk_used_notification_popup_time", 0);
    }

    public void setJunkUsedNotificationPopupTime(long time) {
        putLongPref("junk_used_notification_popup_time", time);
    }

    public long getMemoryUsedNotificationPopupTime() {
        return getLongPref("memory_used_notification_popup_time", 0);
    }

    public void setMemoryUsedNotificationPopupTime(long time) {
        putLongPref("memory_used_notification_popup_time", time);
    }

    public int getMemoryUsedNotificationUnclickCount() {
        return getIntPref("memory_used_notification_unclick_count", 0);
    }

    public void setMemoryUsedNotificationUnclickCount(int count) {
        putIntPref("memory_used_notification_unclick_count", count);
    }

    public long getMemoryUsedNotificationPopupPeriod() {
        // The default period is 43200000 ms, which is 12 hours.
        return getLongPref("memory_used_notification_popup_period", 43200000);
    }

    public void setMemoryUsedNotificationPopupPeriod(long period) {
        putLongPref("memory_used_notification_popup_period", period);
    }

    public void setMemoryUsedNotificationClickCount(int count) {
        putIntPref("memory_used_notification_click_count", count);
    }

    public void setLastLowMemNotifyPlan(int plan) {
        putIntPref("last_low_mem_notify_plan", plan);
    }

    public int getLastLowMemNotifyPlan() {
        return getIntPref("last_low_mem_notify_plan", 0);
    }

    public String getStartTimeAtVersion() {
        // A null default means no start time was recorded. recordStartTimeAtVersion stores the
        // epoch milliseconds as a decimal string, so callers parse the result.
        return getStringPref("start_time_at_version_30170252", null);
    }

    public void recordStartTimeAtVersion() {
        // Concatenating with "" turns the long into its decimal string form.
        putStringPref("start_time_at_version_30170252", "" + System.currentTimeMillis());
    }

    public void setCampaignTrackingSource(String value) {
        putStringPref("CampaignTrackingSource", value);
    }

    public String getCampaignTrackingSource() {
        return getStringPref("CampaignTrackingSource", "");
    }

    public void setOpenAccWindowShow(boolean isCanShow) {
        putBooleanPref("open_acc_window_show", isCanShow);
    }

    public void setLastWriteAccSwitchTime(long time) {
        putLongPref("last_write_acc_switch_time", time);
    }

    public long getLastWriteAccSwitchTime() {
        return getLongPref("last_write_acc_switch_time", 0);
    }

    public boolean isCmSecurityScanHeuristicEnable() {
        return getBooleanPref("cm_security_scan_heuristic_enable", false);
    }

    public void setCmSecurityScanHeuristicEnable(boolean x) {
        putBooleanPref("cm_security_scan_heuristic_enable", x);
    }

    public void setCmSecurityScanHeuristicLevel(int level) {
        putIntPref("cm_security_scan_heuristic_level", level);
    }

    public int getCmSecurityScanHeuristicLevel() {
        return getIntPref("cm_security_scan_heuristic_level", 0);
    }

    public int getCmSecurityInstConstantDangerCount() {
        return getIntPref("cm_security_inst_constant_danger_count", 0);
    }

    public void setCmSecurityInstConstantDangerCount(int value) {
        putIntPref("cm_security_inst_constant_danger_count", value);
    }

    public void setSecurityMalwarePkgListLastNotifyStatus(int status) {
        // Codes that SecurityScanCache.StatusCodes rejects are stored as 0, which is also the
        // getter's default.
        if (!SecurityScanCache.StatusCodes.isValidCode(status)) {
            status = 0;
        }
        putIntPref("security_malware_pkg_list_last_notify_status", status);
    }

    public int getSecurityMalwarePkgListLastNotifyStatus() {
        return getIntPref("security_malware_pkg_list_last_notify_status", 0);
    }

    public void setSecurityMalwarePkgList(String pkg) {
        putStringPref("security_malware_pkg_list", pkg);
    }

    public String getSecurityMalwarePkgList() {
        return getStringPref("security_malware_pkg_list", "");
    }

    public void setSecurityMalwareNotifyPkgList(String pkg) {
        putStringPref("security_malware_notify_pkg_list", pkg);
    }

    public String getSecurityMalwareNotifyPkgList() {
        return getStringPref("security_malware_notify_pkg_list", "");
    }

    public long getAntiyLibDownloadTime() {
        return getLongPref("antiy_lib_download_time", 0);
    }

    public void setAntiyLibDownloadTime(long time) {
        putLongPref("antiy_lib_download_time", time);
    }

    public boolean isAntiyLibDownloading() {
        return getBooleanPref("antiy_lib_downloading", false);
    }

    public void setAntiyLibDownloading(boolean isDownloading) {
        putBooleanPref("antiy_lib_downloading", isDownloading);
    }

    public String getCmSecurityAntiyDataVersion() {
        return getStringPref("cm_security_antiy_data_version", "1.0.0.0");
    }

    public void setCmSecurityAntiyDataVersion(String cmSecurityAntiyDataVersion) {
        putStringPref("cm_security_antiy_data_version", cmSecurityAntiyDataVersion);
    }

    public boolean isAllowAccessNetwork() {
        return getBooleanPref("allow_access_network", false);
    }

    public void setAllowAccessNetwork(boolean isAllow) {
        putBooleanPref("allow_access_network", isAllow);
    }

    public void markUserHadGpRated() {
        putBooleanPref("user_had_gp_rated", true);
    }

    public boolean hasUserHadGpRated() {
        return getBooleanPref("user_had_gp_rated", false);
    }

    public Boolean isCleanedJunk() {
        return Boolean.valueOf(getBooleanPref("cleaned_junk", false));
    }

    public void setCleanedJunk(Boolean cleaned) {
        // A null Boolean throws NullPointerException when unboxed.
        putBooleanPref("cleaned_junk", cleaned.booleanValue());
    }

    public long getCmSecurityInstLastDangerTime() {
        return getLongPref("cm_security_inst_last_danger_time", 0);
    }

    public void setCmSecurityInstLastDangerTime(long time) {
        putLongPref("cm_security_inst_last_danger_time", time);
    }

    public int getCmSecurityInstDangerCount() {
        return getIntPref("cm_security_inst_danger_count", 0);
    }

    public void setCmSecurityInstDangerCount(int count) {
        putIntPref("cm_security_inst_danger_count", count);
    }

    public long getCmSecurityInstDangerNotifyTime() {
        return getLongPref("cm_security_inst_danger_notify_time", 0);
    }

    public void setCmSecurityInstDangerNotifyTime(long time) {
        putLongPref("cm_security_inst_danger_notify_time", time);
    }

    public void setPrefsLowBatteryShowTimeLast(long timeLast) {
        putLongPref("prefs_low_battery_show_time_last", timeLast);
    }

    public long getPrefsLowBatteryShowTimeLast() {
        return getLongPref("prefs_low_battery_show_time_last", 0);
    }

    public int getPrefsLowBatteryDeleteWay() {
        return getIntPref("prefs_low_battery_delete_way", 0);
    }

    public void setPrefsLowBatteryDeleteWay(int way) {
        putIntPref("prefs_low_battery_delete_way", way);
    }

    public void setPrefsLowBatteryDeleteTimeLast(long timeLast) {
        putLongPref("prefs_low_battery_delete_time_last", timeLast);
    }

    public void setLastTimeSchemeType(int type) {
        putIntPref("last_time_scheme_type", type);
    }

    public int getLastTimeSchemeType() {
        // The default type is 1, not 0, so an unset value reads as type 1.
        return getIntPref("last_time_scheme_type", 1);
    }

    public void setSecurityInstallMonitorNotify(boolean notify) {
        putBooleanPref("security_install_monitor_notify", notify);
    }

    public boolean isSecurityInstallMonitorNotify() {
        // Defaults to on unless OemPolicy blocks the install monitor. A stored value takes
        // precedence.
        return getBooleanPref("security_install_monitor_notify", !OemPolicy.isInstallMonitorBlocked());
    }

    public void setSecurityIsUninstallClicked(boolean isClicked) {
        putBooleanPref("security_is_uninstall_clicked", isClicked);
    }

    public boolean isSecurityIsUninstallClicked() {
        return getBooleanPref("security_is_uninstall_clicked", false);
    }

    public long getDbInstallSdMark() {
        return getLongPref("db_install_sd_mark", 0);
    }

    public void setDbInstallSdMark(long mark) {
        putLongPref("db_install_sd_mark", mark);
    }

    public String getDbInstallSdPath() {
        // Returns null when unset, so callers must handle a missing path.
        return getStringPref("db_install_sd_path", null);
    }

    public void setDbInstallSdPath(String path) {
        putStringPref("db_install_sd_path", path);
    }

    public String getCmVersionDeleteOlderDb() {
        // Null default: a missing entry comes back as null, not as an empty string.
        return getStringPref("cm_version_delete_older_db", null);
    }

    public void setCmVersionDeleteOlderDb(String version) {
        putStringPref("cm_version_delete_older_db", version);
    }

    public void setAppVersionCodeForUpdateData(int versionCode) {
        putIntPref("app_version_code_for_update_data", versionCode);
    }

    public int getAppVersionCodeForUpdateData() {
        return getIntPref("app_version_code_for_update_data", 0);
    }

    public boolean isProbeCrashDbCopyReported() {
        return getBooleanPref("probe_crash_db_copy_rpted", false);
    }

    public void setProbeCrashDbCopyReported(boolean reported) {
        // Uses the commit variant of the boolean write rather than the apply variant used by most
        // setters.
        putBooleanPrefCommit("probe_crash_db_copy_rpted", reported);
    }

    public void setFirstEnterBoostMain(boolean value) {
        putBooleanPref("is_first_enter_boost_main", value);
    }

    public boolean isFirstEnterBoostMain() {
        return getBooleanPref("is_first_enter_boost_main", true);
    }

    public int getOperationTeamTestFlagId() {
        return getIntPref("operation_team_test_flag_id", 0);
    }

    public void setReportDeviceInfoDetail(boolean needReport) {
        putBooleanPref("report_device_info_detail", needReport);
    }

    public boolean isReportDeviceInfoDetail() {
        return getBooleanPref("report_device_info_detail", false);
    }

    public void setAbnormalFreqstartReportTime(long time) {
        putLongPref("abnormal_freqstart_report_time", time);
    }

    public long getAbnormalFreqstartReportTime() {
        return getLongPref("abnormal_freqstart_report_time", 0);
    }

    public void setAbnormalFreqstartReportCount(int count) {
        putIntPref("abnormal_freqstart_report_count", count);
    }

    public int getAbnormalFreqstartReportCount() {
        return getIntPref("abnormal_freqstart_report_count", 0);
    }

    public void setAbnormalNotifyFreqstartIgnoreList(String list) {
        putStringPref("abnormal_notify_freqstart_ignore_list", list);
    }

    public String getAbnormalNotifyFreqstartIgnoreList() {
        // Returns null when no list has been stored, so callers must handle null before splitting.
        return getStringPref("abnormal_notify_freqstart_ignore_list", null);
    }

    public void setAbnormalNotifyCpuIgnoreList(String list) {
        putStringPref("abnormal_notify_cpu_ignore_list", list);
    }

    public String getAbnormalNotifyCpuIgnoreList() {
        // Returns null when unset, like the freqstart ignore list.
        return getStringPref("abnormal_notify_cpu_ignore_list", null);
    }

    public void setAbnormalDetectionNotifyLastTime(long time) {
        putLongPref("abnormal_detection_notify_last_time", time);
    }

    public long getAbnormalDetectionNotifyLastTime() {
        return getLongPref("abnormal_detection_notify_last_time", 0);
    }

    public void setAbnormalDetectionNotifyDelayMillisFreqstartExt(long millis) {
        putLongPref("abnormal_detection_notify_delay_millis_freqstart_ext", millis);
    }

    public long getAbnormalDetectionNotifyDelayMillisFreqstartExt() {
        // A default of -1 separates "never configured" from a stored delay of zero.
        return getLongPref("abnormal_detection_notify_delay_millis_freqstart_ext", -1);
    }

    public void setAbnormalFreqstartNotificationIndex(int index) {
        putIntPref("abnormal_freqstart_notification_index", index);
    }

    public int getAbnormalFreqstartNotificationIndex() {
        return getIntPref("abnormal_freqstart_notification_index", 0);
    }

    public void setAbnormalDetectionNotifyFreqstartFlag(boolean notify) {
        putBooleanPref("abnormal_detection_notify_freqstart_flag", notify);
    }

    public boolean isAbnormalDetectionNotifyFreqstartFlag() {
        return getBooleanPref("abnormal_detection_notify_freqstart_flag", false);
    }

    public int getAbnormalDetectionNotifyFreqstartUnclickCount() {
        return getIntPref("abnormal_detection_notify_freqstart_unclick_count", 0);
    }

    public void setAbnormalDetectionNotifyFreqstartUnclickCount(int count) {
        putIntPref("abnormal_detection_notify_freqstart_unclick_count", count);
    }

    public void markCpuAbnormalOp() {
        putBooleanPref("is_cpu_abnormal_op", true);
    }

    public void setCpuEventMonitorTime(long time) {
        putLongPref("cpu_event_monitor_time", time);
    }

    public long getCpuEventMonitorTime() {
        return getLongPref("cpu_event_monitor_time", 0);
    }

    public void setLastReportAppCpuTime(long time) {
        putLongPref("last_report_appcpu_time", time);
    }

    public long getLastReportAppCpuTime() {
        return getLongPref("last_report_appcpu_time", 0);
    }

    public void setFirstEnterAbnormalAct(boolean isFirstEnter) {
        putBooleanPref("is_first_enter_abnormal_act", isFirstEnter);
    }

    public boolean isFirstEnterAbnormalAct() {
        return getBooleanPref("is_first_enter_abnormal_act", true);
    }

    public String getCmliteInstaller() {
        return getStringPref("cmlite_installer", "");
    }

    public void setCmliteInstaller(String installer) {
        putStringPref("cmlite_installer", installer);
    }

    public void setReportedAppSpaceSize(boolean isReported) {
        putBooleanPref("is_reported_app_space_size", isReported);
    }

    public boolean isReportedAppSpaceSize() {
        return getBooleanPref("is_reported_app_space_size", false);
    }

    public void recordSkeyLastReportActiveTime() {
        putLongPref("skey_last_report_active_time", System.currentTimeMillis());
    }

    public long getSkeyLastReportActiveTime() {
        return getLongPref("skey_last_report_active_time", 0);
    }

    public void setMainOneTapFixShortcut(boolean isFix) {
        putBooleanPref("main_one_tap_fix_shortcut", isFix);
    }

    public boolean isMainOneTapFixShortcut() {
        return getBooleanPref("main_one_tap_fix_shortcut", false);
    }

    public void setReportedWhatsappFileStatus(boolean isReported) {
        putBooleanPref("is_reported_whatsapp_file_status", isReported);
    }

    public boolean isReportedWhatsappFileStatus() {
        return getBooleanPref("is_reported_whatsapp_file_status", false);
    }

    public void setShownWhatsappBottomToast(boolean isShowed) {
        putBooleanPref("is_shown_whatsapp_bottom_toast", isShowed);
    }

    public boolean isShownWhatsappBottomToast() {
        return getBooleanPref("is_shown_whatsapp_bottom_toast", false);
    }

    public void setWhatsappBottomToastTime(long value) {
        putLongPref("whatsapp_bottom_toast_time", value);
    }

    public long getWhatsappBottomToastTime() {
        return getLongPref("whatsapp_bottom_toast_time", 0);
    }

    public void setWhatsappBottomClickTime(long value) {
        putLongPref("whatsapp_bottom_click_time", value);
    }

    public long getWhatsappBottomClickTime() {
        return getLongPref("whatsapp_bottom_click_time", 0);
    }

    public void setWhatsappBottomToastShowInterval(long value) {
        putLongPref("whatsapp_bottom_toast_show_interval", value);
    }

    public long getWhatsappBottomToastShowInterval() {
        return getLongPref("whatsapp_bottom_toast_show_interval", 0);
    }

    public void recordFeatureUsedTime(String feature) {
        // Each feature gets its own key. A read of 0 from getFeatureUsedTime means the feature was
        // never recorded.
        putLongPref("feature_used_time_" + feature, System.currentTimeMillis());
    }

    public long getFeatureUsedTime(String feature) {
        return getLongPref("feature_used_time_" + feature, 0);
    }

    public long getNotifyManagerNotifyStartTime() {
        return getLongPref("notify_manager_notify_starttime", 0);
    }

    public void setNotifyManagerNotifyStartTime(long time) {
        putLongPref("notify_manager_notify_starttime", time);
    }

    public int getNotifyManagerNotifyCount() {
        return getIntPref("notify_manager_notify_count", 0);
    }

    public void incrementNotifyManagerNotifyCount() {
        // Reads the count and then writes it plus one, as two separate calls.
        putIntPref("notify_manager_notify_count", getNotifyManagerNotifyCount() + 1);
    }

    public void resetNotifyManagerNotifyCount() {
        putIntPref("notify_manager_notify_count", 0);
    }

    public void recordBrowserExitNotifyTime() {
        putLongPref("broswer_exit_notify_time", System.currentTimeMillis());
    }

    public long getBrowserExitNotifyTime() {
        return getLongPref("broswer_exit_notify_time", 0);
    }

    public void setBrowserExitIntervalTime(int duration) {
        putIntPref("broswer_exit_interval_time", duration);
    }

    public int getBrowserExitIntervalTime() {
        return getIntPref("broswer_exit_interval_time", 24);
    }

    public void incrementUsageStatesGrantInBoostCount() {
        putIntPref("usage_states_grant_in_boost_count", getUsageStatesGrantInBoostCount() + 1);
    }

    public int getUsageStatesGrantInBoostCount() {
        return getIntPref("usage_states_grant_in_boost_count", 0);
    }

    // Compares the current day number (days since epoch) with the stored one.
    public boolean isInterstitialAdDueToday() {
        // 86400000 ms is one day, so this compares whole UTC days since the epoch. The -1 default
        // makes the first check true. After recordInterstitialAdDay stores today's number, it
        // stays false until the day number increases.
        return System.currentTimeMillis() / 86400000 > getLongPref("show_interstitialad_day", -1);
    }

    public void recordInterstitialAdDay() {
        putLongPref("show_interstitialad_day", System.currentTimeMillis() / 86400000);
    }

    public int getShowInterstitialAdCount() {
        return getIntPref("show_interstitialad_count", 0);
    }

    public void resetShowInterstitialAdCount() {
        putIntPref("show_interstitialad_count", 0);
    }

    public void incrementShowInterstitialAdCount() {
        // Reads the count directly and writes it back plus one, without going through
        // getShowInterstitialAdCount.
        putIntPref("show_interstitialad_count", getIntPref("show_interstitialad_count", 0) + 1);
    }

    public void setShowInterstitialAdTime(long time) {
        putLongPref("show_interstitialad_time", time);
    }

    public long getShowInterstitialAdTime() {
        // A default of -1 means no show time has been stored.
        return getLongPref("show_interstitialad_time", -1);
    }

    public void setShowInterstitialAd(boolean showOrNot) {
        putBooleanPref("is_show_interstitialad", showOrNot);
    }

    public boolean isShowInterstitialAd() {
        return getBooleanPref("is_show_interstitialad", false);
    }

    public boolean isGdprTermsConfirmed() {
        return getBooleanPref("gdpr_if_user_confirm_terms", false);
    }

    public void setGdprTermsConfirmed() {
        putBooleanPref("gdpr_if_user_confirm_terms", true);
    }

    public void clearGdprTermsConfirmed() {
        putBooleanPref("gdpr_if_user_confirm_terms", false);
    }

    public boolean isChooseAlwaysDeniedPermission() {
        return getBooleanPref("isChooseAlwaysDenyPermission", false);
    }

    /**
     * Generic accessors pass straight through to the typed helpers, for callers that supply their
     * own key.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanPref(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getLongPref(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public void putInt(String key, int value) {
        putIntPref(key, value);
    }

    public void putLong(String key, long value) {
        putLongPref(key, value);
    }

    public long getFirstRunTime() {
        return getLongPref("first_run_time", 0);
    }

    public void setFirstRunTime(long time) {
        putLongPref("first_run_time", time);
    }

    public void setLastRunTime(long time) {
        putLongPref("last_run_time", time);
    }

    public long getLastBrowserExitNotifyTime() {
        return getLongPref("last_browser_exit_notify_time", 0);
    }

    public void updateLastBrowserExitNotifyTime() {
        putLongPref("last_browser_exit_notify_time", System.currentTimeMillis());
    }

    /** Packages the user keeps out of message privacy, stored comma-separated. */
    public List<String> getExcludedPackages() {
        String value = getStringPref("msg_privacy_excluded_packages", "");
        // An empty stored value yields a new mutable ArrayList. A non-empty value yields a
        // fixed-size Arrays.asList view, so only the empty case allows add or remove.
        return TextUtils.isEmpty(value) ? new java.util.ArrayList<String>() : Arrays.asList(value.split(","));
    }
}
