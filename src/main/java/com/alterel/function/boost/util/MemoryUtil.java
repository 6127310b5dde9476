package com.alterel.function.boost.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.util.AppFilter;

/** Reads the device memory from the ActivityManager in this process. */
public class MemoryUtil {
    private static final MemoryUtil INSTANCE = new MemoryUtil();

    public static MemoryUtil getInstance() {
        return INSTANCE;
    }

    public IPhoneMemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = read();
        PhoneMemoryInfo result = new PhoneMemoryInfo(info.availMem, info.totalMem);
        result.lowMemoryFlag = info.lowMemory ? 1 : 0;
        return result;
    }

    public static long getAvailableMemory() {
        return read().availMem;
    }

    public static long getTotalMemory() {
        return read().totalMem;
    }

    private static ActivityManager.MemoryInfo read() {
        ActivityManager am = (ActivityManager) AppFilter.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
