/*
 * Maps a permission type byte to the grant handler that serves it, and defines the callback that
 * handlers use to report success. Types 1 and 2 give the accessibility and usage-access handlers,
 * which start monitoring as soon as they are built. Types 3 to 6 and 11 share one handler that is
 * told its type.
 */
package com.alterel.function.grants.request;

import android.content.Context;

import com.alterel.function.grants.ui.handler.NetAuxiliaryGrantHandler;
import com.alterel.function.grants.ui.handler.NetWhitelistGrantHandler;
import com.alterel.function.grants.ui.handler.PermissionAuxiliaryGrantHandler;
import com.alterel.function.grants.ui.handler.TypedGrantHandler;
import com.alterel.function.msgprivacy.permission.MsgPrivacyGrantChecker;
import com.alterel.function.msgprivacy.permission.NotificationPermissionGrant;
import com.alterel.function.msgprivacy.permission.OverlayPermissionHandler;

public class GrantManager {
    public interface GrantCallback {
        void onFinish(boolean success);
    }

    public static GrantHandler create(Context context, byte permissionType) {
        switch (permissionType) {
            case 1:
                return new AccessibilityGrantHandler(context);
            case 2:
                return new UsageAccessGrantHandler(context);
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
                return new TypedGrantHandler(context, permissionType);
            case 7:
                return new NetAuxiliaryGrantHandler(context);
            case 8:
                return new PermissionAuxiliaryGrantHandler(context);
            case 10:
                return new NetWhitelistGrantHandler(context);
            case 9:
                return new MsgPrivacyGrantChecker(context);
            case 12:
                return new OverlayPermissionHandler(context);
            case 16:
                return new NotificationPermissionGrant(context);
        }
        // Types 0, 13 to 15 and any other unlisted value return null, so a caller must pass a
        // listed type before calling onRequest on the result.
        return null;
    }
}
