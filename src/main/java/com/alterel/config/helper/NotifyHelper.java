package com.alterel.config.helper;

import android.content.Context;

import com.alterel.config.NotificationPanel;

import java.util.List;

/**
 * Gives the notification center the host's context and the host's list of always-allowed packages.
 */
public class NotifyHelper {
    private final NotificationPanel host;

    public NotifyHelper(NotificationPanel host) {
        this.host = host;
    }

    public Context getContext() {
        return host.getContext();
    }

    public List<String> getCloudWhiteList() {
        return host.getPackageNames();
    }
}
