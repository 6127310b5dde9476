/*
 * Reports whether the lock screen is restricting input. It caches the KeyguardManager obtained
 * from the first context passed in and reuses it on every later call.
 */
package com.alterel.function.msgprivacy.util;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * 锁屏状态工具类
 */

public class KeyguardUtils {
    private static KeyguardManager keyguardManager;

    public static boolean isKeyguardLocked(Context context) {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
