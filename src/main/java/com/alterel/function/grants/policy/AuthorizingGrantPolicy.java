/*
 * Base for policies that request through a grant handler of type 1. request logs the subclass's
 * permissionType and hands the stored callback to requestAuthorization, which builds a
 * GrantRequest from the subclass's type and request code and passes it to that handler.
 */
package com.alterel.function.grants.policy;

import android.content.Context;

import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.util.DeviceInfo;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;

public abstract class AuthorizingGrantPolicy extends GrantPolicy {
    public static final String TAG = "a";
    public AuthorizingGrantPolicy(ResultCallback callback) {
        super(callback);
    }

    public void request(Context context) {
        LogUtil.logAccMode("request "+ permissionType);
        requestAuthorization(context, callback);
    }
    public boolean requestAuthorization(Context context, ResultCallback callback) {
        // When this DeviceInfo check is true, no handler is created and false is returned, so the
        // callback is never called.
        if( DeviceInfo.isXiaomi() ) {
            return false;
        }
        OpLog.log(TAG,"goto authorizing page");
        GrantRequest request = new GrantRequest();
        request.permissionType = permissionType;
        request.requestCode= requestCode;
        request.showPop = true;
        GrantHandler handler = GrantManager.create(context, (byte) 1);
        handler.onRequest(request, new AuthorizingCallback(this, callback));
        return true;
    }
}
