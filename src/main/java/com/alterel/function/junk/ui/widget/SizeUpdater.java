package com.alterel.function.junk.ui.widget;

/**
 * Counts the shown size up toward the sizes added, a fifth of the gap every 50 ms; once the scan
 * has finished and the total is shown, tells the scan finish listener and stops.
 */
class SizeUpdater implements Runnable {
    final JunkShadowText owner;
    private long total = 0;
    private long shown = 0;

    SizeUpdater(JunkShadowText owner) {
        this.owner = owner;
    }

    public void addSize(long size) {
        total += size;
    }

    @Override
    public void run() {
        long step = (total - shown) / 5;
        shown = step == 0 ? total : shown + step;
        owner.setJunkSize(shown);
        if (owner.scanFinished && shown >= total) {
            if (owner.scanFinishListener != null) {
                owner.scanFinishListener.onScanFinish();
            }
            return;
        }
        owner.postDelayed(this, 50);
    }
}
