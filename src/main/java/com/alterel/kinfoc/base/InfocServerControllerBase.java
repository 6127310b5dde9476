package com.alterel.kinfoc.base;

/**
 * Decides whether stored reports may leave the device; the Application installs the app's
 * controller at start. Reports stay in the local store.
 */
public class InfocServerControllerBase {
    private static volatile InfocServerControllerBase sInstance;

    public static void setInstance(InfocServerControllerBase instance) {
        sInstance = instance;
    }
}
