/*
 * Serves a scan request from the results of the previous full scan instead of rescanning. While
 * holding the lock on the owner's items, it drops entries that are invalid or whose file no longer
 * exists. It then sums the sizes of the remaining files and of the stored junk items, and hands
 * those junk items back to the listener. It reports the total through onScanFinish with code 1.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.function.junk.ui.fragment.JunkItem;
import com.alterel.util.DebugLog;

import java.io.File;
import java.util.ArrayList;

class CacheScanThread extends Thread{
    final WhatsappScanner owner;
    final WhatsappScanner.ScanCallback callback;

    CacheScanThread(WhatsappScanner owner, String id, WhatsappScanner.ScanCallback callback){
        super(id);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {

        long totalSize=0;
        // The whole pass holds the items lock, so grouping threads and the owner's queries wait
        // until it finishes.
        synchronized(owner.items) {
            long t1 = System.currentTimeMillis();
            if (this.callback != null) {
                callback.onScanStart();
            }
            DebugLog.logDebug("onStart Cache Scan");

            // Removals are collected first because removing from the list inside the for-each
            // would throw ConcurrentModificationException.
            ArrayList<MediaFile> deleteList = new ArrayList<MediaFile>();
            for (MediaFile file : owner.items) {
                if (!file.valid) {
                    deleteList.add(file);
                    continue;
                }

                if (!new File(file.path).exists()) {
                    deleteList.add(file);
                    continue;
                }

                // Example: two surviving files of 100 and 50 plus one junk item of 30 give a total
                // of 180.
                totalSize += file.size;
            }

            for (MediaFile file : deleteList) {
                owner.items.remove(file);
            }

            DebugLog.logError("junklist:"+owner.junkItems.size());
            owner.listener.setJunkFiles(owner.junkItems);
            for (JunkItem summary : owner.junkItems) {
                totalSize += summary.getSize();
            }

            if (callback != null) {
                // Code 1 is the same value a full scan reports, so the callback cannot tell a
                // cached pass from a fresh one.
                callback.onScanFinish(totalSize, 1);
            }
            DebugLog.logDebug("onEnd Cache Scan "
                    + (System.currentTimeMillis() - t1));
        }
    }
}
