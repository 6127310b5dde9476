/*
 * Drives the main VPN screen. It observes VpnManager for state, network and traffic changes,
 * starts connect, disconnect, cancel and reconnect requests, and turns their results into view
 * updates through the callback classes in this package. All timers run on a main-looper Handler: a
 * one-second tick shows connected time, and a ten-second timeout hides the disconnect dialog. The
 * package-visible cancelled flag is shared with the callbacks. A cancel or reconnect sets it so
 * that late connect results are ignored, and it is cleared when those finish or a new connect
 * starts. onDestroy undoes what onCreate registers.
 */
package com.alterel.vpn.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.SizeTimeFormatter;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.core.VpnManager;
import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.connect.monitor.ConnectMonitor;
import com.alterel.vpn.mvp.BasePresenter;
import com.alterel.vpn.report.VpnReporter;
import com.alterel.vpn.ui.VpnView;

import java.util.Locale;

public class VpnMainPresenter extends BasePresenter<VpnView> implements VpnActions, ConnectMonitor.NetworkListener,
	ConnectMonitor.MonitorListener {

	/**
	 * Country name sent to VpnManager on connect; when it is null or empty, connect uses "us".
	 */
	private String selectedCountry = "";
	/**
	 * Source tag passed with every report; a saved instance state replaces it in onCreate.
	 */
	String source = "from_vpn_main";
	/**
	 * Starts true and is cleared after the first report, so reportStatus reports only one state
	 * change per presenter.
	 */
	private boolean reportedOnce = true;
	/**
	 * Seconds shown by the usage timer; startTimer reseeds it from the connect duration.
	 */
	private int elapsedSeconds;
	// advances the connection timer once per second
	private Runnable tickRunnable = new TimerTickRunnable(this);

	// disconnect timeout exceeded
	private Runnable timeoutRunnable = new TimeoutRunnable(this);

	// indicates whether a connection procedure has been cancelled
	boolean cancelled = false;
	/**
	 * Every runnable posts here, so the tick and the timeout run on the main thread and can touch
	 * the view.
	 */
	private Handler handler2 = new Handler(Looper.getMainLooper());

	public VpnMainPresenter(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Bundle params) {
		super.onCreate(savedInstanceState, params);
		if (savedInstanceState != null) {
			source = savedInstanceState.getString("vpn_from");
		}
		// Restores the persisted country into selectedCountry and the view before status is
		// queried.
		setCountry(PrefsFacade.getVpnCountry());
		registerMonitor();
		registerStatusListener();
		refreshStatus();
	}

	private void unregisterListeners() {
		VpnManager.getInstance().removeStateObserver(this);
		VpnManager.getInstance().removeNetworkObserver(this);
	}

	private void registerStatusListener() {
		VpnManager.getInstance().addNetworkObserver(this);
	}

	private void registerMonitor() {
		VpnManager.getInstance().addStateObserver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the observers and both pending runnables so no tick or timeout runs after
		// destruction, then stops VpnManager.
		unregisterListeners();
		stopTimer();
		cancelTimeout();
		VpnManager.getInstance().stop();
	}

	@Override
	public void connect() {
		// The connected view and state 2 are shown at once, before VpnManager reports anything.
		getView().showConnectedView();
		getView().updateConnectionState(2);

		VpnReporter.reportNoop(source, (byte) 2);

		String name = selectedCountry;
		if (TextUtils.isEmpty(name)) {
			name = "us";
		}
		ConnectionDetails details = new ConnectionDetails();
		details.setName(name);
		// Clearing the flag just before the request keeps ConnectCallback from discarding this
		// attempt's result after an earlier cancel.
		cancelled = false;
		VpnManager.getInstance().connect(getContext(), details, new ConnectCallback(this));
	}

	@Override
	public void disconnect() {
		getView().showDisconnecting();
		// The timeout is posted before the request, so a disconnect that never reports still gets
		// its dialog hidden after 1000 * 10 ms = 10 s; DisconnectCallback removes it on either
		// result.
		scheduleTimeout();
		VpnManager.getInstance().disconnect(getContext(), new DisconnectCallback(this));
	}

	private void scheduleTimeout() {
		handler2.postDelayed(timeoutRunnable, 1000 * 10);
	}

	final void cancelTimeout() {
		handler2.removeCallbacks(timeoutRunnable);
	}

	final void updateTraffic() {
		// Called after a successful disconnect to show the session's final duration and downloaded
		// bytes.
		long duration = VpnManager.getInstance().getConnectDuration();
		long downloadBytes = VpnManager.getInstance().getDownloadBytes();
		// The connect duration (ms) divided by 1000 is shown as a duration, e.g. 3,600,000 gives
		// 01:00:00.
		getView().showDisconnected(formatDuration(duration / 1000), formatBytes(downloadBytes));
	}

	@Override
	public void updateVisibility() {
		// Setting cancelled before the disconnect makes ConnectCallback ignore the pending connect
		// result; CancelCallback clears it once the disconnect finishes.
		cancelled = true;
		VpnReporter.reportNoop(source, (byte) 4);
		getView().updateConnectionState(5);
		VpnManager.getInstance().disconnect(getContext(), new CancelCallback(this));
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void openSettings() {
		NetworkUtils.openSettings(getContext());
	}

	@Override
	public void onConnectClick() {
		connect();
	}

	@Override
	public void openPrivacyPolicy() {
		VpnFacade.showAlert((Activity) getContext(), "", "https://www.anchorfree.com/partner-privacy/");
	}

	@Override
	public void onSelectCountry() {
	}

	@Override
	public void onCountrySelected(String name) {
		setCountry(name);
		reconnect();
	}

	private void reconnect() {
		// Marks the current session cancelled, shows state 2 and disconnects; ReconnectCallback
		// then clears the flag and connects with the new country.
		cancelled = true;
		getView().updateConnectionState(2);
		VpnManager.getInstance().disconnect(getContext(), new ReconnectCallback(this));
	}

	protected void setCountry(String name) {
		// Only kept in memory here; onCreate reads the persisted country through PrefsFacade.
		selectedCountry = name;
		getView().showCountryIcon(name);
	}

	public void refreshStatus() {
		// Each call creates a new StatusCallback, which pushes the returned state to the view.
		VpnManager.getInstance().queryUserInfo(getContext(), new StatusCallback(this));
	}

	@Override
	public boolean onAutoConnectToggled(boolean on) {
		PrefsFacade.setAutoConnect(on);
		return true;
	}

	@Override
	public void onResume2() {

	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	final void tickTimer() {
		// Increments, shows the count and reposts itself after one second, so the loop runs until
		// stopTimer removes it.
		elapsedSeconds++;
		getView().showTimeUsage(formatDuration(elapsedSeconds));
		handler2.postDelayed(tickRunnable, 1000);
	}

	private void startTimer() {
		// Removing any pending tick first keeps repeated connected states from starting a second
		// tick loop.
		stopTimer();
		// Seeds the elapsed count from the connect duration (ms) divided by 1000, the same scale
		// updateTraffic uses.
		elapsedSeconds = (int) (VpnManager.getInstance().getConnectDuration() / 1000);
		// Posting with no delay shows the time at once; a 125,000 ms connect duration seeds 125,
		// and the first tick shows 126 seconds.
		handler2.post(tickRunnable);
	}

	private void stopTimer() {
		handler2.removeCallbacks(tickRunnable);
	}

	void showTrafficInfo(int state) {
		getView().setInfoVisible(VpnManager.getInstance().isConnectedState(state));
	}

	@Override
	public void onStateChanged(int state) {
		checkConnectState();

		// Connected states restart the timer from VpnManager's duration, busy states stop it, and
		// other states leave it alone.
		if (VpnManager.getInstance().isConnectedState(state)) {
			startTimer();
		} else if (VpnManager.getInstance().isBusyState(state)) {
			stopTimer();
		}

		reportStatus(state);
	}

	private void reportStatus(int state) {
		// Maps idle to 1, connecting to 2 and connected to 3, with 1 for any other state; these
		// match the codes connect (2) and ConnectCallback (3) report.
		int status = 1;
		if (VpnManager.getInstance().isIdleState(state)) {
			status = 1;
		} else if (VpnManager.getInstance().isConnectedState(state)) {
			status = 3;
		} else if (VpnManager.getInstance().isConnectingState(state)) {
			status = 2;
		}
		if (reportedOnce) {
			VpnReporter.reportNoop(source, (byte) status);
			reportedOnce = false;
		}
	}

	private void checkConnectState() {
		// While a cancel or reconnect is pending on a session that is still connected, state
		// changes neither hide the dialog nor refresh status.
		if (isCancelled() && VpnManager.getInstance().isConnected()) {
			return;
		}
		if (VpnManager.getInstance().isConnected() || VpnManager.getInstance().isConnectingState(VpnManager.getInstance().getState())) {
			getView().hideDisconnectDialog();
		}
		refreshStatus();
	}

	@Override
	public void onTraffic(long outSpeed, long inSpeed, long outData, long inData, long outPacks, long inPacks) {
		// Only outgoing speed is shown; the other counters are ignored.
		getView().showDataUsage(formatBytes(outSpeed));
	}

	@Override
	public void onError(Exception e) {

	}

	@Override
	public void onNetworkChanged(int active, String address) {
		int state = VpnManager.getInstance().getState();
		// While connecting, a placeholder replaces the reported address.
		if (VpnManager.getInstance().isConnectingState(state)) {
			getView().showAddress("-.-.-.-");
		} else {
			getView().showAddress(address);
		}
		// Whether active counts as a known state decides between the connected view and the
		// no-network view.
		if (VpnManager.getInstance().isKnownState(active)) {
			getView().showConnectedView();
		} else {
			getView().showNoNetView();
		}
	}

	private String formatDuration(long total) {
		// Any formatter exception falls back to 00:00:00, so the view always gets a string.
		try {
			int[] array = SizeTimeFormatter.splitDuration(total);
			return String.format(Locale.ENGLISH, "%02d:%02d:%02d", array[0], array[1], array[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "00:00:00";
	}

	private String formatBytes(long total) {
		// Any formatter exception falls back to 0KB.
		try {
			return SizeTimeFormatter.formatSize(total);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0KB";
	}
}
