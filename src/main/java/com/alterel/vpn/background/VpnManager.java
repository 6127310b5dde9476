/*
 * Coordinates the app-level VPN notifications and the foreground service around the core VPN
 * manager. init wires everything up: it initialises the core manager, registers StateReceiver for
 * the notification button broadcasts, and adds this singleton as a state and network observer.
 * State changes start or stop VpnService. Button taps collapse the status bar, report, and launch
 * activities; the disconnect tap also asks the core to disconnect. Network changes while
 * disconnected may post a reminder at most once a day. The notifier in use is held in one static
 * field shared by all of these paths.
 */
package com.alterel.vpn.background;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.alterel.vpn.NetworkUtils;
import com.alterel.vpn.VpnIntents;
import com.alterel.vpn.background.notification.ConnectedNotifier;
import com.alterel.vpn.background.notification.BaseNotifier;
import com.alterel.vpn.background.notification.DisconnectedNotifier;
import com.alterel.vpn.background.notification.VpnNotifier;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.monitor.ConnectMonitor;
import com.alterel.vpn.report.DisconnectReporter;
import com.alterel.vpn.report.VpnReporter;

import java.lang.reflect.Method;

@SuppressWarnings({"FileComment", "ClassComment"})
public class VpnManager implements ConnectMonitor.NetworkListener, ConnectMonitor.MonitorListener {

    // Created eagerly when the class loads, so getInstance never returns null and the receiver
    // below is bound to this one instance.
    private static VpnManager instance = new VpnManager();

    public static VpnManager getInstance() {
        return instance;
    }

    // Public so registerReceivers can reach it through instance; the same object would have to be
    // passed to unregister it.
    public BroadcastReceiver receiver = new StateReceiver(this);

    // The core manager is initialised before this class adds itself to it as a state and network
    // observer.
    public static void init(Application application) {
        com.alterel.vpn.connect.core.VpnManager.getInstance().init(application);
        registerReceivers();
        VpnManager.getInstance().registerMonitors();
    }

    public void registerMonitors() {
        com.alterel.vpn.connect.core.VpnManager.getInstance().addStateObserver(this);
        com.alterel.vpn.connect.core.VpnManager.getInstance().addNetworkObserver(this);
    }

    // Runs when the connect button on the disconnected notification is tapped; it starts no
    // connection here.
    final void onVpnConnected() {
        collapseStatusBar();
        VpnReporter.reportNotification((byte) 6);
        // Premium users skip the connecting activity, but every user has the notification removed.
        if (!PrefsFacade.isPremium()) {
            launchConnectingActivity();
        }
        hideNotification();
    }

