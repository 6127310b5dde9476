/*
 * Delivers the server list fetched by VpnManager.loadServers, or the fetch error, to the caller's
 * ServerListCallback while the weakly held Context is still alive. Unlike the connect and
 * disconnect adapters, it logs nothing of its own when the Context is gone, so a dropped list
 * leaves no trace and a dropped error leaves only the BaseCallback log.
 */
package com.alterel.vpn.connect.core;

import android.content.Context;

import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.ConnectionDetails;

import java.lang.ref.WeakReference;
import java.util.List;

class ServerListCallbackAdapter extends VpnManager.BaseCallback<List<ConnectionDetails>> {
    final VpnManager manager;
    final WeakReference contextRef;
    final ConnectCallback.ServerListCallback callback;

    ServerListCallbackAdapter(VpnManager manager, WeakReference contextRef, ConnectCallback.ServerListCallback callback) {
        this.manager = manager;
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void onResult(List<ConnectionDetails> value) {
        Context context = (Context)contextRef.get();
        if(context != null){
            callback.onServers(value);
        }
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        if((Context)this.contextRef.get() != null) {
            this.callback.onError(e);
        }
    }
}
