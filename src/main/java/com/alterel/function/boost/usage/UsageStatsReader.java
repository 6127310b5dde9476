package com.alterel.function.boost.usage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.alterel.utilext.AppInfo;
import com.alterel.util.AppFilter;

import java.util.HashMap;
import java.util.Map;

/** When apps were last used and for how long, over the last week, from the system usage stats. */
public class UsageStatsReader {
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    /** Usage by package name; null when usage stats are not available. */
    public static Map<String, AppInfo> getAppInfos() {
        Context context = AppFilter.getAppContext();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - WEEK_MS, now);
        if (stats == null) {
            return null;
        }
        Map<String, AppInfo> result = new HashMap<String, AppInfo>();
        for (Map.Entry<String, UsageStats> e : stats.entrySet()) {
            AppInfo info = new AppInfo();
            info.setPackageName(e.getKey());
            info.setLastOpenTime(e.getValue().getLastTimeUsed());
            info.setTotalOpenTime(e.getValue().getTotalTimeInForeground());
            result.put(e.getKey(), info);
        }
        return result;
    }

    /** When the package was last used, 0 when unknown. */
    public static long getLastActiveTime(String pkg) {
        Map<String, AppInfo> infos = getAppInfos();
        AppInfo info = infos == null ? null : infos.get(pkg);
        return info == null ? 0 : info.getLastOpenTime();
    }
}
