/*
 * Keeps a last-scan and a last-clean timestamp in CmConfigPrefs for each of the boost and power
 * types and answers timing questions against a fixed 80000 ms window. recordCleanup stamps the
 * clean time and passes the collection's unselected, enabled package names to ProcessNameStore,
 * boost names as the normal list and power names as the protected list. markCleanTime stamps the
 * scan time, resetCleanTime zeroes both stamps, and the three checks compare the current time with
 * them. Types other than boost or power are ignored by the writers and give false from the checks.
 */
package com.alterel.function.boost.util;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class BoostTimeHelper {
    
    public static void recordCleanup(ProcessCollection collection) {

        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        long now = System.currentTimeMillis();

        // && binds tighter than ||, so this means a boost collection or a null one; a null
        // collection only stamps the boost clean time and leaves the name lists untouched.
        if (collection != null && collection.getType() == PowerEngineConsts.TYPE_BOOST || collection == null) {
            CmConfigPrefs.getInstance(context).setBoostLastCleanTime(now);
            if (collection != null && collection.getType() == PowerEngineConsts.TYPE_BOOST) {
                ProcessNameStore.getInstance().setNames(collectProcessNames(collection), false);
            }
        } else if (collection != null && collection.getType() == PowerEngineConsts.TYPE_POWER) {
            CmConfigPrefs.getInstance(context).setPowerLastCleanTime(now);
            ProcessNameStore.getInstance().setNames(collectProcessNames(collection), true);
        } 
    }
    
    /**
     * Keeps names of non-null models that are not selected, are enabled and have a non-empty
     * package name; a missing process list gives an empty list, a null collection gives null.
     */
    private static List<String> collectProcessNames(ProcessCollection collection) {

        if (collection == null) {
            return null;
        } else {

            List<String> names = new ArrayList<String>();
            List<ProcessModel> models = collection.getProcessList();

            if (models != null) {
                for (ProcessModel model : models) {

                    if (model != null && !model.selected && model.isEnabled() && !TextUtils.isEmpty(model.getPackageName())) {
                        names.add(model.getPackageName());
                    }
                }
            }

            return names;
        }
    }

    /**
     * With stamps at 0, now minus 0 is far above the window, so every check below returns false
     * for this type.
     */
    public static void resetCleanTime(int manager_type) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        if ( manager_type == PowerEngineConsts.TYPE_BOOST ) {
            CmConfigPrefs.getInstance(context).setBoostLastCleanTime(0);
            CmConfigPrefs.getInstance(context).setBoostLastScanTime(0);
        } else if (manager_type == PowerEngineConsts.TYPE_POWER){
            CmConfigPrefs.getInstance(context).setPowerLastCleanTime(0);
            CmConfigPrefs.getInstance(context).setPowerLastScanTime(0);
        }

    }

    public static boolean isRecentlyCleaned(int manager_type) {

        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        long now = System.currentTimeMillis();
        long lastCleanTime = 0;
        if (manager_type == PowerEngineConsts.TYPE_BOOST) {
            lastCleanTime = CmConfigPrefs.getInstance(context).getBoostLastCleanTime();
        } else if (manager_type == PowerEngineConsts.TYPE_POWER) {
            lastCleanTime = CmConfigPrefs.getInstance(context).getPowerLastCleanTime();
        }
        // 80 seconds: a clean at T counts as recent at T+60 s (60000 < 80000) but not at T+90 s.
        final int RETRY_TOLERANCE = 80000;

        return now - lastCleanTime < RETRY_TOLERANCE;
    }

    /**
     * Writes only the scan stamp; the clean stamp comes from recordCleanup.
     */
    public static void markCleanTime(int manager_type) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        long now = System.currentTimeMillis();
        if ( manager_type == PowerEngineConsts.TYPE_BOOST) {
            CmConfigPrefs.getInstance(context).setBoostLastScanTime(now);
        } else if (manager_type == PowerEngineConsts.TYPE_POWER){
            CmConfigPrefs.getInstance(context).setPowerLastScanTime(now);
        }
    }

    /**
     * True only when a scan happened within the last 80 s and no clean was stamped after it.
     * Example: scan at T, clean at T+10 s, asked at T+20 s gives false; with the clean stamp older
     * than the scan or 0 it gives true.
     */
    public static boolean isCleanAllowed(int manager_type) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        long now = System.currentTimeMillis();

        if ( manager_type == PowerEngineConsts.TYPE_BOOST) {
            long lastScanTime = CmConfigPrefs.getInstance(context).getBoostLastScanTime();

            boolean rt = now - lastScanTime < 80000;
            if ( rt) {
                long lastCleanTime = CmConfigPrefs.getInstance(context).getBoostLastCleanTime();
                // A zero clean stamp means none recorded or a reset, so it never blocks.
                if ( lastCleanTime != 0 && lastCleanTime > lastScanTime) {
                    return false;
                }
            }
            return rt;
        } else if ( manager_type == PowerEngineConsts.TYPE_POWER) {
            long lastScanTime = CmConfigPrefs.getInstance(context).getPowerLastScanTime();

            boolean rt = now - lastScanTime < 80000;
            if ( rt) {
                long lastCleanTime = CmConfigPrefs.getInstance(context).getPowerLastCleanTime();
                if ( lastCleanTime != 0 && lastCleanTime > lastScanTime) {
                    return false;
                }
            }

            return rt;
        }

        return false;
    }

    /**
     * True when either stamp lies within the last 80 s; zero stamps never count.
     */
    public static boolean isInCooldown(int manager_type) {

        Context context = MoSecurityApplication.getInstance().getApplicationContext();

        long now = System.currentTimeMillis();
        long lastScanTime = 0;
        long lastCleanTime = 0;
        if ( manager_type == PowerEngineConsts.TYPE_BOOST) {
            lastScanTime = CmConfigPrefs.getInstance(context).getBoostLastScanTime();
            lastCleanTime = CmConfigPrefs.getInstance(context).getBoostLastCleanTime();
        } else if (manager_type == PowerEngineConsts.TYPE_POWER) {
            lastScanTime = CmConfigPrefs.getInstance(context).getPowerLastScanTime();
            lastCleanTime = CmConfigPrefs.getInstance(context).getPowerLastCleanTime();
        }
        return (now - lastScanTime) < 80000 || (now - lastCleanTime) < 80000;
    }
}
