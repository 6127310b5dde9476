package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;

import java.util.List;

/**
 * The engine's numbered settings, answered by the app (the junk screen's ScanConfig): each getter
 * returns the caller's default for a key it does not know.
 */
public interface JunkConfig {

    int getIntConfig(String section, String key, int defaultValue);

    boolean getBoolConfig(String section, String key, boolean defaultValue);

    long getLongValue(int key, long def);

    int getIntValue(int key, int def);

    String getStringValue(int key, String def);

    boolean getBooleanValue(int key, boolean def);

    List<JunkInfoBase> getJunkList(int key);

    void addExcludedPaths(int key, List<String> paths);
}
