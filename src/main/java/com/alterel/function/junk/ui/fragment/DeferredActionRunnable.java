/*
 * Wraps the fragment's clean-progress update in a Runnable so it can run later on whatever queue
 * executes it.
 */
package com.alterel.function.junk.ui.fragment;

class DeferredActionRunnable implements Runnable {
    final JunkCleanFragment fragment;

    DeferredActionRunnable(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateCleanProgress();
    }
}
