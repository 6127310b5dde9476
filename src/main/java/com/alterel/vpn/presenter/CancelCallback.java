/*
 * Finishes a cancel started by VpnMainPresenter.updateVisibility. On disconnect success or failure
 * it refreshes the presenter's status and clears its cancelled flag, so later connect results are
 * handled normally again; onConnected is ignored.
 */
package com.alterel.vpn.presenter;

import android.util.Log;

import com.alterel.vpn.report.DisconnectReporter;

class CancelCallback extends DisconnectReporter.DisconnectCallback {
	final VpnMainPresenter presenter;

	CancelCallback(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDisconnected() {
		super.onDisconnected();
		presenter.refreshStatus();
		Log.d("vpn-connect", " vpn cancel success");
		presenter.cancelled = false;
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		presenter.refreshStatus();
		Log.d("vpn-connect", " vpn cancel fail");
		presenter.cancelled = false;
	}
}
