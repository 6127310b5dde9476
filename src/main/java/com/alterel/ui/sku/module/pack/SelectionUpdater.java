/*
 * Walks the banner's child views and marks each one selected exactly when the activity maps it to
 * the banner's current item, which clears the flag on all others.
 */
package com.alterel.ui.sku.module.pack;

import android.view.View;

class SelectionUpdater implements Runnable {
    final SplashMultipleSkuActivity activity;

    SelectionUpdater(SplashMultipleSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int childCount = activity.banner.getChildCount();
        if (activity.banner.getChildCount() == 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            int position = activity.banner.getCurrentItem();
            View view = activity.banner.getChildAt(i);

            boolean select =
                    activity.getPosition(view) == position;
            // Only views whose state differs are changed.
            if (view.isSelected() != select) {
                view.setSelected(select);
            }
        }
    }
}
