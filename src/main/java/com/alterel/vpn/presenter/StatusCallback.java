/*
 * Receives the state from refreshStatus's user-info query and passes it to the view's connection
 * state and to the traffic-info visibility; errors are ignored.
 */
package com.alterel.vpn.presenter;

import com.alterel.vpn.connect.ConnectCallback;

class StatusCallback implements ConnectCallback.ProgressCallback {
	final VpnMainPresenter presenter;

	StatusCallback(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onProgress(int progress) {
		presenter.getView().updateConnectionState(progress);
		presenter.showTrafficInfo(progress);
	}

	@Override
	public void onError(Exception e) {

	}
}
