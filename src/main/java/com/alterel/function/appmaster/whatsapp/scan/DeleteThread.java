/*
 * Deletes a list of media files on a background thread, holding the owning WhatsappScanner's items
 * lock throughout. It raises the shared scanning flag, resets cacheTime so it sums the bytes
 * freed, and stops early if another thread clears the flag. Callbacks fire as onStart once,
 * onFinish per deleted file and onCancel at the end. Just before the end, message 1 carrying the
 * deleted and failed counts is posted to the scanner's handler.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.Message;

import com.alterel.util.DebugLog;

import java.io.File;
import java.util.ArrayList;

class DeleteThread extends Thread {
    final WhatsappScanner owner;
    final WhatsappScanner.CleanCallback callback;
    final ArrayList files;

    DeleteThread(WhatsappScanner whatsappScanner, String s, WhatsappScanner.CleanCallback cleancallback, ArrayList arraylist) {
        super(s);
        owner = whatsappScanner;
        callback = cleancallback;
        files = arraylist;
    }

    @Override
    public void run() {
        synchronized (owner.items) {
            owner.scanning = true;
            if(callback != null){
                callback.onStart();
            }
            owner.cacheTime = 0L;
            int i = 0;
            int j = 0;
            // Files already gone count as neither deleted nor failed; for example 3 items with one
            // missing and one undeletable give arg1 1 and arg2 1.
            for (MediaFile item : (ArrayList<MediaFile>) files) {
                if (!owner.scanning) {
                    break;
                }
                File file = new File(item.path);
                if (file.exists()) {
                    boolean flag = file.delete();
                    DebugLog.logInfo("delete file:" + item.path + " " + flag);
                    if (flag) {
                        item.valid = false;
                        item.selected = false;
                        owner.cacheTime = owner.cacheTime + item.size;
                        if (callback != null) {
                            callback.onFinish();
                        }
                        i++;
                    } else {
                        j++;
                    }
                }
            }
            Message message = owner.handler.obtainMessage(1);
            message.arg1 = i;
            message.arg2 = j;
            owner.handler.sendMessage(message);
            owner.scanning = false;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
