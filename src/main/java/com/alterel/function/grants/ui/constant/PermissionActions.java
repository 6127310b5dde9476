package com.alterel.function.grants.ui.constant;

import com.alterel.function.grants.ui.matcher.PopupActions;
import com.ixvatra.security.core.AppInfo;

/**
 * Broadcast actions of the permission guides.
 */
public class PermissionActions {
    /** Sent by RuntimePermissionActivity with the request's type, source and granted result. */
    public static final String ACTION_PERMISSION_RESULT = AppInfo.getAppPackageName() + ".runtime.permission.result";
    /** Closes the open permission guides (the same action the guides' close receiver knows). */
    public static final String ACTION_CLOSE_GUIDE = PopupActions.ACTION_CLOSE_POPUP;
}
