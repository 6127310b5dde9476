/*
 * Tracks a full scan for the owner. At the start it notifies the callback and empties the owner's
 * items. At the end it copies the listener's media files into the items. Unless cancelled, it also
 * stores the junk items and the scan time, and scan() uses that time to decide whether the cached
 * pass is enough. It then reports the listener's total with code 1.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.function.appmaster.base.engineer.BaseEngineer;
import com.alterel.util.DebugLog;

class ScanListener implements BaseEngineer.EngineerListener{
    final WhatsappScanner owner;
    final WhatsappScanner.ScanCallback callback;

    ScanListener(WhatsappScanner owner, WhatsappScanner.ScanCallback callback){
        this.owner = owner;
        this.callback =  callback;
    }

    @Override
    public void onCancel() {
        owner.cancelled = true;
    }

    @Override
    public void onStart(String id) {
        if (this.callback != null) {
            callback.onScanStart();
        }

        synchronized(owner.items) {
            // The list is emptied under its lock so readers never see a partly filled list.
            owner.items.clear();
        }
        DebugLog.logDebug("onStart "+id);
    }

    @Override
    public void onEnd(String id, int errCode){
        DebugLog.logDebug("onEnd "+id + " "+errCode);
        synchronized(owner.items) {
            // Media files are added even after a cancel; only the junk items and the time below
            // depend on the flag.
            owner.items.addAll(owner.listener.getMediaFiles());
        }

        // Junk items and the scan time are only stored when cancelled was false at onEnd;
        // onCancel sets it to true.
        if(!owner.cancelled) {
            owner.junkItems = owner.listener.getJunkFiles();
            owner.lastScanTime = System.currentTimeMillis();
        }
        if (callback != null) {
            callback.onScanFinish(owner.listener.getTotalSize(), 1);
        }
    }
}
