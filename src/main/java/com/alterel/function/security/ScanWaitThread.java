/*
 * Waits on the fragment's scanLock until scanDone is set. It then loads the config, copies the
 * engine's trust items into the activity's result holder and starts the engine scan. A cancel
 * request seen before or after the wait ends the thread and clears the flag. Other code has to set
 * scanDone or cancelRequested and notify scanLock to wake it.
 */
package com.alterel.function.security;

import android.os.RemoteException;

import com.alterel.function.security.data.TrustItem;

import java.util.List;

class ScanWaitThread extends Thread {
	final SecurityScanMainFragment fragment;
	ScanWaitThread(SecurityScanMainFragment s, String n) {
		super(n);
		fragment = s;
	}
	@Override
    public void run() {
        synchronized (fragment.scanLock) {
            while (!fragment.scanDone) {
                // The cancel flag is checked again only after a wakeup, so setting it without
                // notify leaves this thread waiting.
                if (!fragment.cancelRequested) {                
                    try {
                        fragment.scanLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    fragment.cancelRequested = false;
                    return;
                }
            }
            
            if (fragment.cancelRequested) {
                fragment.cancelRequested = false;
                return;
            }
        }
        // These steps run after the lock is released, so the engine calls do not hold scanLock.
        fragment.loadConfig();
        if (fragment.scanEngine != null) {
            try {
                List<TrustItem> data = fragment.scanEngine.getTrustItems();
                if (data != null && data.size() > 0 && fragment.mainActivity != null) {
                    fragment.mainActivity.getResultData().addTrustItems(data);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        fragment.startEngineScan();
    }
}
