/*
 * Holds endpoint prefixes picked once, at class load, from ConflictCommons.isChinese.
 * isChinaNetwork decides whether toFahrenheit converts a Celsius value.
 */
package com.alterel.function.cpu.temperature;

import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.NetworkUtil;
import com.ixvatra.security.core.MoSecurityApplication;

public class WeatherUrls {
    private static final String TAG = "j";
    public static String IP_LOCATE_URL = ConflictCommons.isChinese() ? "https://svc-alpha.example/api/city/iplocate?" : "https://svc-beta.example/api/city/iplocate?";
    public static String FORECAST_URL = ConflictCommons.isChinese() ? "https://svc-alpha.example/api/forecasts?" : "https://svc-beta.example/api/forecasts?";
    public static String CITY_SEARCH_URL = ConflictCommons.isChinese() ? "https://svc-alpha.example/api/city/search?" : "https://svc-beta.example/api/city/search?";
    public static String CM_URL =  "http://svc-gamma.example/api/cm/cm?";
    private static long lastCheckMillis = 0;

    public static int toFahrenheit(int celsius) {
        // When isChinaNetwork is true the value is converted and truncated, so 20 gives 20 * 1.8 +
        // 32 = 68; otherwise the input is returned unchanged.
        return isChinaNetwork() ? (int) (((double) celsius) * 1.8d + 32) : celsius;
    }

    public static boolean isChinaNetwork() {
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext());
        int useFloatWindowWeatherTemperature = prefs.getFloatWindowWeatherTemperature();
        // A stored preference of 0 or more overrides detection: 0 means false and any other value
        // means true; -1 or less falls through to the MCC check.
        if (useFloatWindowWeatherTemperature > -1) {
            return useFloatWindowWeatherTemperature != 0;
        } else {
            String mcc = prefs.getWeatherMccCache();
            long nowMillis = System.currentTimeMillis();
            // refresh the cached MCC at most once an hour
            if (nowMillis - lastCheckMillis > 60 * 60 * 1000) {
                lastCheckMillis = nowMillis;
                mcc = NetworkUtil.getMccCode();
                prefs.setWeatherMccCache(mcc);
            }
            if (mcc == null || mcc.length() <= 0) {
                return false;
            }
            String chinaMcc = "310,311,312,313,314,315,316,364,702,346,234,235,330,535,552";
            // contains tests against the whole comma-separated string, so any mcc text found
            // inside it counts as a match; a null or empty mcc has already returned false.
            return chinaMcc.contains(mcc);
        }
    }
}
