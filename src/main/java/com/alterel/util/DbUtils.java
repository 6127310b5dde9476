package com.alterel.util;

/**
 * Whether the app's databases can be opened now.
 */
public final class DbUtils {
    private DbUtils() {
    }

    /** Once the app has started (its files folder is known); external databases need storage too. */
    public static boolean isAvailable(boolean external) {
        if (AppFilter.getAppContext() == null) {
            return false;
        }
        return !external || android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
