/*
 * Limits VpnMainPresenter's actions to premium users. Each guarded action checks
 * PrefsFacade.isPremium at call time and either runs the base behavior or opens the host's VPN
 * screen with a byte code: 1 for connection actions, 2 for a country choice, 3 for auto-connect.
 * The overrides of onResume2, openSettings and canGoBack only delegate to the base.
 */
package com.alterel.vpn.presenter;

import android.app.Activity;
import android.content.Context;

import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.report.VpnReporter;

public class PremiumGuardPresenter extends VpnMainPresenter {

	public PremiumGuardPresenter(Context context) {
		super(context);
	}

	@Override
	public void connect() {
		if (PrefsFacade.isPremium()){
			super.connect();
		} else {
			openPurchase((byte) 1);
		}
	}

	@Override
	public void disconnect() {
		if (PrefsFacade.isPremium()){
			super.disconnect();
		} else {
			openPurchase((byte) 1);
		}
	}

	@Override
	public void updateVisibility() {
		if (PrefsFacade.isPremium()){
			super.updateVisibility();
		} else {
			openPurchase((byte) 1);
		}
	}

	@Override
	public void onCountrySelected(String name) {
		if (PrefsFacade.isPremium()){
			super.onCountrySelected(name);
			VpnReporter.reportServerPage((byte) 4);
		} else {
			// Non-premium users still get the chosen country held in the presenter and shown, but
			// no reconnect starts.
			setCountry(name);
			openPurchase((byte) 2);
			VpnReporter.reportServerPage((byte) 5);
		}
	}

	@Override
	public void onConnectClick() {
		if (PrefsFacade.isPremium()){
			super.onConnectClick();
		} else {
			openPurchase((byte) 1);
		}
	}

	@Override
	public boolean onAutoConnectToggled(boolean on) {
		if (PrefsFacade.isPremium()){
			return super.onAutoConnectToggled(on);
		} else {
			openPurchase((byte) 3);
			// Returns false without saving the preference, whereas the base saves it and returns
			// true.
			return false;
		}
	}

	@Override
	public void onResume2() {
		super.onResume2();
	}

	@Override
	public void openSettings() {
		super.openSettings();
	}

	@Override
	public boolean canGoBack() {
		return super.canGoBack();
	}

	private void openPurchase(byte from){
		// The presenter's context must be an Activity, or this cast throws.
		VpnFacade.openVpnScreen((Activity) getContext(), from);
	}
}
