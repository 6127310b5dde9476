/*
 * Drives a chained request for three permissions: drawing overlays, notification-listener access,
 * and allowing the app's notifications. requestPermissions collects the keys of missing
 * permissions in a shared list. If any are missing, it starts showPermissionGuide at the overlay
 * step (12). Each step either asks a GrantManager handler with a callback or, when already
 * granted, moves straight on. The steps run in the order 12, 9, 16, and the last one calls
 * finishRequest. All state lives on one lazily created instance, so a new request replaces the
 * callback, source and list of an earlier one.
 */
package com.alterel.function.msgprivacy.permission;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.msgprivacy.MsgPrivacyPermissionGuide;
import com.alterel.function.msgprivacy.report.NewGuideReport;
import com.alterel.function.msgprivacy.util.NotificationUtils;
import com.alterel.util.DensityUtils;
import com.alterel.util.DeviceInfo;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;

public class PermissionRequestManager
{
    private static PermissionRequestManager instance;

    public static PermissionRequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new PermissionRequestManager();
        }

        return instance;
    }

    private PermissionRequestCallback callback;
    /**
     * Keys of the permissions missing when the request began; granted steps do not update it. So
     * size() > 1 in showPermissionGuide means several were missing at the start, not several
     * remaining.
     */
    private ArrayList<String> permissions = new ArrayList<String>();

    public void requestPermissions(PermissionRequestCallback callback)
    {
        // The default source of 100 sits at the reporting threshold, so these requests are never
        // reported.
        this.requestPermissions(callback, (byte) 100);
    }

    // sources below 100 are reported
    byte source = (byte) 100;
    public void requestPermissions(PermissionRequestCallback callback, byte source)
    {
        this.source = source;
        // Clearing keeps keys from an earlier request out of this one.
        permissions.clear();
        this.callback = callback;

        if (!OverlayPermissionChecker.canDrawOverlays())
        {
            permissions.add("overlap_permission");
        }

        if (!NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext()))
        {
            permissions.add("notification_enable");
        }

        if (!DensityUtils.isNotificationAllowed(MoSecurityApplication.getAppContext()))
        {
            permissions.add("allow_notification");
        }

        // Example: overlay granted, listener missing, notifications allowed gives
        // ["notification_enable"]. Step 12 sees the overlay permission held and calls step 9,
        // which asks for listener access through NotificationPermissionCallback.
        if (permissions.size() > 0)
        {
            showPermissionGuide((byte) 12);
        } else
        {
            // With nothing missing, the caller's callback fires synchronously inside this call.
            finishRequest();
        }
    }

    public interface PermissionRequestCallback
    {
        void onPermissionGranted();
    }

    /**
     * Ends the chain. It is reached from requestPermissions when nothing is missing, from step 16
     * when notifications are already allowed, and from AllowNotificationCallback on a grant.
     */
    void finishRequest()
    {
        PopWindowManager.getInstance().dismissAll();
        cancelNotification();
        if (callback != null)
        {
            callback.onPermissionGranted();
        }
    }

    /**
     * Builds a new GrantRequest (type 14, request code 911, style 4, not cancelable) and a new
     * handler on each call. When several permissions were missing, it shows the
     * MsgPrivacyPermissionGuide window with the current key. Otherwise it sets a title and style
     * 2, which ShowPermissionTipsTask needs before it shows tips.
     */
    void showPermissionGuide(byte permissionType)
    {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_permissions", permissions);

        GrantRequest request = new GrantRequest();
        request.type = 14;
        request.requestCode = 911;
        request.guideTips = "NONE_WINDOW";
        request.style = 4;
        request.cancelable = false;
        request.finishOnTouchOutside = false;

        // A type other than 12, 16 or 9 matches no case, and the method then does nothing more.
        GrantHandler handler = GrantManager.create(MoSecurityApplication.getAppContext(), permissionType);
        switch (permissionType)
        {
            // overlay permission
            case 12:
            {
                if (permissions.size() > 1)
                {
                    bundle.putString("extra_now_permission", "overlap_permission");
                    PopWindowManager.getInstance().showWindow(MsgPrivacyPermissionGuide.class, false, bundle);
                } else
                {
                    request.title = MoSecurityApplication.getAppContext().getString(R.string.junk_overlay_guide_pop_title);
                    // Samsung devices get their own content string for this step.
                    if (DeviceInfo.isSamsung())
                    {
                        request.content = MoSecurityApplication.getAppContext().getString(R.string.junk_acc_and_overlay_guide_overlay_permission_samsung);
                    } else
                    {
                        request.content = MoSecurityApplication.getAppContext().getString(R.string.junk_acc_and_overlay_guide_overlay_permission);
                    }
                    request.style = 2;
                }
                // Each step checks the live permission state instead of the list, since the list
                // reflects only the state when the request began.
                if (!OverlayPermissionChecker.canDrawOverlays())
                {
                    handler.onRequest(request, new OverlayPermissionCallback(this));
                    if (source < 100)
                    {
                        new NewGuideReport().setSource(source).setAction((byte) 10).report();
                    }
                } else
                {
                    // Already granted: go straight to the listener step. The chain keeps the order
                    // 12, 9, 16 whether steps are asked or skipped, and the recursion goes at most
                    // three calls deep.
                    showPermissionGuide((byte) 9);
                }
                break;
            }

            // allow notifications
            case 16:
            {
                if (permissions.size() > 1)
                {
                    bundle.putString("extra_now_permission", "allow_notification");
                    PopWindowManager.getInstance().showWindow(MsgPrivacyPermissionGuide.class, false, bundle);
                } else
                {
                    request.title = MoSecurityApplication.getAppContext().getString(R.string.applock_app_security_notify_enable_guide);
                    request.style = 2;
                }

                // When notifications are already allowed, this last step finishes the request at
                // once.
                if (!DensityUtils.isNotificationAllowed(MoSecurityApplication.getAppContext()))
                {
                    handler.onRequest(request, new AllowNotificationCallback(this));
                    if (source < 100)
                    {
                        new NewGuideReport().setSource(source).setAction((byte) 12).report();
                    }
                } else
                {
                    finishRequest();
                }
                break;
            }
            // notification listener access
            case 9:
            {
                if (permissions.size() > 1)
                {
                    bundle.putString("extra_now_permission", "notification_enable");
                    PopWindowManager.getInstance().showWindow(MsgPrivacyPermissionGuide.class, false, bundle);
                } else
                {
                    request.title = MoSecurityApplication.getAppContext().getString(R.string.msg_recommended_permission_request_content);
                    request.style = 2;
                }

                // When listener access is already on, the chain skips to the allow-notifications
                // step.
                if (!NotificationUtils.isNotificationListenerEnabled(MoSecurityApplication.getAppContext()))
                {
                    handler.onRequest(request, new NotificationPermissionCallback(this));
                    if (source < 100)
                    {
                        new NewGuideReport().setSource(source).setAction((byte) 3).report();
                    }
                } else
                {
                    showPermissionGuide((byte) 16);
                }
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void cancelNotification()
    {
        try
        {
            // Any exception, such as a null service, is printed and swallowed, so finishRequest
            // always goes on to the caller's callback.
            NotificationManager nm = (NotificationManager) MoSecurityApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(24577);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean hasAllPermissions()
    {
        Context ctx = MoSecurityApplication.getAppContext();
        // Same three checks as requestPermissions, all required; the && chain stops at the first
        // missing one.
        return OverlayPermissionChecker.canDrawOverlays()
                && NotificationUtils.isNotificationListenerEnabled(ctx)
                && DensityUtils.isNotificationAllowed(ctx);
    }
}
