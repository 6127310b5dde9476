/*
 * Reports whether the device looks like MIUI by testing Build fields in turn and returning true on
 * the first match: DISPLAY containing "MIUI" in any case, MODEL containing "MI-ONE", DEVICE or
 * PRODUCT containing "mione", or MANUFACTURER equal to "Xiaomi" ignoring case.
 */
package com.alterel.vpn;

import android.os.Build;

public class MiuiDetector {
    //检查本机是否是MIUI
    public static boolean isMiui() {
        String display = null;
        // A NoSuchFieldError while reading the field is caught, so display stays null and the
        // remaining checks still run.
        try {
            display = Build.DISPLAY;
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        }
        if (display != null && display.toUpperCase().contains("MIUI")) { //获取显示版本
            return true;
        }
        if (Build.MODEL != null) {
            if (Build.MODEL.contains("MI-ONE")) { // 对MI-ONE的版本适配miui
                return true;
            }
        }
        try {
            if (Build.DEVICE != null) {
                if (Build.DEVICE.contains("mione")) { // 适配 mione
                    return true;
                }
            }
        } catch (NoSuchFieldError e) {
        }
        if (Build.MANUFACTURER != null) { // 检测手机制造商
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                return true;
            }
        }
        if (Build.PRODUCT != null) { // 适配 mione
            if (Build.PRODUCT.contains("mione")) {
                return true;
            }
        }
        return false;
    }
}
