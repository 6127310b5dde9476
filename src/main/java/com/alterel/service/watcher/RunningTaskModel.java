package com.alterel.service.watcher;

/**
 * The app in front and since when.
 */
public class RunningTaskModel {
    public final String packageName;
    public final long since;

    public RunningTaskModel(String packageName, long since) {
        this.packageName = packageName;
        this.since = since;
    }
}
