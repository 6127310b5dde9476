package com.alterel.function.junk.ui.widget;

/**
 * Told once the junk size view has counted up to the final size after the scan finished.
 */
public interface ScanFinishListener {
    void onScanFinish();
}
