/*
 * Handles the outcome of VpnMainPresenter.connect. A result that arrives after the presenter
 * marked itself cancelled is only logged, because a cancel or reconnect has taken over. A success
 * reports code 3 and refreshes status; a real failure refreshes status and usually shows the fail
 * view.
 */
package com.alterel.vpn.presenter;

import android.util.Log;

import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.alterel.vpn.exception.NotPremiumVipException;
import com.alterel.vpn.report.VpnConnectReporter;
import com.alterel.vpn.report.VpnReporter;

class ConnectCallback extends VpnConnectReporter.ConnectCallback {
	final VpnMainPresenter presenter;

	ConnectCallback(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onConnected() {
		super.onConnected();
		if (presenter.isCancelled()) {
			Log.d("vpn-connect", " vpn connect success but cancel");
			return;
		}
		VpnReporter.reportNoop(presenter.source, (byte) 3);
		presenter.refreshStatus();
		Log.d("vpn-connect", " vpn connect success");
	}

	@Override
	public void onError(Exception e) {
		super.onError(e);
		if (presenter.isCancelled()) {
			Log.d("vpn-connect", " vpn connect fail but cancel");
			return;
		}
		if (e instanceof VPNException) {
			VPNException exception = (VPNException) e;
			// Error code -10 is handled like a cancel: it is logged and dropped without a refresh
			// or a fail view.
			if (exception.getCode() == -10) {
				Log.d("vpn-connect", " vpn connect fail but cancel");
				return;
			}
		}
		Log.d("vpn-connect", " vpn connect fail");
		presenter.refreshStatus();
		// A not-premium error refreshes status but skips the fail view.
		if (e instanceof NotPremiumVipException){
			return;
		} else {
			presenter.getView().showFailView();
		}
	}
}
