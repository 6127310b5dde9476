/*
 * Reads remotely delivered configuration values through the ICloudConfigGetter service obtained
 * from BinderServiceManager. Each typed getCloud* method looks the service up on every call and
 * queries it with the fixed first argument 15 plus a section and key. If the service is absent or
 * the binder call throws RemoteException, the method falls back to the caller's default. The
 * boolean, int and long readers also log the key, default and result when CloudLog debugging is
 * on. The named accessors above them only bind a section, a key and a default.
 */
package com.alterel.ui.msgdistrub.c;

import android.os.RemoteException;

import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ICloudConfigGetter;
import com.alterel.synipc.ServiceRegistry;

public class CloudConfigReader {
    public static int notiCleanIndex;
    public static int screenSaveIndex = 1;

    public static int getNotiCleanIndex(int defValue) {
        return getCloudInt("cloud_notification_clean_unit", "bugfix_notification_noti_clean_index", defValue);
    }

    public static int getScreenSaveIndex(int defValue) {
        return getCloudInt("cloud_notification_clean_unit", "bugfix_notification_screen_save_index", defValue);
    }

    public static boolean isNotiCleanGuideSwitchOn(boolean defValue) {
        return getCloudBoolean("cloud_notification_clean_unit_test", "notification_clean_guide_noti_switch", defValue);
    }

    public static int getPermissionGuideThemeId(int defValue) {
        return getCloudInt("cloud_nc_permission_guide", "cloud_nc_permission_theme_id", defValue);
    }

    public static int getNcBarCleanBtnShowCount() {
        // If no cloud value can be read, this falls back to 1.
        return getCloudInt("cloud_nc_notification_bar", "nc_bar_clean_btn_show_count", 1);
    }

    public static boolean isNcNoClearEnabled() {
        // The default is true, so the check stays enabled when no cloud value is available.
        return getCloudBoolean("cloud_section_nc_no_clear", "nc_check_nc_reminder_no_clear", true);
    }

    public static String getJunkHeaderImageConfig() {
        // An empty string is returned when the service is missing or the call fails.
        return getCloudString("cloud_nc_image", "cloud_nc_junk_header_image_config", "");
    }

    public static boolean getCloudBoolean(String section, String key, boolean defValue) {
        boolean value;
        // The service is looked up on each call rather than cached; a null result falls through to
        // defValue.
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                value = getter.getCloudConfigBoolean(15, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                value = defValue;
            }
        } else {
            value = defValue;
        }
        // The message is only formatted when debugging is on, so normal reads skip the
        // String.format cost.
        if (CloudLog.isDebugEnabled()) {
            CloudLog.logCloudConfig(String.format("魔方Boost云端开关 key : %1s ; defValue : %2b ; value : %3b", key, Boolean.valueOf(defValue), Boolean.valueOf(value)));
        }
        return value;
    }

    public static int getCloudInt(String section, String key, int defValue) {
        int value;
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                value = getter.getCloudConfigInt(15, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                value = defValue;
            }
        } else {
            value = defValue;
        }
        if (CloudLog.isDebugEnabled()) {
            CloudLog.logCloudConfig(String.format("魔方Boost云端开关 key : %1s ; defValue : %2d ; value : %3d", key, Integer.valueOf(defValue), Integer.valueOf(value)));
        }
        return value;
    }

    public static long getCloudLong(String section, String key, long defValue) {
        long value;
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                value = getter.getCloudConfigLong(15, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
                value = defValue;
            }
        } else {
            value = defValue;
        }
        if (CloudLog.isDebugEnabled()) {
            CloudLog.logCloudConfig(String.format("魔方Boost云端开关 key : %1s ; defValue : %2d ; value : %3d", key, Long.valueOf(defValue), Long.valueOf(value)));
        }
        return value;
    }

    public static String getCloudString(String section, String key, String defValue) {
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                // The remote result is returned directly, so string reads write no debug log line,
                // unlike the other typed readers.
                return getter.getCloudConfigString(15, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
