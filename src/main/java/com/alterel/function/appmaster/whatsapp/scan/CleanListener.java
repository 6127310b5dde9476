/*
 * Receives the clean task's events for the owner. A cancel sets the owner's cancelled flag. The
 * end reports the listener's total size with code 2, which sets it apart from the scans' code 1.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.function.appmaster.base.engineer.BaseEngineer;
import com.alterel.util.DebugLog;

class CleanListener implements BaseEngineer.EngineerListener{
    final WhatsappScanner owner;
    final WhatsappScanner.ScanCallback callback;
    CleanListener(WhatsappScanner owner, WhatsappScanner.ScanCallback callback){
        this.owner = owner;
        this.callback =  callback;
    }

    @Override
    public void onCancel() {
        owner.cancelled = true;
    }

    @Override
    public void onStart(String id) {
        DebugLog.logDebug("onStart Clean " + id);
    }

    @Override
    public void onEnd(String id, int error) {
        DebugLog.logDebug("onEnd Clean " + id+" "+error);
        if (callback != null) {
            // The error value is only logged; finish is reported with code 2 whatever it is.
            callback.onScanFinish(owner.listener.getTotalSize(), 2);
        }
    }
}
