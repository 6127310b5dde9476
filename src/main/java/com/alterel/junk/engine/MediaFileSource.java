/*
 * Hands queued media files to the cleaner as file clean items and forwards events 2, 3 and 4 as
 * messages 77, 78 and 79. Before returning an item it records the path by media type. Type 1 goes
 * to scanLog and pendingPaths, type 3 goes to cleanLog and pendingDirs, and other types are not
 * recorded.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;

import java.util.Queue;

class MediaFileSource extends JunkCleaner.ItemSource implements ScanCallback {
    final JunkEngine engine;
    final Queue queue;

    MediaFileSource(final JunkEngine owner, final Queue queue) {
        engine = owner;
        this.queue = queue;
    }

    @Override
    public void onScanEvent(int type, final int flag, final int subtype, final Object obj) {
        switch (type) {
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(77, flag, subtype, obj));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(78, flag, subtype, obj));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(79, flag, subtype, obj));
                break;
            default:
                break;
        }
    }

    @Override
    public JunkCleaner.CleanItem nextItem() {
        MediaFile fileModel = (MediaFile) queue.poll();
        if (fileModel == null) {
            return null;
        }
        String path = fileModel.getPath();
        int type = fileModel.getMediaType();
        // Each recorded path adds one dataSelection term to its log, with " or " before every term
        // after the first. For example, three type-1 files build "S or S or S", where S is
        // dataSelection.
        if (type == 1) {
            if (engine.scanLog.length() != 0) {
                engine.scanLog.append(" or ");
            }
            engine.scanLog.append(engine.dataSelection);
            engine.pendingPaths.add(path);
        } else if (type == 3) {
            if (engine.cleanLog.length() != 0) {
                engine.cleanLog.append(" or ");
            }
            engine.cleanLog.append(engine.dataSelection);
            engine.pendingDirs.add(path);
        }
        // The item is built for every file, whatever its media type.
        return new JunkCleaner.CleanItem(fileModel.getPath(), fileModel, 0, JunkInfoBase.FileType.File, fileModel.getSize());
    }
}
