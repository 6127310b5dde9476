package com.alterel.vpn.presenter;

import com.alterel.vpn.mvp.Presenter;
import com.alterel.vpn.ui.VpnView;

/**
 * What the VPN screen asks of its presenter.
 */
public interface VpnActions extends Presenter<VpnView> {

    void connect();

    void disconnect();

    /**
     * Cancels a connect in progress.
     */
    void updateVisibility();

    void openSettings();

    void onConnectClick();

    void openPrivacyPolicy();

    void onSelectCountry();

    void onCountrySelected(String name);

    /**
     * Returns whether the new value was taken.
     */
    boolean onAutoConnectToggled(boolean on);

    void onResume2();

    boolean canGoBack();
}
