/*
 * Draw hook for the clean fragment's container. On the first draw while the fragment is not
 * destroyed, it posts DispatchDrawRunnable and clears firstShow so this happens once, and it
 * supplies the state text used in overflow reports.
 */
package com.alterel.function.junk.ui.fragment;

class JunkCleanDispatchListener implements JunkFragmentContainer.DispatchDrawListener {
    final JunkCleanFragment owner;

    JunkCleanDispatchListener(JunkCleanFragment fragment) {
        owner = fragment;
    }

    @Override // com.alterel.function.junk.ui.fragment.JunkFragmentContainer.DispatchDrawListener
    public void onDispatchDraw() {
        if (owner.firstShow) {
            if (owner.destroyed) {
                return;
            }
            // Posting, even with zero delay, runs the runnable after the current draw pass has
            // returned.
            owner.handler.postDelayed(new DispatchDrawRunnable(this), 0L);
            owner.firstShow = false;
        }
    }

    @Override // com.alterel.function.junk.ui.fragment.JunkFragmentContainer.DispatchDrawListener
    public String getStateDescription() {
        return "SCANNING: false CLEANING:" + owner.cleaning + " SHOWCLEANRESULT:" + owner.switchedToResult;
    }
}
