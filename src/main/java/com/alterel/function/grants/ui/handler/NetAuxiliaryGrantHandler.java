package com.alterel.function.grants.ui.handler;

import android.content.Context;

import com.alterel.function.grants.request.AccessibilityGrantHandler;

/**
 * The auxiliary (accessibility) service grant, asked for on behalf of network access: the same guide and
 * check as the accessibility grant.
 */
public class NetAuxiliaryGrantHandler extends AccessibilityGrantHandler {
    public NetAuxiliaryGrantHandler(Context context) {
        super(context);
    }
}
