package com.alterel.junk.scan;

import com.alterel.cleancloud.CloudInfo;
import com.alterel.cleancloud.CloudManager;

/**
 * The cloud answers of a leftover scan that its items carry: the query's result summary and the
 * last path info matched.
 */
public class CloudMatchInfo {
    private CloudInfo.ScanResultInfo queryInfo;
    private CloudManager.PathInfo pathInfo;
    private String packageInfo;

    synchronized void add(CloudInfo.ScanResultInfo info) {
        if (info != null) {
            queryInfo = info;
        }
    }

    synchronized void add(CloudManager.PathInfo info) {
        if (info != null) {
            pathInfo = info;
        }
    }

    synchronized void add(String info) {
        if (info != null) {
            packageInfo = info;
        }
    }

    synchronized boolean hasData() {
        return queryInfo != null || pathInfo != null || packageInfo != null;
    }

    synchronized CloudInfo.ScanResultInfo getQueryInfo() {
        return queryInfo;
    }

    synchronized String getPackageInfo() {
        return packageInfo;
    }

    synchronized CloudManager.PathInfo getPathInfo() {
        return pathInfo;
    }
}
