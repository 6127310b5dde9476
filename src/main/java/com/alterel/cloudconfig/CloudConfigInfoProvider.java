/*
 * Supplies the identifying values that the cloud-config library's ICloudConfigParams interface
 * asks for: a constant app id, the app version, package name, language, SIM country code, Android
 * id and system info. Each getter reads its value fresh from app singletons or the platform on
 * every call and keeps no state. The two version getters give identical results, and the SIM
 * lookup swallows failures so it can be called without error handling.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.device.DeviceSettings;
import com.alterel.util.AppFilter;
import com.drarivik.cloudconfig.facade.ICloudConfigParams;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.util.Locale;

public class CloudConfigInfoProvider implements ICloudConfigParams {
    @Override
    public String getAppId() {
        return "YOUR_CLOUD_CONFIG_APP_ID";
    }

    @Override
    public String getAccountId() {
        // No account id is supplied; callers always receive null here.
        return null;
    }

    @Override
    public String getAppVersion() {
        String version = UpdateConfig.getInstance().getAppVersion();
        if (!TextUtils.isEmpty(version)) {
            // Spaces are stripped so the version is sent as one token, e.g. "1.2 .3" becomes
            // "1.2.3".
            version = version.replace(" ", "");
        } else {
            // A null or empty version maps to "", so this getter never returns null.
            version = "";
        }
        return version;
    }

    @Override
    public String getPackageName() {
        return MoSecurityApplication.getInstance().getPackageName();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getVersionName() {
        String version = UpdateConfig.getInstance().getAppVersion();
        if (!TextUtils.isEmpty(version)) {
            version = version.replace(" ", "");
        } else {
            version = "";
        }
        return version;
    }

    @Override
    public String getSimMccSafe() {
        String simMcc = "";
        // Any exception from the lookup leaves the result as "". getSimMcc can still return null
        // without throwing, so callers may see null too.
        try {
            simMcc = getSimMcc(MoSecurityApplication.getAppContext());
        } catch (Exception ex) {
        }
        return simMcc;
    }

    /**
     * Returns the first three characters of the SIM operator string, which are the mobile country
     * code, e.g. "310260" gives "310". Returns null for a null context, a failed lookup, or an
     * operator string shorter than three characters.
     */
    public static String getSimMcc(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mccStr = null;
        String mcc = null;
        try {
            // A failure here is logged and treated as having no operator string, which then yields
            // null.
            mccStr = tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mccStr != null && mccStr.length() >= 3) {
            mcc = mccStr.substring(0, 3);
        }
        return mcc;
    }

    @Override
    public String getExtraInfo() {
        return DeviceSettings.getAndroidId(MoSecurityApplication.getAppContext());
    }

    @Override
    public String getSystemInfo() {
        return AppFilter.getSystemInfo();
    }
}
