/*
 * Wrapper for ScanEndListener, the one-method callback type that RadoScanningView keeps in its
 * listener field.
 */
package com.alterel.function.power.acc.ui.widget;

public class ScanCallbacks {

    public interface ScanEndListener {
        void onEnd();
    }

}
