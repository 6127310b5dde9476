/*
 * Holds a fixed list of three package names and reports whether AppUtils finds any of them
 * installed, stopping at the first one found.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

public class SecurityAppList {
    private static List<String> packages = new ArrayList();

    static {
        packages.add("com.alterel.mguard");
        packages.add("com.alterel.mguard_cn");
        packages.add("com.alterel.security");
    }

    public static boolean isAnySecurityInstalled() {
        for (String pkg : packages) {
            if (AppUtils.isAppInstalled(pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the shared list itself, so changes a caller makes affect later checks.
     */
    public static List<String> getPackages() {
        return packages;
    }
}
