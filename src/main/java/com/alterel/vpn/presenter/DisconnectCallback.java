/*
 * Handles results of VpnMainPresenter.disconnect. Both outcomes cancel the 10-second timeout
 * posted by disconnect and refresh status. Success also shows the session's duration and
 * downloaded bytes, while failure hides the disconnect dialog at once.
 */
package com.alterel.vpn.presenter;

import android.util.Log;

import com.alterel.vpn.report.DisconnectReporter;

class DisconnectCallback extends DisconnectReporter.DisconnectCallback {
	final VpnMainPresenter presenter;

	DisconnectCallback(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDisconnected() {
		super.onDisconnected();
		presenter.cancelTimeout();
		presenter.refreshStatus();
		presenter.updateTraffic();
		Log.d("vpn-connect", " vpn disconnnect success");
	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		presenter.cancelTimeout();
		presenter.refreshStatus();
		presenter.getView().hideDisconnectDialog();
		Log.d("vpn-connect", " vpn disconnnect fail");
	}
}
