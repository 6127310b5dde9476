/*
 * Reads a StatFs block count and block size as long values. On API 18 and above it calls
 * getBlockCountLong or getBlockSizeLong through reflection. On older releases, or when the method
 * is missing or the call throws, it falls back to the int getters widened to long.
 */
package com.alterel.ncmanager.util;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatFsCompat {
    public static long getBlockCount(StatFs fs) {
        assert fs != null;
        // Before API 18 the long getters do not exist on StatFs, so the int getter is used
        // directly.
        if (Build.VERSION.SDK_INT < 18) {
            return fs.getBlockCount();
        }
        Method method = null;
        try {
            method = fs.getClass().getMethod("getBlockCountLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method == null) {
            return fs.getBlockCount();
        }
        try {
            Long ret = (Long)method.invoke(fs);
            return ret.longValue();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        }
        // Reached only when invoke threw; the error is printed and the int count is returned
        // instead.
        return fs.getBlockCount();
    }

    public static long getBlockSize(StatFs fs) {
        assert fs != null;
        if (Build.VERSION.SDK_INT < 18) {
            return fs.getBlockSize();
        }
        Method method = null;
        try {
            method = fs.getClass().getMethod("getBlockSizeLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (method == null) {
            return fs.getBlockSize();
        }
        try {
            Long ret = (Long)method.invoke(fs);
            return ret.longValue();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return fs.getBlockSize();
    }
}
