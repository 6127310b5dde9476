/*
 * UI-thread task that passes the built item list to the presenter's view. It does nothing if the
 * presenter was released or lost its view after the task was posted.
 */
package com.alterel.ui.sku.module.vpn;

import java.util.List;

class ProcessSizeMatcher implements Runnable {
    final AudioProtectChecker presenter;
    final List<VpnItemModel> items;
    ProcessSizeMatcher(AudioProtectChecker presenter, List<VpnItemModel> items) {
        this.presenter = presenter;
        this.items = items;
    }
    @Override
    public void run() {
        if (presenter.isUnavailable()) {
            return;
        }
        presenter.view.showItems(items);
    }
}
