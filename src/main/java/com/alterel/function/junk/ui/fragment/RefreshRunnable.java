/*
 * While the list is visible, passes the engine's getPendingSize(true) to showSize with false;
 * updateSelectedSize runs in every case.
 */
package com.alterel.function.junk.ui.fragment;

import android.view.View;

class RefreshRunnable implements Runnable {
    final JunkCleanFragment fragment;

    RefreshRunnable(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.listView.getVisibility() == View.VISIBLE) {
            this.fragment.showSize(this.fragment.cleanEngine.getPendingSize(true), false);
        }
        this.fragment.updateSelectedSize();
    }
}
