/*
 * Passes SplashAdCallback events back to the owning PicksSplashAdapter. Load results go through
 * onLoadFinished, while click and show-finished events go straight to the adapter's result
 * listener, tagged "cm".
 */
package com.cmcm.adsdk.adapter;

import android.view.View;

import com.cmcm.picks.internal.splash.SplashAdCallback;
import com.cmcm.utils.Logger;

class SplashAdListener implements SplashAdCallback {
	final PicksSplashAdapter owner;
	
	SplashAdListener(PicksSplashAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onLoaded(View ad) {
		Logger.debug("SplashAdManager", "cm load splash ad,and onLoaded success");
		// Success has no error text, so an empty message is passed.
		owner.onLoadFinished(ad, "");
	}

	@Override
	public void onFailed(String errMsg) {
		Logger.debug("SplashAdManager", "cm load splash ad,and onFailed");
		// A null view tells onLoadFinished that the load failed.
		owner.onLoadFinished(null, errMsg);
	}

	@Override
	public void onClicked() {
		Logger.debug("SplashAdManager", "cm load splash ad,and onClicked");
		// With no listener set, the click is only logged.
		if (owner.mOnSplashAdapterResultListener != null) {
			owner.mOnSplashAdapterResultListener.onClick("cm");
		}
	}

	@Override
	public void onShowFinished() {
		Logger.debug("SplashAdManager", "cm load splash ad,and onShowedFinish");
		if (owner.mOnSplashAdapterResultListener != null) {
			owner.mOnSplashAdapterResultListener.onShowFinish("cm");
		}
	}
}
