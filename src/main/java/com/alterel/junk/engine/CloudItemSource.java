/*
 * Turns queued groups holding cache junk info into clean items and forwards cleaner events 2, 3
 * and 4 as handler messages 65, 66 and 67. While building items it also writes to shared engine
 * state: cleanedPaths, reportLog and pendingFiles.
 */
package com.alterel.junk.engine;

import com.alterel.cleancloud.FeatureCheck;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;

import java.util.List;
import java.util.Queue;

class CloudItemSource extends JunkCleaner.ItemSource implements ScanCallback {
    final JunkEngine engine;
    final int flags;
    final FeatureCheck featureCheck;
    final Queue queue;

    CloudItemSource(final JunkEngine owner, final Queue queue, final FeatureCheck featureCheck, final int flags) {
        engine = owner;
        this.queue = queue;
        this.featureCheck = featureCheck;
        this.flags = flags;
    }

    @Override
    public JunkCleaner.CleanItem nextItem() {
        // Polls until a usable group appears: a group with null or non-cache info, or one whose
        // cache level the feature check reports enabled, is dropped and the next one is taken.
        while (true) {
            JunkInfoGroup item = (JunkInfoGroup) queue.poll();
            if (item == null) {
                return null;
            }
            JunkInfoBase jibase = item.getInfo();
            if (jibase != null && jibase instanceof CacheJunkInfo) {
                CacheJunkInfo cacheInfo = (CacheJunkInfo) jibase;
                if (!featureCheck.isEnabled(cacheInfo.getCacheLevel())) {
                    int type = item.getType();
                    boolean running = engine.runningProcessNames.contains(cacheInfo.getPackageName());
                    // Starts from the constructor flags with bit 1 cleared. When the clean type is
                    // 0 or the package is in runningProcessNames, bits 2 and 4 are cleared as well
                    // and the path joins cleanedPaths. For example, flags 7 give 0 in that case
                    // and 6 otherwise.
                    int required = flags & ~1;
                    if (cacheInfo.getCleanType() == 0 || running) {
                        required &= ~6;
                        engine.cleanedPaths.add(cacheInfo.getFilePath());
                    }
                    // For a nonzero media type, each path appends one dataSelection term to
                    // reportLog, with " or " before every term after the first, and is queued in
                    // pendingFiles.
                    if (cacheInfo != null && cacheInfo.getMediaType() != 0) {
                        List<String> paths = item.getPaths();
                        if (paths != null && !paths.isEmpty()) {
                            for (String file : paths) {
                                if (engine.reportLog.length() != 0) {
                                    engine.reportLog.append(" or ");
                                }
                                engine.reportLog.append(engine.dataSelection);
                                engine.pendingFiles.add(file);
                            }
                        }
                    }
                    return new JunkCleaner.CleanItem(required, item.getPaths(), item, type, jibase.getFileType(), jibase.getSize());
                }
            }
        }
    }

    @Override
    public void onScanEvent(int type, final int flag, final int subtype, final Object obj) {
        switch (type) {
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(65, flag, subtype, obj));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(66, flag, subtype, obj));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(67, flag, subtype, obj));
                break;
            default:
                break;
        }
    }
}
