/*
 * Forwards each colour from a ColorTransition to the fragment's handler as message 1, with the
 * colour in arg1, so the handler's thread applies it.
 */
package com.alterel.function.security;

import com.alterel.util.ColorTransition;

class ScanProgressListener implements ColorTransition.ColorListener {

    final SecurityScanResultFragment fragment;

    ScanProgressListener(SecurityScanResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColor(int color) {
        fragment.handler.sendMessage(fragment.handler.obtainMessage(1, color, 0));
    }
}
