package com.ixvatra.security;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.ixvatra.security.core.MoSecurityApplication;

import common.product.ProductInfo;

/**
 * The app's settings for the clean cloud: its context, and the session that names the database
 * provider's authority and the app's channel.
 */
public final class SecurityHelper {
    static final String AUTHORITY = "com.alterel.provider.database" + ProductInfo.getFlavorSuffix();
    static final String CHANNEL = "alterel" + ProductInfo.getFlavorSuffix();

    private SecurityHelper() {
    }

    public static Context getCleanCloudConfig() {
        return MoSecurityApplication.getAppContext();
    }

    public static CleanCloudConfig getSession() {
        return new CleanCloudConfig(MoSecurityApplication.getAppContext(), AUTHORITY, CHANNEL);
    }

    public static CleanCloudConfig getDefault() {
        return getSession();
    }
}
