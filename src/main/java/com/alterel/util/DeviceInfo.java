/*
 * Static device probes that read Build fields, system properties, sysfs and display metrics.
 * Several results are cached in static fields after the first call and never reset, so a value
 * such as screen size stays as first read for the life of the process. getInstance alone builds a
 * fresh object, holding memory and storage totals.
 */
package com.alterel.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {
    /** Total memory, bytes. */
    public long totalMemory;
    /** Total internal storage, bytes. */
    public long capacity;

    /** The device's memory and storage sizes, read now. */
    public static DeviceInfo getInstance() {
        // Creates a new object on every call; totalMemory stays 0 when AppFilter gives no context.
        DeviceInfo info = new DeviceInfo();
        android.content.Context context = AppFilter.getAppContext();
        if (context != null) {
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            ((android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            info.totalMemory = mi.totalMem;
        }
        // Capacity is the total size of the filesystem that holds the data directory.
        android.os.StatFs fs = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());
        info.capacity = fs.getTotalBytes();
        return info;
    }

    /**
     * Both are lowercased once, when the class loads.
     */
    private static final String model = Build.MODEL.toLowerCase();
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    private static boolean smartBarChecked = false;
    private static boolean hasSmartBar = false;
    private static int cpuCount = 0;
    private static String screenSize = null;
    private static boolean cachedFlag = false;
    private static boolean cachedFlag2 = false;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest integer: a density of
        // 2.0 and 10.3 dp give 21.1, and then 21.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }


    /**
     * @description 魅族手机的特殊处理
     */
    public static boolean isMeizuSmartBar() {
        if (smartBarChecked) {
            return hasSmartBar;
        } else if (!Build.MANUFACTURER.equals("Meizu") || Build.VERSION.SDK_INT < 14) {
            hasSmartBar = false;
            smartBarChecked = true;
            return hasSmartBar;
        } else {
            try {
                // Reflection calls a static hasSmartBar on Build; if that fails, the decision
                // falls back to the device name.
                Method m = Class.forName("android.os.Build").getMethod("hasSmartBar");
                hasSmartBar = ((Boolean) m.invoke(null)).booleanValue();
                smartBarChecked = true;
                return hasSmartBar;
            } catch (Exception e) {
                // In the fallback, a device named exactly mx, or one whose name does not contain
                // mx, has no smart bar, while a name such as mx2 gives true.
                if (Build.DEVICE.equals("mx") || !Build.DEVICE.contains("mx")) {
                    hasSmartBar = false;
                    smartBarChecked = true;
                    return hasSmartBar;
                }
                hasSmartBar = true;
                smartBarChecked = true;
                return hasSmartBar;
            }
        }
    }

    public static int getCpuCount() {
        // Cached once positive, so later calls skip the filesystem.
        if (cpuCount > 0) {
            return cpuCount;
        }
        File dev = new File("/sys/devices/system/cpu");
        if (dev.exists() && dev.isDirectory()) {
            // Entries cpu0 through cpu7 count as eight; an empty or unreadable listing, or a
            // missing directory, gives 1.
            String[] list = dev.list(new CpuDirFilter());
            if (list == null || list.length == 0) {
                cpuCount = 1;
                return cpuCount;
            }
            cpuCount = list.length;
            return cpuCount;
        }
        cpuCount = 1;
        return cpuCount;
    }
    
	/**
	 * @description 小米
	 * @return true if is Xiaomi false if not.
	 */
    public static String getManufacturer() {
        // A lowercased copy of Build.MANUFACTURER, taken when the class loads.
        return manufacturer;
    }

    public static boolean isXiaomi() {
        // Any one of five Build fields matching is enough; only DISPLAY and MANUFACTURER are
        // matched regardless of case.
        String miuiVer = Build.DISPLAY;
        if (miuiVer != null && miuiVer.toUpperCase().contains("MIUI")) {
            return true;
        }
        miuiVer = Build.MODEL;
        if (miuiVer != null && miuiVer.contains("MI-ONE")) {
            return true;
        }
        miuiVer = Build.DEVICE;
        if (miuiVer != null && miuiVer.contains("mione")) {
            return true;
        }
        miuiVer = Build.MANUFACTURER;
        if (miuiVer != null && miuiVer.equalsIgnoreCase("Xiaomi")) {
            return true;
        }
        miuiVer = Build.PRODUCT;
        return miuiVer != null && miuiVer.contains("mione");
    }

    /**
     * @description 手机型号
     * @return System property: device model
     */
    public static String getModel() {
        try {
            // Gives unknown when the property is unset and an empty string when the call throws,
            // so callers must handle both.
            return SystemProperties.get("ro.product.model", "unknown");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @description 品牌
     * @return System property: device brand
     */
    public static String getBrand() {
        try {
            return SystemProperties.get("ro.product.brand", "unknown");
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getScreenSize(Context context) {
        // Computed on the first call and cached as height*width in pixels, for example 1920*1080;
        // Locale.US keeps the digits ASCII.
        if (TextUtils.isEmpty(screenSize)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenSize = String.format(Locale.US, "%d*%d", new Object[]{Integer.valueOf(dm.heightPixels), Integer.valueOf(dm.widthPixels)});
        }
        return screenSize;
    }
    
	/**
	 * @description 查看是否为htc 手机
	 */
    public static boolean isHtc() {
        String brand = getBrand();
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        // A substring match, unlike the exact comparison in isSamsung.
        return brand.toLowerCase().contains("htc");
    }
    
    /**
     * @description 是否为三星的手机
     */
	public static boolean isSamsung() {
		String brand = getBrand();
		if (TextUtils.isEmpty(brand)) {
			return false;
		}
		return "samsung".equalsIgnoreCase(brand);
	}

	public static boolean isLge() {
		String brand = getBrand();
		// manufacturer is already lowercase; either it or the brand being equal to lge is enough.
		if ((!TextUtils.isEmpty(manufacturer)
				&& manufacturer.equalsIgnoreCase("lge")) ||
                (!TextUtils.isEmpty(brand) &&
                        brand.equalsIgnoreCase("lge"))) {
			return true;
		}
		return false;
	}
	
    public static String getSecurityPatch() {
        String patch = SystemProperties.get("ro.build.version.security_patch", "");
        // Null is replaced, so callers always get a string.
        return patch == null ? "" : patch;
    }

    public static boolean isSecurityPatchAfterJune2016() {
        try {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
            // Compares the patch against a fixed cutoff at midnight; a patch string that fails to
            // parse, including a missing property, makes the result true.
            return dfs.parse(getSecurityPatch()).getTime() >= dfs.parse("2016-06-01").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }
}
