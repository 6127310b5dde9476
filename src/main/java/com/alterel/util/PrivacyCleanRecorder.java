package com.alterel.util;

import com.alterel.junk.bean.CacheJunkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The privacy (hidden) cache items the user unchecked on the clean list, by package and path.
 */
public class PrivacyCleanRecorder {
    private static final PrivacyCleanRecorder INSTANCE = new PrivacyCleanRecorder();
    private final Set<String> unchecked = new HashSet<>();

    public static PrivacyCleanRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(CacheJunkInfo info, boolean isUnchecked) {
        String key = info.getPackageName() + ":" + info.getFilePath();
        if (isUnchecked) {
            unchecked.add(key);
        } else {
            unchecked.remove(key);
        }
        OpLog.log("PrivacyCleanRecorder", key + " unchecked=" + isUnchecked);
    }
}
