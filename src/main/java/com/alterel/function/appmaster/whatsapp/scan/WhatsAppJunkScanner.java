/*
 * Scans and cleans WhatsApp data through the junk engine held in BaseEngineer's manager. scan and
 * clean start engine work and return at once. ScanEngineListener, attached in the constructor,
 * receives the engine's completion messages and either calls collectResult or adjusts the sizes
 * before reporting onEnd. collectResult splits the engine's results into junk items that clean
 * removes and MediaFile entries sorted newest first; release detaches the listener.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.SystemClock;

import com.alterel.function.appmaster.base.engineer.BaseEngineer;
import com.alterel.function.junk.ui.fragment.JunkItem;
import com.alterel.junk.bean.CacheEntryInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.util.DebugLog;
import com.alterel.util.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhatsAppJunkScanner extends BaseEngineer {

	private ArrayList<JunkItem> junkFiles;
    private ArrayList<MediaFile> mediaFiles;
    /**
     * Set from elapsedRealtime at each scan or clean so the listener can report the duration.
     */
    long startTime;
    /**
     * Bytes of all counted result items, junk included; junkSize is the part that clean removes.
     */
    long totalSize;
    long junkSize;
    BaseEngineer.EngineerListener callback;
    private IJunkEngine.JunkEngineCallback engineListener;

    public WhatsAppJunkScanner() {
        junkFiles = new ArrayList<JunkItem>();
        mediaFiles = new ArrayList<MediaFile>();

        totalSize = 0L;
        junkSize = 0L;
        engineListener = new ScanEngineListener(this);
        name = "com.whatsapp";
        manager.attachListener(engineListener);
    }

    /**
     * callback is replaced on every call, so when scans overlap only the newest listener gets the
     * end event.
     */
    public void scan(BaseEngineer.EngineerListener engineerlistener) {
        if (engineerlistener == null) {
            throw new NullPointerException("callback must exist");
        }
        startTime = SystemClock.elapsedRealtime();
        callback = engineerlistener;
        manager.startPathScan(name, true, true);
        callback.onStart(name);
    }

    public void clean(BaseEngineer.EngineerListener engineerlistener) {
        if (engineerlistener == null) {
            throw new NullPointerException("callback must exist");
        }
        startTime = SystemClock.elapsedRealtime();
        callback = engineerlistener;
        // Only the items gathered as junk by the last collectResult reach the engine, so clean
        // relies on a prior scan.
        manager.setCleanMode(2);
        manager.setCleanItems(junkFiles);
        manager.startCleanSimple(false);
        callback.onStart(name);
    }

    final void collectResult() {
        totalSize = 0L;
        junkSize = 0L;
        mediaFiles.clear();
        junkFiles.clear();
        List<JunkItem> list = manager.getResultsByKey(true, name);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (JunkItem junkitem : list) {
            CacheJunkInfo cachejunkinfo = junkitem.getJunkInfo();
            int type = 0;
            // Result depth picks the media type and whether the item counts: 3 gives type 1, 4
            // gives 2, 6 gives 3 and 7 gives 4. Depths 2 and 5 are junk, and depths 0, 1 and
            // others add to neither size. For example, depth 3 at 10 MB and depth 5 at 2 MB give
            // totalSize 12 MB and junkSize 2 MB.
            switch (cachejunkinfo.getDepth()) {
                case 0:
                case 1:
                default:
                    type = 0;
                    break;

                case 3:
                    type = 1;
                    totalSize += junkitem.getSize();
                    break;

                case 4:
                    type = 2;
                    totalSize += junkitem.getSize();
                    break;

                case 2:
                case 5:
                    junkFiles.add(junkitem);
                    totalSize += junkitem.getSize();
                    junkSize += junkitem.getSize();
                    break;

                case 6:
                    type = 3;
                    totalSize += junkitem.getSize();
                    break;


                case 7:
                    type = 4;
                    totalSize += junkitem.getSize();
                    break;

            }

            // Children of every result, junk ones included with type 0, become MediaFile entries;
            // engine times are in seconds and become milliseconds.
            ArrayList<CacheEntryInfo> arraylist = cachejunkinfo.getChildren();
            if (arraylist == null) {
                continue;
            }
            for (CacheEntryInfo cacheentryinfo : arraylist) {
                MediaFile mediafile2 = new MediaFile();
                mediafile2.title = name;
                mediafile2.path = cacheentryinfo.path;
                mediafile2.size = cacheentryinfo.size;
                mediafile2.modifiedTime = cacheentryinfo.modifiedTime * 1000L;
                mediafile2.type = (byte) type;
                File file = new File(mediafile2.path);
                // Entries whose file no longer exists are left out.
                if (!file.exists()) {
                    continue;
                }
                mediafile2.sent = isSentFile(file);
                mediafile2.summary = file.getName();
                mediaFiles.add(mediafile2);
            }

        }

        Collections.sort(mediaFiles, new FileTimeComparator(this));
        DebugLog.logWarning((new StringBuilder())
                .append("Scan Result - size:")
                .append(SizeFormatter.formatSize(totalSize))
                .append(", junk:")
                .append(SizeFormatter.formatSize(junkSize)).toString());
    }

    /**
     * Returns the live list that collectResult refills, not a copy.
     */
    public ArrayList<JunkItem> getJunkFiles() {
        return junkFiles;
    }

    /**
     * Replaces the list that clean hands to the engine; the next collectResult clears this same
     * list object.
     */
    public void setJunkFiles(ArrayList<JunkItem> arraylist) {
        junkFiles = arraylist;
    }

    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void cancelScan() {
        if (manager != null) {
            // States 1 and 3 get an onCancel call before stopping. No other state does.
            if ((manager.getEngineStatus() == 1 || manager.getEngineStatus() == 3) && callback != null) {
                callback.onCancel();
            }
            manager.cancelEngine();
        }
    }

    public void release() {
        if (manager != null) {
            manager.removeListener(engineListener);
        }
    }

    /**
     * A file counts as sent when its parent folder path ends in /Sent, as under WhatsApp
     * Images/Sent.
     */
    private boolean isSentFile(File file) {
        String s = file.getParent();
        return s.endsWith("/Sent");
    }
}
