/*
 * Reports whether the device id equals one fixed value, and logs when it does; init has an empty
 * body.
 */
package com.alterel.util;

public class TestDeviceUtil {
    public static void init() {
    }

    public static boolean isTestDevice() {
        if ("1231231231231238".equals(SystemUtil.getDeviceId())) {
            OpLog.log("This is a test device");
            return true;
        }
        return false;
    }
}
