package com.alterel.function.security.utils;

import android.content.Context;

import com.alterel.function.security.SecurityMainActivity;

/**
 * Scan timing constants and the state of the action the user started on a finding, shared between
 * the result model and the result list.
 */
public class ScanFlags {
    /** Engine progress units are scaled by this into a delay in milliseconds. */
    public static final int DELAY_UNIT = 100;
    /** Shortest delay before the progress animation starts, in milliseconds. */
    public static final int MIN_DELAY = 500;

    public static boolean scanning;
    public static boolean running;
    public static boolean notInstalled;
    public static boolean sdCard;
    public static boolean ignorable;

    public static boolean uninstallPending;
    public static boolean scanPending;
    public static boolean fixPending;
    public static boolean reportPending;
    public static boolean ignorePending;

    /** The screen the settings watcher brings the user back to. */
    public static Class<?> buildFlags(Context ctx) {
        return SecurityMainActivity.class;
    }
}
