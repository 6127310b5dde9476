/*
 * Builds a package whitelist from the device's home launchers. When a custom launcher is requested
 * and one is found, only that single package counts; otherwise every package from the home-app
 * query counts.
 */
package com.alterel.function.boost.boostengine;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.util.HomeLauncherHelper;

import java.util.HashSet;
import java.util.Set;

public class WhiteListRegistry {
    static int defaultLevel = 9;

    static public class WhiteList {
        private Set<String> entries = new HashSet<String>();
        private String exclusivePackage = null;

        public WhiteList(Context ctx, boolean includeCustomLauncher) {
            if (includeCustomLauncher) {
                exclusivePackage = HomeLauncherHelper.findHomePackage(ctx);
            }

            // The set is filled only when no launcher was requested or none was found, that is,
            // when the exclusive package is empty.
            if (TextUtils.isEmpty(exclusivePackage)) {
                entries = HomeLauncherHelper.queryHomeApps(ctx);
                // This one package stays in the set only while it is itself the current home
                // package.
                if (entries.contains("com.lbe.security")) {
                    if (!"com.lbe.security".equals(HomeLauncherHelper.getInstance().getHomePackage(false))) {
                        entries.remove("com.lbe.security");
                    }
                }
            }
        }

        /**
         * An exclusive package makes this an exact match against that package alone, and the set
         * is not consulted.
         */
        public boolean isWhitelisted(String key) {
            if (!TextUtils.isEmpty(exclusivePackage)) {
                return exclusivePackage.equals(key);
            }
            return (entries.contains(key));
        }
    }
}
