/*
 * Collects the empty folders found during a rubbish scan into one AppJunkInfo entry and estimates
 * their total size. For each folder reported with a nonzero count, it checks whether the path lies
 * under the scanner's external root and, when the scanner's flags allow, samples an average size
 * per folder for that location. It then adds the path and the estimated size to the entry and
 * updates the scanner's rubbish, temp and empty-folder statistics. Progress events and the
 * finished entry go to the scanner's callback when one is set.
 */
package com.alterel.junk.scan;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.junkengine.R;
import com.alterel.util.CpuAbiUtils;

class EmptyFolderScanner implements RubbishFileScanTask.ProgressListener {
    final RubbishFileScanTask scanner;
    final Context context;
    final ScanStopSignal stopSource;
    boolean ignore = false;
    boolean pendingRoot = true;
    boolean pendingOther = true;
    /**
     * Average bytes per folder, one field per location. Each stays 0 until it is sampled, so
     * estimates made before sampling add no size.
     */
    long rootSize = 0;
    long otherSize = 0;
    private AppJunkInfo junkInfo = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER);
    /**
     * Scratch output for calcFolderSize: index 0 holds the total size, 1 the file count and 2 the
     * folder count, as read below.
     */
    private long[] sizeBuf = new long[3];

    public EmptyFolderScanner(RubbishFileScanTask rubbishFileScanTask, Context context, ScanStopSignal stopSignal) {
        this.scanner = rubbishFileScanTask;
        this.context = context;
        this.stopSource = stopSignal;
        this.junkInfo.setPackageName(null);
        this.junkInfo.setAppName(context.getResources().getString(R.string.junk_tag_RF_EmptyFolders));
        this.junkInfo.setFileTime(0L);
        this.junkInfo.setDisplayName(context.getResources().getString(R.string.junk_tag_RF_EmptyFolders));
        this.junkInfo.setCheck(true);
        this.junkInfo.setScanType(1);
        if (!this.junkInfo.isCheck()) {
            this.junkInfo.setScanType(2);
            this.junkInfo.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }
        if (this.ignore) {
            this.junkInfo.setIgnore(true);
        }
        this.junkInfo.setCleanType(1);
        this.junkInfo.setSignId("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
    }

    /**
     * Only stores the flag. The constructor has already applied it to junkInfo, so a later call
     * does not change the entry.
     */
    public void setIgnore(boolean z) {
        this.ignore = z;
    }

    public AppJunkInfo getJunkInfo() {
        return this.junkInfo;
    }

    @Override // com.alterel.junk.scan.RubbishFileScanTask.ProgressListener
    public boolean shouldSkip(String str) {
        return this.scanner.shouldSkipPath(str);
    }

    @Override // com.alterel.junk.scan.RubbishFileScanTask.ProgressListener
    public void onFolderFound(String str, int i) {
        long j;
        // Cleared first, so figures from an earlier folder never carry over.
        this.sizeBuf[0] = 0;
        this.sizeBuf[1] = 0;
        this.sizeBuf[2] = 0;
        // A zero count returns before anything is recorded, so such a folder never reaches
        // junkInfo or the statistics.
        if (i == 0) {
            return;
        }
        boolean z = false;
        // An empty or null external root makes every path count as the other location.
        if (!TextUtils.isEmpty(this.scanner.externalRoot) && str.startsWith(this.scanner.externalRoot)) {
            z = true;
        }
        // The average size per folder is sampled once for each location and capped at 4096 bytes.
        if ((z & this.pendingRoot) | (!z & this.pendingOther)) {
            // Sampling runs only when flag bits 1 and 64 are both set. Otherwise the pending flags
            // stay true and both averages stay 0.
            if ((this.scanner.scanFlags & 1) != 0 && (this.scanner.scanFlags & 64) != 0) {
                // The control wraps the shared stop signal and must be started before
                // calcFolderSize walks the folder.
                CpuAbiUtils.CancelableStopCheck progressCtrl = new CpuAbiUtils.CancelableStopCheck(this.stopSource, 60000L, 32);
                progressCtrl.start();
                CpuAbiUtils.calcFolderSize(str, this.sizeBuf, progressCtrl);
                this.scanner.emptyFolderStats.addDirCount((int) this.sizeBuf[2]).addFileCount((int) this.sizeBuf[1]);
                if (i != 0) {
                    if (z) {
                        this.pendingRoot = false;
                        // For example, 40000 bytes over 4 folders gives 10000, which is capped to
                        // 4096.
                        this.rootSize = this.sizeBuf[0] / i;
                        if (this.rootSize > 4096) {
                            this.rootSize = 4096L;
                        }
                    } else {
                        this.pendingOther = false;
                        this.otherSize = this.sizeBuf[0] / i;
                        if (this.otherSize > 4096) {
                            this.otherSize = 4096L;
                        }
                    }
                }
            }
        }
        if (z) {
            j = this.rootSize;
        } else {
            j = this.otherSize;
        }
        // The estimate is the average times the count; for example, 2500 × 4 = 10000 bytes.
        long j2 = j * i;
        this.junkInfo.addPath(str);
        // The file count tracks the number of recorded paths, not the files inside them.
        this.junkInfo.setFileCount(this.junkInfo.getPathList().size());
        this.junkInfo.setSize(this.junkInfo.getSize() + j2);
        // rubbishStats is only marked found, while the temp and empty-folder stats also get the
        // size and the count.
        this.scanner.rubbishStats.markFound();
        this.scanner.tempStats.markFound();
        this.scanner.emptyFolderStats.markFound();
        this.scanner.tempStats.addSize(j2);
        this.scanner.emptyFolderStats.addSize(j2);
        this.scanner.tempStats.addCount(i);
        this.scanner.emptyFolderStats.addCount(i);
    }

    @Override // com.alterel.junk.scan.RubbishFileScanTask.ProgressListener
    public void onPath(String str) {
        if (this.scanner.callback != null) {
            // Sends only the file-name part of the path.
            this.scanner.callback.onEvent(1, 0, 0, this.scanner.getFileName(str));
        }
    }

    @Override // com.alterel.junk.scan.RubbishFileScanTask.ProgressListener
    public void setTotal(int i) {
        if (this.scanner.callback != null) {
            // The total is passed as the third event argument.
            this.scanner.callback.onEvent(4, 1, i, (Object) null);
        }
    }

    @Override // com.alterel.junk.scan.RubbishFileScanTask.ProgressListener
    public void step() {
        if (this.scanner.callback != null) {
            this.scanner.callback.onEvent(5, 1, 0, (Object) null);
        }
    }

    public void reportSummary() {
        if (this.scanner.callback != null) {
            // Sends the accumulated entry, so it carries only the folders seen before this call.
            this.scanner.callback.onEvent(6, 1, 0, this.junkInfo);
        }
    }
}
