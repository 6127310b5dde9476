/*
 * Main-thread runnable that drives VpnMainPresenter.tickTimer, which reposts it every second.
 */
package com.alterel.vpn.presenter;

class TimerTickRunnable implements Runnable {
	final VpnMainPresenter presenter;

	TimerTickRunnable(VpnMainPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.tickTimer();
	}
}
