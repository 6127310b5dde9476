/*
 * Relays cache-clean events to the engine handler. Type 1 posts the running progress and then
 * message 62. Type 2 first replays saved entries for the finished package as paired messages 65
 * and 67, then posts 63. Type 3 posts 127 and advances progress. Type 4 posts 80.
 */
package com.alterel.junk.engine;

import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;

import java.util.HashMap;
import java.util.List;

class ResultDispatcher implements ScanCallback {
    final HashMap<String, List<CacheJunkInfo>> itemsByKey;
    final JunkEngine engine;
    /**
     * Advances by 10 on each type-3 event and is sent only on type 1. For example, after four
     * type-3 events, type 1 sends 40 with arg1 3.
     */
    long progress = 0;

    ResultDispatcher(final JunkEngine owner, final HashMap<String, List<CacheJunkInfo>> scan) {
        engine = owner;
        itemsByKey = scan;
    }

    @Override
    public void onScanEvent(final int type, final int flag, final int subtype, final Object obj) {
        switch (type) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(128, 3, 0, Long.valueOf(progress)));
                engine.handler.sendMessage(engine.handler.obtainMessage(62, flag, subtype, obj));
                break;
            case 2:
                if (obj != null) {
                    CacheJunkInfo cacheInfo = (CacheJunkInfo) obj;
                    // Looks up the finished entry's package among the saved lists. Each non-null
                    // saved entry sends two events with status 0 and its path, size and file
                    // count, and each event gets its own new group.
                    if ((itemsByKey != null) && !itemsByKey.isEmpty() && itemsByKey.containsKey(cacheInfo.getPackageName())) {
                        List<CacheJunkInfo> itemsByPkg = itemsByKey.get(cacheInfo.getPackageName());
                        if (null != itemsByPkg) {
                            for (CacheJunkInfo ci : itemsByPkg) {
                                if (null == ci) {
                                    continue;
                                }
                                engine.handler.sendMessage(engine.handler.obtainMessage(65, 0, 0, new JunkCleaner.CleanEvent(0, ci.getFilePath(), new JunkInfoGroup(ci.getFilePath(), ci), ci.getSize(), (int) ci.getFileCount(), 0, 0, 0, 0)));
                                engine.handler.sendMessage(engine.handler.obtainMessage(67, 0, 0, new JunkCleaner.CleanEvent(0, ci.getFilePath(), new JunkInfoGroup(ci.getFilePath(), ci), ci.getSize(), (int) ci.getFileCount(), 0, 0, 0, 0)));
                            }
                        }
                    }
                }
                // Message 63 goes out whether or not the lookup matched, and also when obj is
                // null.
                engine.handler.sendMessage(engine.handler.obtainMessage(63, flag, subtype, obj));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(127, flag, subtype, obj));
                progress += 10;
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(80, flag, subtype, obj));
                break;
            default:
                break;
        }
    }
}
