package com.alterel.junk.callback;

/**
 * Hears a clean step's events: (type, flag, subtype, obj).
 */
public interface ScanCallback {

	void onScanEvent(int type, int flag, int subtype, Object obj);
}
