package com.alterel.kinfoc.base;

/**
 * Decides whether stored reports may leave the device. Reports stay in the local store unless a
 * controller that allows upload is installed.
 */
public class InfocServerControllerBase {
    private static volatile InfocServerControllerBase sInstance = new InfocServerControllerBase();

    public static void setInstance(InfocServerControllerBase instance) {
        sInstance = instance;
    }

    public static InfocServerControllerBase getInstance() {
        return sInstance;
    }

    public boolean isUploadAllowed() {
        return false;
    }
}
