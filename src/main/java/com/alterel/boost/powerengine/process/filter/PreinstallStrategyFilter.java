package com.alterel.boost.powerengine.process.filter;

import android.content.Context;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.utilext.AppInfo;

import java.util.Map;

/**
 * A system app that the user has not opened within the interval is checked for cleaning, unless
 * the strategy is 1 (keep preinstalled apps).
 */
public class PreinstallStrategyFilter implements ModelListener {
    private final long intervalMs;
    private final Map<String, AppInfo> appInfoMap;
    private final int strategy;

    public PreinstallStrategyFilter(Context context, int intervalHours, Map<String, AppInfo> appInfoMap, int strategy) {
        this.intervalMs = intervalHours * 60L * 60L * 1000L;
        this.appInfoMap = appInfoMap;
        this.strategy = strategy;
    }

    @Override
    public void apply(ProcessModel model) {
        if (model.state != 4 || model.selected || strategy == 1 || appInfoMap == null) {
            return;
        }
        AppInfo info = appInfoMap.get(model.getPackageName());
        if (info != null && System.currentTimeMillis() - info.getLastOpenTime() > intervalMs) {
            model.setChecked(true);
        }
    }
}
