package com.alterel.ui.sku.module.pack;

import android.view.View;

class SelectionUpdater implements Runnable {
    final SplashMultipleSkuActivity activity;

    SelectionUpdater(SplashMultipleSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int childCount = activity.pager.getChildCount();
        if (activity.pager.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            int position = activity.pager.getCurrentItem();
            View view = activity.pager.getChildAt(i);

            boolean select =
                    activity.getPagePosition(view) == position;
            if (view.isSelected() != select) {
                view.setSelected(select);
            }
        }
    }
}
