/*
 * Accepts file names made entirely of cpu followed by one or more digits, such as cpu0 or cpu12,
 * and rejects names such as cpufreq or cpuidle.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

final class CpuDirFilter implements FilenameFilter {
    CpuDirFilter() {
    }

	public boolean accept(File dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return Pattern.matches("cpu\\d+", name);
    }
}
