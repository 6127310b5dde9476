/*
 * Posted by disconnect with a 10-second delay; it hides the disconnect dialog unless it is removed
 * first.
 */
package com.alterel.vpn.presenter;

class TimeoutRunnable implements Runnable {

	final VpnMainPresenter presenter;

	TimeoutRunnable(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.getView().hideDisconnectDialog();
	}
}
