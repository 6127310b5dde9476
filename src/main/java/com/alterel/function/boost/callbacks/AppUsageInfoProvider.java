/*
 * Supplies the power engine with per-app usage history from UsageStatsReader, returned as fresh
 * AppInfo copies keyed by package. On Lollipop and later, the data is used only when usage access
 * is granted, and entries last opened before the recorded grant time are dropped; without access
 * the method returns null. Below Lollipop, every entry with a non-empty key and a non-null value
 * is copied without filtering.
 */
package com.alterel.function.boost.callbacks;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.boost.powerengine.deps.AppInfoSource;
import com.alterel.boost.powerengine.process.clond.ProcCloudDefine;
import com.alterel.function.boost.usage.UsageStatsReader;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.UsageAccessUtil;
import com.alterel.utilext.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.HashMap;
import java.util.Map;

public class AppUsageInfoProvider implements AppInfoSource {

    @Override
    public Map<String, AppInfo> getAppInfoMap() {
        // Below Lollipop this stays 0 and needFilter stays false, so the cutoff check further down
        // never runs there.
        long threshold = 0;
        boolean needFilter = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            if (UsageAccessUtil.hasUsageStatsPermission() && UsageAccessUtil
                    .hasUsageAccessSettings(context)) {
                // The stored time of the last usage-access grant becomes the cutoff, and app opens
                // recorded before it are not counted.
                threshold = CmConfigPrefs.getInstance(context).getLastGrantPkgUsageStatsTime();
                if (ProcCloudDefine.logEnabled) {
                    Log.d("cm_power_cloud", "5.x_usagestats_support");
                }
            } else {
                threshold = 0;
            }
            if (ProcCloudDefine.logEnabled) {
                Log.d("cm_power_cloud", "5.x_appinfo:" + threshold);
            }
            // A zero or negative cutoff, which includes the case where access is missing, returns
            // null instead of an empty map.
            if (threshold <= 0) {
                return null;
            }
            needFilter = true;
        }

        // A null map from UsageStatsReader yields a null result, not an empty map.
        Map<String, AppInfo> last = UsageStatsReader.getAppInfos();
        Map<String, AppInfo> result = null;
        if (last != null) {
            result = new HashMap<String, AppInfo>();
            for (Map.Entry<String, AppInfo> entry : last
                    .entrySet()) {
                String key = entry.getKey();
                AppInfo data = entry.getValue();
                if (!TextUtils.isEmpty(key) && data != null) {
                    // Skip apps last opened before usage access was granted
                    if (needFilter && data.getLastOpenTime() < threshold) {
                        if (ProcCloudDefine.logEnabled) Log
                                .d("cm_power_cloud", "pkg:" + data.getPackageName() + "last_time:"
                                        + data.getLastOpenTime() + ",min_time:" + threshold);
                        continue;
                    }
                    // The four usage fields go into a new object, so the returned map holds none
                    // of the reader's own AppInfo instances.
                    AppInfo value = new AppInfo();
                    value.setLastOpenTime(data.getLastOpenTime());
                    value.setPackageName(data.getPackageName());
                    value.setTotalOpenCount(data.getTotalOpenCount());
                    value.setTotalOpenTime(data.getTotalOpenTime());
                    result.put(key, value);
                }
            }
        }
        return result;
    }
}
