/*
 * Posted to the UI thread to hand a prepared SKU list to the presenter's view, and dropped if the
 * presenter detached before it ran.
 */
package com.alterel.ui.sku.module.pack;

import java.util.List;

class ShowSkusTask implements Runnable {
    final SubscriptionPresenter presenter;
    final List skus;

    ShowSkusTask(SubscriptionPresenter presenter, List skus) {
        this.presenter = presenter;
        this.skus = skus;
    }

    @Override
    public void run() {
        if (presenter.isDetached()) {
            return;
        }
        presenter.view.showSkus(skus);
    }
}
