package com.alterel.function.cpu.temperature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alterel.util.AppFilter;

import java.util.HashMap;

/** App labels for the CPU lists, read once from the package manager and kept. */
public class CpuIconLoader {
    private static final CpuIconLoader INSTANCE = new CpuIconLoader();
    private final HashMap<String, String> labels = new HashMap<String, String>();

    public static CpuIconLoader getInstance() {
        return INSTANCE;
    }

    /** The app's label; fallback (or the package name when that is null) if it has none. */
    public synchronized String getLabel(String packageName, String fallback) {
        String label = labels.get(packageName);
        if (label == null) {
            Context context = AppFilter.getAppContext();
            try {
                PackageManager pm = context.getPackageManager();
                label = String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
                labels.put(packageName, label);
            } catch (Exception e) {
                label = null;
            }
        }
        if (TextUtils.isEmpty(label)) {
            return fallback != null ? fallback : packageName;
        }
        return label;
    }
}
