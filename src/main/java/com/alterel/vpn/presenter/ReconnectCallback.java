/*
 * Second half of VpnMainPresenter.reconnect. When the old session has disconnected, or the
 * disconnect failed, it clears the cancelled flag and calls connect again, so a country change
 * ends in a connect call either way; onConnected is ignored.
 */
package com.alterel.vpn.presenter;

import android.util.Log;

import com.alterel.vpn.connect.ConnectCallback;

class ReconnectCallback implements ConnectCallback.ConnectionStateCallback {
	final VpnMainPresenter presenter;

	ReconnectCallback(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onConnected() {

	}

	@Override
	public void onDisconnected() {
		presenter.cancelled = false;
		presenter.connect();
		Log.d("vpn-connect", " vpn doDisconnectThenConnect disconnect success");
	}

	@Override
	public void onError(Exception e) {
		presenter.cancelled = false;
		presenter.connect();
		Log.d("vpn-connect", " vpn doDisconnectThenConnect disconnect success");
	}
}
