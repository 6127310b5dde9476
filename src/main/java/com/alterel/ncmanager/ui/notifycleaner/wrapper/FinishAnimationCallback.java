package com.alterel.ncmanager.ui.notifycleaner.wrapper;

/**
 * Shows the page's finish animation once the overlay's own animation has ended.
 */
class FinishAnimationCallback implements Runnable {
    final JunkNotificationWrapper wrapper;
    final boolean clean2List;
    final byte from;
    final int runningTip;

    FinishAnimationCallback(JunkNotificationWrapper wrapper, boolean clean2List, byte from, int runningTip) {
        this.wrapper = wrapper;
        this.clean2List = clean2List;
        this.from = from;
        this.runningTip = runningTip;
    }

    @Override
    public void run() {
        wrapper.showFinishAnimation(clean2List, from, runningTip, 450L, 300L);
    }
}
