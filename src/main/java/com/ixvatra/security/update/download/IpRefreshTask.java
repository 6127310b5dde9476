/*
 * Runnable that calls loadSavedIps on its HostManager, so saved addresses load off the
 * constructing thread.
 */
package com.ixvatra.security.update.download;

class IpRefreshTask implements Runnable {

    final HostManager owner;

    IpRefreshTask(HostManager hostManager) {
        owner = hostManager;
    }

    @Override
    public void run() {
        owner.loadSavedIps();
    }
}
