/*
 * Feeds queued APK models to the cleaner as plain file clean items and forwards the cleaner's
 * progress events to the engine handler. nextItem drains the queue passed in at construction, so
 * each model is handed out once. onScanEvent maps event types 2, 3 and 4 onto handler messages 73,
 * 74 and 75 and ignores other types.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;

import java.util.Queue;

class ApkFileSource extends JunkCleaner.ItemSource implements ScanCallback {
    final JunkEngine engine;
    final Queue queue;

    ApkFileSource(final JunkEngine owner, final Queue queue) {
        engine = owner;
        this.queue = queue;
    }

    @Override
    public void onScanEvent(int type, final int flag, final int subtype, final Object obj) {
        switch (type) {
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(73, flag, subtype, obj));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(74, flag, subtype, obj));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(75, flag, subtype, obj));
                break;
            default:
                break;
        }
    }

    @Override
    public JunkCleaner.CleanItem nextItem() {
        // Once the queue is empty, poll returns null and that null is passed straight back.
        APKModel fileModel = (APKModel) queue.poll();
        if (fileModel == null) {
            return null;
        }
        // Every APK becomes a file item with type 0, taking its path and size from the model.
        return new JunkCleaner.CleanItem(fileModel.getPath(), fileModel, 0, JunkInfoBase.FileType.File, fileModel.getSize());
    }
}
