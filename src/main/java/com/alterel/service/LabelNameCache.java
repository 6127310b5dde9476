package com.alterel.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of paths resolved in this run, kept in memory.
 */
public class LabelNameCache {
    private static final LabelNameCache sInstance = new LabelNameCache();

    private final Map<String, String> labels = new HashMap<String, String>();

    public static LabelNameCache getInstance() {
        return sInstance;
    }

    public synchronized String getLabel(String path) {
        return labels.get(path);
    }

}
