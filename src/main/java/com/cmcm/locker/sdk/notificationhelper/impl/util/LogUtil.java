/*
 * Static log hook taking a tag and a message; its body is empty.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.util;

public class LogUtil {

    public static void log(String tag, String msg) {
    }
}
