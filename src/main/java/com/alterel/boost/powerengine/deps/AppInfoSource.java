package com.alterel.boost.powerengine.deps;

import com.alterel.utilext.AppInfo;

import java.util.Map;

/** Supplies the last-open times of apps, by package name; null when usage data is not allowed. */
public interface AppInfoSource {
    Map<String, AppInfo> getAppInfoMap();
}