    private void launchConnectingActivity() {
        Intent intent = VpnFacade.createIntent(VpnFacade.getApplication(), (byte) 13);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity and
        // replaces its extras each time; send failures are printed and ignored.
        PendingIntent dragEscapePendingIntent = PendingIntent.getActivity(VpnFacade.getApplication(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            dragEscapePendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs when the disconnect button on the connected notification is tapped; the disconnect
    // source is recorded before the core disconnect is requested.
    final void onVpnDisconnected() {
        collapseStatusBar();
        launchDisconnectActivity();
        VpnReporter.reportNotification((byte) 3);
        DisconnectReporter.setSource((byte) 2);
        com.alterel.vpn.connect.core.VpnManager.getInstance().disconnect(VpnFacade.getApplication(),
                new ConnectCallback(this));
    }

    private void launchDisconnectActivity() {
        Intent intent = VpnIntents.buildNotificationIntent(VpnFacade.getApplication(), 1);
        PendingIntent dragEscapePendingIntent = PendingIntent.getActivity(VpnFacade.getApplication(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            dragEscapePendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    // Static, and replaced only when a different notifier type is needed, so repeated builds of
    // the same type reuse one instance.
    public static VpnNotifier currentNotifier;

    public Notification buildConnectedNotification() {
        if (!(currentNotifier instanceof ConnectedNotifier)) {
            currentNotifier = new ConnectedNotifier(VpnFacade.getApplication());
        }
        return currentNotifier.buildNotification();
    }

    public void showDisconnectedNotification() {
        if (!(currentNotifier instanceof DisconnectedNotifier)) {
            currentNotifier = new DisconnectedNotifier(VpnFacade.getApplication());
        }
        currentNotifier.show();
        VpnReporter.reportNotification((byte) 4);
    }

    public void hideNotification() {
        // If nothing has been created yet, any notifier will do, because cancel acts on the shared
        // notification id.
        if (currentNotifier == null) {
            currentNotifier = BaseNotifier.createNotifier(VpnFacade.getApplication());
        }
        currentNotifier.cancel();
    }

    public static void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vpn_notification_disconnected_lite");
        intentFilter.addAction("vpn_notification_connecting_lite");
        intentFilter.addAction("vpn_notification_connected_lite");
        // From Android 13 a runtime receiver must declare whether it is exported. Not exported
        // limits it to broadcasts from this app, which the notification intents meet by setting
        // the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            VpnFacade.getApplication().registerReceiver(instance.receiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            VpnFacade.getApplication().registerReceiver(instance.receiver, intentFilter);
        }
    }

    // Starting the service makes it post the connected notification in the foreground; any state
    // that is not connected stops it.
    @Override
    public void onStateChanged(int state) {
        if (com.alterel.vpn.connect.core.VpnManager.getInstance().isConnectedState(state)) {
            VpnService.startVpnService(VpnFacade.getApplication());
        } else {
            VpnService.stopVpnService(VpnFacade.getApplication());
        }
    }

    @Override
    public void onTraffic(long downloadSpeed, long uploadSpeed, long downloadTotal, long uploadTotal,
                          long openDownloadSpeed, long openUploadSpeed) {
    }

    @Override
    public void onError(Exception e) {
    }

    // Posts the reminder only when every gate passes: the user is not premium, the VPN switch is
    // on, the current network is Wi-Fi, and at least a day has passed since the last reminder.
    public void showDisconnectNotificationIfNeeded(Context context) {
        if (PrefsFacade.isPremium()) {
            return;
        }
        if (!PrefsFacade.isVpnSwitchOn()) {
            return;
        }
        if (NetworkUtils.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
            return;
        }
        if (!shouldShowDisconnectNotification()) {
            return;
        }
        // The time is saved before the reminder is shown, so the daily limit counts from this
        // attempt.
        PrefsFacade.putLong("key_vpn_disconnect_notification_show_time", System.currentTimeMillis());
        getInstance().showDisconnectedNotification();
    }

    private boolean shouldShowDisconnectNotification() {
        long lastShowTime = PrefsFacade.getLong("key_vpn_disconnect_notification_show_time", 0);
        if (lastShowTime == 0) {
            return true;
        }
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, within int range. A reminder shown 23 hours ago
        // gives false; one shown 24 hours ago gives true.
        return System.currentTimeMillis() - lastShowTime >= 24 * 60 * 60 * 1000;
    }

    @Override
    public void onNetworkChanged(int networkType, String networkId) {
        // Checks the current VPN state, not the network type.
        if (com.alterel.vpn.connect.core.VpnManager.getInstance().isDisconnectedState(
                com.alterel.vpn.connect.core.VpnManager.getInstance().getState())) {
            // Runs on every network change while the VPN is disconnected; the gates in
            // showDisconnectNotificationIfNeeded decide whether anything is posted.
            showDisconnectNotificationIfNeeded(VpnFacade.getApplication());
        }
    }

    public static void collapseStatusBar() {
        try {
            // The status bar service's collapse method is looked up by reflection; any failure,
            // including a null service or a missing method, is printed and ignored.
            Object statusBarService = VpnFacade.getApplication().getSystemService("statusbar");
            Class<?> statusBarManager = statusBarService.getClass();
            Method collapse;
            // API 16 and earlier name the method collapse; later versions use collapsePanels.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
