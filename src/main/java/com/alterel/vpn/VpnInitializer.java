/*
 * Starts the VPN module at app launch according to two feature flags, and offers helpers that open
 * the VPN screen and test for support. initDependencies installs the preference, host and delegate
 * bridges into static holders in the bridge package.
 */
package com.alterel.vpn;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alterel.vpn.connect.core.VpnManager;
import com.ixvatra.security.runtime.FeatureFlags;

public class VpnInitializer {
    public static void init(Application application) {
        // The manager is initialised when either flag is set, so init always runs before the start
        // and resume calls below, which need the service flag.
        if (FeatureFlags.isVpnInitEnabled() || FeatureFlags.isVpnServiceEnabled()) {
            VpnManager.getInstance().init(application);
            initDependencies(application);
        }
        if (FeatureFlags.isVpnServiceEnabled()) {
            VpnManager.getInstance().start(application);
            VpnManager.getInstance().resume();
            // This is a separate VpnManager class from the background package, not the one
            // imported above.
            com.alterel.vpn.background.VpnManager.init(application);
        }
    }
    /**
     * The context argument is unused; the three registrations only set static holders.
     */
    public static void initDependencies(Context context){
        registerPrefs();
        registerStats();
        registerActions();
    }
    private static void registerActions() {
        com.alterel.vpn.bridge.DelegateHolder.setDelegate(new VpnActionsBridge());
    }
    private static void registerStats() {
        com.alterel.vpn.bridge.VpnFacade.setHost(new VpnNavigationBridge());
    }
    private static void registerPrefs() {
        com.alterel.vpn.bridge.PrefsFacade.setStore(new VpnPrefsBridge());
    }
    public static void openVpnMain(Context context) {
        VpnIntents.startVpnActivity(context, "from_vpn_main");
    }
    public static  boolean isVpnSupported() {
        // API level 14 and below is always unsupported; above that, support follows the cloud
        // switch.
        if (Build.VERSION.SDK_INT <= 14) {
            return false;
        }
        if (!VpnConfig.isVpnEnabled()) {
            return false;
        }
        return true;
    }


}
