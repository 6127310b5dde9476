/*
 * Records one cleaned MediaFile by adding it to audioStats and also to mediaStats. mediaStats is
 * shared with MediaFileTask, so it covers both kinds of media.
 */
package com.alterel.junk.report;

import com.alterel.junk.bean.MediaFile;

class MediaFileSecondaryTask implements Runnable {
    final MediaFile mediaFile;
    final JunkCleanReport owner;

    MediaFileSecondaryTask(JunkCleanReport junkCleanReport, MediaFile mediaFile) {
        this.owner = junkCleanReport;
        this.mediaFile = mediaFile;
    }

    @Override
    public void run() {
        this.owner.markCleanStarted();
        this.owner.audioStats.addCount(1);
        this.owner.audioStats.addSize(mediaFile.getSize());
        this.owner.mediaStats.addCount(1);
        this.owner.mediaStats.addSize(mediaFile.getSize());
    }
}
