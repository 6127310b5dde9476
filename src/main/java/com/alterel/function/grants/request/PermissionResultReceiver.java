/*
 * Ends monitoring when the mask activity broadcasts its result. A broadcast with the permission
 * action whose type extra matches the handler's type unregisters the receiver and stops the
 * monitor, without calling the grant callback itself.
 */
package com.alterel.function.grants.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.function.grants.ui.TransparentMaskActivity;

class PermissionResultReceiver extends BroadcastReceiver {

    final BaseGrantHandler handler;

    PermissionResultReceiver(BaseGrantHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which neither type 1 nor type 2 matches.
        byte type =  intent.getByteExtra("permission_type_key", (byte) 0);
        if (TransparentMaskActivity.PERMISSION_ACTION.equals(intent.getAction())
                && (
                type == this.handler.getPermissionType()
                )) {
            ((BaseGrantHandler) PermissionResultReceiver.this.handler).unregisterResultReceiver();
            ((BaseGrantHandler) PermissionResultReceiver.this.handler).stopWorkMonitor();
        }
    }
}
