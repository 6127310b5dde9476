package com.alterel.function.junk.ui.fragment;

import com.alterel.util.ColorTransition;

/**
 * Paints the scan page's background in the transition's colour.
 */
class ScanColorTransitionListener implements ColorTransition.ColorListener {
    final JunkScanFragment fragment;

    ScanColorTransitionListener(JunkScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColor(int color) {
        if (this.fragment.mContainer != null) {
            this.fragment.mContainer.setBackgroundColor(color);
        }
    }
}
