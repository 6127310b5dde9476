package com.alterel.function.junk.accessibility.platform;

/**
 * Load results of PlatformInfo.
 */
public class PlatformConstants {
    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_NO_FILE = 1;
    public static final int LOAD_BAD_FILE = 2;

    /** Asset folder of the accessibility clean's rule files. */
    public static final String ASSET_DIR = "junk_acc/";
}
