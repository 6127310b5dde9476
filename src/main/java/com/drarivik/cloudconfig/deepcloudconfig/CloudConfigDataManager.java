package com.drarivik.cloudconfig.deepcloudconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded cloud config: for each type and section, its entries.
 */
public class CloudConfigDataManager {
    private static final CloudConfigDataManager sInstance = new CloudConfigDataManager();

    private final Map<String, List<ConfigInfo>> mSections = new HashMap<String, List<ConfigInfo>>();

    public static CloudConfigDataManager getInstance() {
        return sInstance;
    }

    private static String key(int type, String section) {
        return type + ":" + section;
    }

    public synchronized void setConfigList(int type, String section, List<ConfigInfo> infos) {
        mSections.put(key(type, section), new ArrayList<ConfigInfo>(infos));
    }

    public synchronized void clear() {
        mSections.clear();
    }

    public synchronized List<ConfigInfo> getConfigList(int type, String section) {
        List<ConfigInfo> list = mSections.get(key(type, section));
        return list == null ? null : new ArrayList<ConfigInfo>(list);
    }

    /** The first entry's data, or null when the section is not loaded. */
    public synchronized String getConfigString(int type, String section) {
        List<ConfigInfo> list = mSections.get(key(type, section));
        return list == null || list.isEmpty() ? null : list.get(0).getData();
    }
}
