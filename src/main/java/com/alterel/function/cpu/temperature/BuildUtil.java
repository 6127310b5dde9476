/*
 * Reports whether the device runs Android API level 26 or later.
 */
package com.alterel.function.cpu.temperature;

import android.os.Build;

public class BuildUtil
{
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
