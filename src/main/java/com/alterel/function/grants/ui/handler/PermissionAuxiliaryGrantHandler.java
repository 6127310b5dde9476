package com.alterel.function.grants.ui.handler;

import android.content.Context;

import com.alterel.function.grants.request.AccessibilityGrantHandler;

/**
 * The auxiliary (accessibility) service grant, asked for on behalf of other permissions: the same guide and
 * check as the accessibility grant.
 */
public class PermissionAuxiliaryGrantHandler extends AccessibilityGrantHandler {
    public PermissionAuxiliaryGrantHandler(Context context) {
        super(context);
    }
}
