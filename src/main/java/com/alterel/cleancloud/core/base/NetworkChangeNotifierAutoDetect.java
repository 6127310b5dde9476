/*
 * Broadcast receiver that, on each received intent, reads the current network type from a tracker,
 * stores it as the last type, and reports old and new types to a listener. The report is sent on
 * every receive, even when the type did not change.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alterel.commons.CMBaseReceiver;
import com.alterel.junk.files.NetworkStateTracker;

public class NetworkChangeNotifierAutoDetect extends CMBaseReceiver {
    private NetworkStateTracker stateTracker;
    private ConnectivityListener listener;
    private int lastNetworkType;

    /**
     * Matches only connectivity-change broadcasts.
     */
    private static class NetworkConnectivityIntentFilter extends IntentFilter {
        NetworkConnectivityIntentFilter() {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }

    @Override
    public void onPreReceive(Context context, Intent intent) {
        notifyIfChanged();
    }

    @Override
    public void onAsyncReceive(Context context, Intent intent) {

    }

    public interface ConnectivityListener {
        /**
         * Called when a change in network connectivity was detected.
         */
        void onNetworkTypeChanged(int oldType, int newType);
    }

    private void notifyIfChanged() {
        int current = stateTracker.getNetworkType();
        int old;
        // Swap under one lock so concurrent receives each get a distinct old value; the listener
        // runs outside the lock.
        synchronized (this) {
            old = lastNetworkType;
            lastNetworkType = current;
        }
        listener.onNetworkTypeChanged(old, current);
    }
}
