package com.alterel.util;

import android.os.Environment;

/**
 * Facts about the device fixed when the app starts.
 */
public final class AppFlags {
    private AppFlags() {
    }

    /** No external storage was mounted when the app started. */
    public static boolean noExternalStorage =
            !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
}
