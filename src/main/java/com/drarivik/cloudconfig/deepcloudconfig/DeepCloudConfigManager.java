package com.drarivik.cloudconfig.deepcloudconfig;

/**
 * Which process serves the cloud config: the main process answers the getters, and the process
 * with the add-ons loads the config.
 */
public class DeepCloudConfigManager {
    private static final DeepCloudConfigManager sInstance = new DeepCloudConfigManager();

    private volatile boolean mMainProcess;
    private volatile boolean mLoader;

    public static DeepCloudConfigManager getInstance() {
        return sInstance;
    }

    public void init(boolean isMainProcess, boolean loadsConfig) {
        mMainProcess = isMainProcess;
        mLoader = loadsConfig;
    }
}
