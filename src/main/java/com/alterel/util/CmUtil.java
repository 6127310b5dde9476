package com.alterel.util;

import android.content.Context;

/**
 * Start-up of the UI process's utilities: the op log learns where to write.
 */
public final class CmUtil {
    private CmUtil() {
    }

    public static void init(Context context) {
        AppFilter.init(context, 1);
        OpLog.getInstance();
    }
}
