/*
 * Builds five package names, each prefixed with "#". Every call returns a new mutable list, so a
 * caller's changes never reach other callers.
 */
package com.alterel.ncmanager.util;

import java.util.ArrayList;
import java.util.List;

public class SystemPackageList {
    /**
     * 系统包名列表，每项以 "#" 开头
     */
    public static List<String> getSystemPackageNames() {
        List<String> list = new ArrayList<String>();
        list.add("#com.android.phone");
        list.add("#com.android.server.telecom");
        list.add("#com.android.incallui");
        list.add("#android");
        list.add("#com.android.systemui");
        return list;
    }
}
