package com.alterel.function.grants.ui.matcher;

import com.ixvatra.security.core.AppInfo;

/**
 * Actions the permission guides listen for.
 */
public class PopupActions {
    /** Asks every open permission guide popup to close. */
    public static final String ACTION_CLOSE_POPUP = AppInfo.getAppPackageName() + ".permission.close_popup";
}
