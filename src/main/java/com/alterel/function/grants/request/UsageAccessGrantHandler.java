/*
 * Handles a usage-access grant request. The constructor starts the shared monitor, and onRequest
 * either fails at once when the settings check is false or opens the mask activity for type 2.
 * After that, polling of isGranted reports the result.
 */
package com.alterel.function.grants.request;

import android.content.Context;

import com.alterel.function.grants.ui.TransparentMaskActivity;
import com.alterel.util.UsageAccessUtil;

import java.lang.ref.WeakReference;

public class UsageAccessGrantHandler extends BaseGrantHandler implements GrantHandler {

    public UsageAccessGrantHandler(Context context) {
        contextRef = new WeakReference<>(context);
        startMonitoring();
    }

    @Override
    public void onRequest(GrantRequest request, GrantManager.GrantCallback callback) {
        this.request = request;
        this.callback = callback;

        if (!UsageAccessUtil.hasUsageAccessSettings(contextRef.get())) {
            if (this.callback != null) {
                this.callback.onFinish(false);
            }
            return;
        }
        TransparentMaskActivity.start(contextRef.get(), (byte)2, this.request.packageName, this.request.showPop);
    }

    @Override
    public boolean isGranted() {
        if(contextRef.get() == null) {
            // A cleared context counts as granted so polling stops; onWorkFinish then skips the
            // callback because the context is gone.
            return true;
        }
        if (!UsageAccessUtil.hasUsageStatsPermission()) {
            return false;
        }
        return true;
    }

    @Override
    public byte getPermissionType() {
        return 2;
    }
}
