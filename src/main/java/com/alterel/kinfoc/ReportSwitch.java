package com.alterel.kinfoc;

/**
 * The user's choice whether usage reports may be recorded at all.
 */
public final class ReportSwitch {
    private static volatile boolean sReportAllowed = true;

    private ReportSwitch() {
    }

    public static void setReportAllowed(boolean allowed) {
        sReportAllowed = allowed;
    }

    public static boolean isReportAllowed() {
        return sReportAllowed;
    }
}
