/*
 * An empty Delegate implementation that VpnInitializer installs into DelegateHolder.
 */
package com.alterel.vpn;

import com.alterel.vpn.bridge.Delegate;

final class VpnActionsBridge implements Delegate {
    VpnActionsBridge() { }
}
