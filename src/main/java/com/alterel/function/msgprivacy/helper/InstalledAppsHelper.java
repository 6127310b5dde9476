/*
 * Builds the selectable list of launchable apps. getInstalledApps asks LauncherPackages for each
 * activity matching a MAIN/LAUNCHER intent and drops this app, the applock packages and the
 * configured exclusions. It names each row from the fixed labels map, or else from the launcher
 * label, and checks a row when its package is in the selected set. On Samsung devices one extra
 * package is appended if it is installed and enabled. Query and label failures are swallowed, so
 * the result shrinks rather than throwing.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alterel.function.msgprivacy.adapter.ListItem;
import com.alterel.prefs.CmConfigPrefs;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class InstalledAppsHelper {

    /**
     * Fixed display names keyed by package, checked before the launcher label; the map is public
     * and mutable, so entries added elsewhere take precedence too.
     */
    public static ArrayMap<String, String> labels = new ArrayMap<>();

    static {
        labels.put("com.facebook.katana", "Facebook");
        labels.put("com.facebook.groups", "Groups");
        labels.put("com.facebook.orca", "Messenger");
        labels.put("com.android.chrome", "Chrome");
        labels.put("com.google.android.youtube", "YouTube");
        labels.put("com.twitter.android", "Twitter");
        labels.put("com.skype.raider", "Skype");
        labels.put("com.truecaller", "Truecaller");
        labels.put("gogolook.callgogolook2", "Whoscall");
        labels.put("com.whatsapp", "WhatsApp");
        labels.put("com.viber.voip", "Viber");
        labels.put("jp.naver.line.android", "LINE");
        labels.put("com.dropbox.android", "Dropbox");
        labels.put("com.instagram.android", "Instagram");
        labels.put("com.evernote", "Evernote");
        labels.put("com.amazon.kindle", "Amazon Kindle");
        labels.put("com.sgiggle.production", "Tango");
    }


    /**
     * Returns an empty list for a null context. selectedItems must be non-null once any app passes
     * the filters.
     */
    public static ArrayList<ListItem> getInstalledApps(Context ctx, final HashSet<String> selectedItems) {
        final ArrayList<ListItem> listItems = new ArrayList<>();
        if(ctx == null)
            return listItems;

        // The query uses the application context from MoSecurityApplication, not ctx; ctx supplies
        // only its own package name and the PackageManager.
        List<ResolveInfo> apps = queryLauncherActivities();
        final List<String> excludedPackages = CmConfigPrefs.getInstance().getExcludedPackages();

        if (apps != null) {
            for (int i = 0, size = apps.size(); i < size; ++i) {
                final ResolveInfo ai = apps.get(i);
                final String packageName = ai.activityInfo.packageName;

                if (TextUtils.isEmpty(packageName)
                        || packageName.equals(ctx.getPackageName())
                        || packageName.startsWith("com.alterel.security.applock")) { // skip this app and AppLock
                    continue;
                }
                if (excludedPackages.contains(packageName)) {
                    continue;
                }
                String title = getKnownLabel(ai);
                if (title == null) {
                    title = getAppLabel(ai);
                }

                // Both an empty label and a null from a failed lookup drop the row.
                if (!TextUtils.isEmpty(title)) {
                    final boolean isCheck = selectedItems.contains(packageName);
                    ListItem item = AppInfoItem.create(isCheck, title, new ComponentName(packageName, ai.activityInfo.name));
                    listItems.add(item);
                }
            }
        }
        // on Samsung devices, also list com.infraware.polarisviewer5
        try {
            final PackageManager pm = ctx.getPackageManager();
            // equalsIgnoreCase matches any capitalization of the manufacturer name.
            // getApplicationInfo throws NameNotFoundException when the package is absent, and the
            // catch below turns that into no extra row.
            if (Build.MANUFACTURER.equalsIgnoreCase("SamSung")) {
                ApplicationInfo info = pm.getApplicationInfo("com.infraware.polarisviewer5", 0);
                if (info != null && info.enabled) {
                    String title = info.loadLabel(pm).toString();
                    // This row bypasses the own-package and exclusion checks applied in the loop
                    // above.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(info.className)) {
                        listItems.add(AppInfoItem.create(selectedItems.contains(info.packageName), title, new ComponentName(info.packageName, info.className)));
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return listItems;
    }


    /**
     * Returns null on any failure; getInstalledApps then lists only the Samsung extra, if there is
     * one.
     */
    private static List<ResolveInfo> queryLauncherActivities() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            return LauncherPackages.queryLauncherActivities(MoSecurityApplication.getAppContext(), mainIntent, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns empty for a null ResolveInfo and null when the lookup throws; the caller treats both
     * as having no label.
     */
    private static String getAppLabel(ResolveInfo ai) {
        if( ai == null)
            return "";

        String label = null;
        try {
            label = LauncherPackages.getAppLabel(ai);
        } catch (Exception e) {
        }

        return label;
    }

    private static String getKnownLabel(ResolveInfo ai) {
        String label = null;
        if (ai != null && ai.activityInfo != null) {
            String name = ai.activityInfo.packageName;
            label = labels.get(name);
        }

        return label;
    }

}
