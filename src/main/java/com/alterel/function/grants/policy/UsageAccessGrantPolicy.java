/*
 * Base for usage-access policies. A request is possible only when
 * UsageAccessUtil.hasUsageAccessSettings is true and the subclass's checkAvailable agrees, and the
 * grant state is read from UsageAccessUtil. request always asks through a grant handler of type 2,
 * carrying the subclass's own permission type and request code.
 */
package com.alterel.function.grants.policy;

import android.content.Context;

import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.util.DeviceInfo;
import com.alterel.util.LogUtil;
import com.alterel.util.UsageAccessUtil;
import com.ixvatra.security.core.MoSecurityApplication;

public abstract class UsageAccessGrantPolicy extends GrantPolicy {
    public UsageAccessGrantPolicy(ResultCallback callback) {
        super(callback);
    }

    @Override
    public boolean isRequestable() {
        if (!UsageAccessUtil.hasUsageAccessSettings(MoSecurityApplication.getAppContext())) {
            return false;
        }
        if (!this.checkAvailable()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isGranted() {
        return UsageAccessUtil.hasUsageStatsPermission();
    }

    @Override
    public void request(Context context) {
        LogUtil.logAccMode("request "+ permissionType);
        requestAuthorization(context, callback);
    }

    private boolean requestAuthorization(Context context, ResultCallback callback) {
        // When this DeviceInfo check is true, false is returned without creating a handler, so the
        // ResultCallback gets no answer.
        if (DeviceInfo.isXiaomi()) {
            return false;
        }
        GrantRequest request = new GrantRequest();
        request.permissionType = permissionType;
        request.requestCode = requestCode;
        // showPop is true for every request, and the usage-access handler passes it on to the mask
        // activity.
        request.showPop = true;

        GrantHandler handler = GrantManager.create(context, (byte) 2);
        handler.onRequest(request, new UsageAccessCallback(this, callback));
        return true;
    }
}
