package com.alterel.function.grants.ui.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.ui.RuntimePermissionActivity;
import com.alterel.function.grants.ui.constant.PermissionActions;

import java.lang.ref.WeakReference;

/**
 * Runtime permissions (3 storage, 4 contacts, 5 camera, 6 phone, 11 accounts): asks through
 * RuntimePermissionActivity and reports its result broadcast for this type to the callback once.
 */
public class TypedGrantHandler implements GrantHandler {
    private final WeakReference<Context> contextRef;
    private final byte permissionType;
    private GrantManager.GrantCallback callback;
    private BroadcastReceiver receiver;

    public TypedGrantHandler(Context context, byte permissionType) {
        this.contextRef = new WeakReference<Context>(context.getApplicationContext());
        this.permissionType = permissionType;
    }

    @Override
    public void onRequest(GrantRequest request, GrantManager.GrantCallback callback) {
        Context context = contextRef.get();
        if (context == null || request == null) {
            return;
        }
        this.callback = callback;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getByteExtra("permission_type_key", (byte) 0) != permissionType) {
                        return;
                    }
                    finish(intent.getBooleanExtra("permission_result_key", false));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(PermissionActions.ACTION_PERMISSION_RESULT));
        }
        RuntimePermissionActivity.start(context, permissionType, request.guideTips, (byte) 1, 101, 1, request.requestCode);
    }

    void finish(boolean granted) {
        Context context = contextRef.get();
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
        GrantManager.GrantCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onFinish(granted);
        }
    }
}
