/*
 * Answers VpnManager.queryUserInfo: the VPN state fetched by the client arrives as a
 * VpnStateTracker and is passed to the caller's progress callback as its integer code, such as 3
 * when connected. Results and errors are dropped once the weakly held Context is collected, after
 * BaseCallback has logged any error.
 */
package com.alterel.vpn.connect.core;

import android.content.Context;

import com.alterel.vpn.connect.ConnectCallback;
import com.alterel.vpn.connect.model.VpnStateTracker;

import java.lang.ref.WeakReference;

class UserInfoCallbackAdapter extends VpnManager.BaseCallback<VpnStateTracker> {
    final VpnManager manager;
    final WeakReference contextRef;
    final ConnectCallback.ProgressCallback callback;

    UserInfoCallbackAdapter(VpnManager manager, WeakReference contextRef, ConnectCallback.ProgressCallback callback) {
        this.manager = manager;
        this.contextRef = contextRef;
        this.callback = callback;
    }

    @Override
    public void onResult(VpnStateTracker tracker) {
        Context context = (Context)contextRef.get();
        if(context != null){
            callback.onProgress(tracker.getState());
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
