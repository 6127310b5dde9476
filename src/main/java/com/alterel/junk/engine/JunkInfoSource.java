/*
 * Turns queued groups holding app junk info into clean items, skipping groups whose cloud id the
 * feature check reports enabled, and forwards cleaner events 2, 3 and 4 as messages 69, 70 and 71.
 * Along the way it copies allowed and ignored paths from the obsolete-thumbnails entry into the
 * engine. For result type 3 it records each path in reportLog and pendingFiles.
 */
package com.alterel.junk.engine;

import com.alterel.cleancloud.FeatureCheck;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.callback.ScanCallback;
import com.alterel.junk.clean.JunkCleaner;
import com.alterel.junk.junkengine.R;

import java.util.List;
import java.util.Queue;

class JunkInfoSource extends JunkCleaner.ItemSource implements ScanCallback {
    final JunkCleaner cleaner;
    final FeatureCheck featureCheck;
    final JunkEngine engine;
    final Queue queue;

    JunkInfoSource(final JunkEngine owner, final Queue queue, final FeatureCheck featureCheck, final JunkCleaner cleaner) {
        engine = owner;
        this.queue = queue;
        this.featureCheck = featureCheck;
        this.cleaner = cleaner;
    }

    @Override
    public JunkCleaner.CleanItem nextItem() {
        while (true) {
            JunkInfoGroup group = (JunkInfoGroup) queue.poll();
            // An empty queue and a group without info both end the call with null.
            if (group == null) {
                return null;
            }
            JunkInfoBase info = group.getInfo();
            if (info == null) {
                return null;
            }
            boolean isAppJunk = info instanceof AppJunkInfo;
            // Info that is not app junk leaves the loop and reaches the final return null, so the
            // call stops there instead of polling the next group.
            if (!isAppJunk) {
                break;
            }
            if (info != null && isAppJunk) {
                AppJunkInfo appInfo = (AppJunkInfo) info;
                // An enabled cloud id falls through to the next loop pass, so that group is
                // dropped.
                if (!featureCheck.isEnabled(appInfo.getCloudId())) {
                    List<String> paths = group.getPaths();
                    int type = group.getType();
                    // The obsolete-thumbnails entry (junk type 0, result type 1, name equal to the
                    // localized tag) fills the engine's allowed and ignored paths. The null checks
                    // mean only the first match sets them.
                    if ((info.getJunkType() == 0) && (appInfo.getResultType() == 1) && (engine.context.getResources().getString(R.string.junk_tag_RF_ObsoleteImageThumbnails).equals(info.getName()))) {
                        if (engine.allowedPaths == null) {
                            engine.allowedPaths = appInfo.getAllowedPaths();
                        }
                        if (engine.ignoredPaths == null) {
                            engine.ignoredPaths = appInfo.getIgnoredPaths();
                        }
                    }
                    // The empty-folders entry uses the cleaner's flags with bits 1 and 8 cleared
                    // and type 0 in place of the group's type. For example, flags 15 become 6.
                    if ((info.getJunkType() == 0) && (appInfo.getResultType() == 1) && (engine.context.getResources().getString(R.string.junk_tag_RF_EmptyFolders).equals(info.getName()))) {
                        return new JunkCleaner.CleanItem(cleaner.getCleanFlags() & ~9, paths, group, 0, info.getFileType(), info.getSize());
                    } else if ((appInfo.getResultType() == 3) && (paths != null) && (!paths.isEmpty())) {
                        for (String file : paths) {
                            if (engine.reportLog.length() != 0) {
                                engine.reportLog.append(" or ");
                            }
                            engine.reportLog.append(engine.dataSelection);
                            engine.pendingFiles.add(file);
                        }
                        return new JunkCleaner.CleanItem(paths, group, type, info.getFileType(), info.getSize());
                    } else {
                        return new JunkCleaner.CleanItem(paths, group, type, info.getFileType(), info.getSize());
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onScanEvent(int type, final int flag, final int subtype, final Object obj) {
        switch (type) {
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(69, flag, subtype, obj));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(70, flag, subtype, obj));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(71, flag, subtype, obj));
                break;
            default:
                break;
        }
    }
}
