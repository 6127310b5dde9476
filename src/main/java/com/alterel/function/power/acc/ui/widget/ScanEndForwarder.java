/*
 * Scan-end callback that notifies the layout's own listener first and only then recycles the
 * scanning view's bitmaps.
 */
package com.alterel.function.power.acc.ui.widget;

class ScanEndForwarder implements ScanCallbacks.ScanEndListener {
    final BatteryScanningLayout layout;

    ScanEndForwarder(BatteryScanningLayout layout) {
        this.layout = layout;
    }

    public void onEnd() {
        layout.listener.onEnd();
        layout.scanningView.recycle();
    }
}
