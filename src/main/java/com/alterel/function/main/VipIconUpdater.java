/*
 * Updates the title-bar purchase icon from a billing result. When the result is false the
 * container is hidden; otherwise it is shown with a VIP or ad icon and the SKU state is refreshed.
 */
package com.alterel.function.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alterel.ui.sku.manager.SkuManager;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.meditation.billing.callback.VipCheckListener;
import com.meditation.billing.BillingManager;

// VIP icon state listener
class VipIconUpdater implements VipCheckListener {

    final MainActivity activity;
    final ViewGroup container;
    final ImageView icon;

    VipIconUpdater(MainActivity activity, ViewGroup container, ImageView icon) {
        this.activity = activity;
        this.container = container;
        this.icon = icon;
    }

    @Override
    public void onBillingResult(boolean available) {
        if (!available) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            // The argument only controls visibility; which icon appears comes from
            // BillingManager.isVip, read at callback time.
            if (!BillingManager.isVip()) {
                icon.setImageResource(R.drawable.icon_main_title_ad);
                container.setPadding(0, 0, 0, 0);
            } else {
                icon.setImageResource(R.drawable.icon_main_title_vip);
                // The VIP icon gets 5 dp of bottom padding converted to pixels, and the ad branch
                // sets padding to zero so a reused view does not keep it.
                container.setPadding(0, 0, 0, DensityUtils.dpToPx(5.0F));
            }
            SkuManager.update(activity);
        }
    }
}
