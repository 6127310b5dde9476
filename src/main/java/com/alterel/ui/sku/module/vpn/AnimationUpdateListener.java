/*
 * Callbacks AudioProtectChecker uses to reach its screen: the layout to set, posting to the UI
 * thread, the activity and application, and where to show banner text, plan rows and subscription
 * results.
 */
package com.alterel.ui.sku.module.vpn;

import android.app.Activity;
import android.app.Application;

import java.util.List;

public interface AnimationUpdateListener {

    int getLayoutId();

    void runOnUiThread(Runnable runnable);

    Activity getActivity();

    Application getApplication();

    void showTextBanner(VpnModel model);

    void showItems(List<VpnItemModel> skuDetails);

    void onSubscribeResult(String item, boolean result);

}
