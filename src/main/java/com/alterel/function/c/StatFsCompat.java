/*
 * Reads available blocks, total blocks and block size from a StatFs as longs. Below API 18 each
 * method returns the int getter widened to long. From API 18 it looks up the long variant by
 * reflection and calls it, printing a trace and falling back to the int getter if the lookup or
 * the call fails.
 */
package com.alterel.function.c;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrappers for StatFs that use the long variants on API level 18 and above.
 */
public final class StatFsCompat {
	
    public static long availableBlocks(StatFs stats) {
        // Assertions often don't run. A null stats then throws NullPointerException at the first
        // getter or getClass call.
        assert stats != null;
        if (Build.VERSION.SDK_INT < 18) {
            return stats.getAvailableBlocks();
        }

        Method method = null;
        try {
            // Looked up by name at runtime, so a missing method only prints a trace and leaves
            // method null.
            method = stats.getClass().getMethod("getAvailableBlocksLong");  // API level 18
        } catch (NoSuchMethodException exception) {
            exception.printStackTrace();
        }
        if (method != null) {
            try {
                // invoke returns a boxed Long, which is unboxed here.
                return (Long) method.invoke(stats);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the lookup or the call failed. The int result is widened to long.
        return stats.getAvailableBlocks();
    }

    /**
     * Same pattern as availableBlocks, using getBlockCountLong with getBlockCount as the fallback.
     */
    public static long totalBlocks(StatFs stats) {
        assert stats != null;
        if (Build.VERSION.SDK_INT < 18) {
            return stats.getBlockCount();
        }

        Method method = null;
        try {
            method = stats.getClass().getMethod("getBlockCountLong");  // API level 18
        } catch (NoSuchMethodException exception) {
            exception.printStackTrace();
        }
        if (method != null) {
            try {
                return (Long) method.invoke(stats);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return stats.getBlockCount();
    }

    /**
     * Same pattern as availableBlocks, using getBlockSizeLong with getBlockSize as the fallback.
     */
    public static long blockSize(StatFs stats) {
        assert stats != null;
        if (Build.VERSION.SDK_INT < 18) {
            return stats.getBlockSize();
        }

        Method method = null;
        try {
            method = stats.getClass().getMethod("getBlockSizeLong");  // API level 18
        } catch (NoSuchMethodException exception) {
            exception.printStackTrace();
        }
        if (method != null) {
            try {
                return (Long) method.invoke(stats);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return stats.getBlockSize();
    }
}
