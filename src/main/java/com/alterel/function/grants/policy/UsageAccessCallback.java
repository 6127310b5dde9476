/*
 * Logs a usage-access grant handler's finish result and passes it unchanged to the policy's
 * ResultCallback; without a ResultCallback the result is only logged.
 */
package com.alterel.function.grants.policy;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.util.LogUtil;

class UsageAccessCallback implements GrantManager.GrantCallback {
    final UsageAccessGrantPolicy policy;
    final GrantPolicy.ResultCallback resultCallback;

    UsageAccessCallback(UsageAccessGrantPolicy grantPolicy, GrantPolicy.ResultCallback callback) {
        this.policy = grantPolicy;
        this.resultCallback = callback;
    }

    @Override
    public void onFinish(boolean success) {
        LogUtil.logAccMode("usage access callback,on authorize:" + success);
        if (resultCallback != null) {
            resultCallback.onResult(success);
        }
    }
}
