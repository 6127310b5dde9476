/*
 * Forwards a click on one pager page to the adapter's item listener, with the clicked view and the
 * position fixed at construction, and ignores clicks while no listener is set.
 */
package com.alterel.ui.sku.module.pack;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final SplashMultipleSkuActivity.SkuPagerAdapter holder;
    final int position;

    PageClickListener(SplashMultipleSkuActivity.SkuPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener == null) {
            return;
        }
        holder.listener.onItemClick(v, position);
    }
}
