/*
 * Screen operations a presenter drives on the VPN page: state updates, address, usage and country
 * icon, the three panel views, and the disconnect dialog.
 */
package com.alterel.vpn.ui;

import com.alterel.vpn.mvp.ActivityMvpView;

public interface VpnView extends ActivityMvpView {

    void updateConnectionState(int connectionState);

    void showAddress(String address);

    void showDisconnected(String time, String traffic);

    void setInfoVisible(boolean isVisible);

    void showDataUsage(String dataUsage);

    void showTimeUsage(String timeUsage);

    void showCountryIcon(String countryCode);

    void showConnectedView();

    void showNoNetView();

    void showFailView();

    void showDisconnecting();

    void hideDisconnectDialog();

}
