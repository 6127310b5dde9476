/*
 * Adapts a grant handler's finish callback to a policy's ResultCallback. It logs the outcome and
 * passes the same success flag on, and when no ResultCallback was given the outcome is only
 * logged.
 */
package com.alterel.function.grants.policy;

import com.alterel.function.grants.request.GrantManager;
import com.alterel.util.LogUtil;

class AuthorizingCallback implements GrantManager.GrantCallback {
    final AuthorizingGrantPolicy policy;
    final GrantPolicy.ResultCallback resultCallback;
    AuthorizingCallback(AuthorizingGrantPolicy grantPolicy, GrantPolicy.ResultCallback callback) {
        policy = grantPolicy;
        resultCallback = callback;
    }

    @Override
    public void onFinish(boolean success) {
        LogUtil.logAccMode("acc service callback,on authorize:" + success);
        if (resultCallback != null) {
            resultCallback.onResult(success);
        }
    }
}
