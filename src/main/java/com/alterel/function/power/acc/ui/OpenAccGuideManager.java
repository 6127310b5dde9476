/*
 * Shows a floating guide that helps the user turn on an accessibility service, and closes it when
 * the user leaves. showWindow picks a window by the constructor flag: either the new guide, which
 * hands over to a small tips window when tapped, or the old toast window. It then registers a
 * receiver and records in config prefs that a guide is showing. The receiver watches for the home
 * key or a custom app-switch broadcast and calls closeWindow, which clears the prefs flag and
 * closes all three windows.
 */
package com.alterel.function.power.acc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.commons.CMBaseReceiver;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.util.UsageAccessUtil;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 直接打开辅助功能
 */
public class OpenAccGuideManager {
    public static final String ACTION_OPEN_ACC_APP_SWITCH = "action_open_acc_app_switch";
    public static final String APP_SWITCH_PACKAGE = "app_switch_package";
    private boolean mIsNewGuide = false;
    private OpenAccGuideWindow mNewOpenGuideWindow;
    private OpenAccGuideTipsWindow mNewGuideTipsWindow;
    private ToastWindow mOldOpenGuideWindow;
    /**
     * Guard that makes closeWindow run once; showWindow and showGuideTipsWindow reset it so the
     * next closeWindow takes effect again.
     */
    private boolean mIsCloseWindow = false;
    private Context mContext;
    private BroadcastReceiver mOpenAccReceiver;
    /**
     * True only after registerReceiver succeeded, so unregisterBroadcast never unregisters a
     * receiver whose registration failed.
     */
    private boolean mRegisterReceiver = false;

    public OpenAccGuideManager(boolean isNewGuide) {
        mIsNewGuide = isNewGuide;
        mContext = MoSecurityApplication.getInstance().getApplicationContext();
    }

    private void registerBroadcast() {
        unregisterBroadcast();
        mOpenAccReceiver = new AppSwitchReceiver();
        IntentFilter filter;
        try {
            filter = new IntentFilter();
            // On Android 5.0 and later, the home-key system broadcast is watched if the device has
            // no usage-access settings screen or the usage-stats permission is missing; otherwise
            // the custom app-switch action is used. For example, a 5.0 device with usage access
            // granted takes the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (!UsageAccessUtil.hasUsageAccessSettings(MoSecurityApplication.getInstance().getApplicationContext()) || !UsageAccessUtil.hasUsageStatsPermission())) {
                log("registerBroadcast : home key receiver");
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            } else {
                log("registerBroadcast : app switch receiver");
                filter.addAction(ACTION_OPEN_ACC_APP_SWITCH);
            }
            mContext.registerReceiver(mOpenAccReceiver, filter);
            mRegisterReceiver = true;
        } catch (Exception e) {
            mRegisterReceiver = false;
        }
    }

    private class AppSwitchReceiver extends CMBaseReceiver {
        @Override
        public void onPreReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ACTION_OPEN_ACC_APP_SWITCH)) {
                log("onReceiveInter : app switch receiver");
                closeWindow();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                log("onReceiveInter : home key receiver");
                String reason = intent.getStringExtra("reason");//获取广播附加的信息
                // Only the "homekey" reason closes the guide; any other reason or a missing extra
                // leaves it showing.
                if ("homekey".equals(reason)) {
                    closeWindow();
                }
            }
        }

        @Override
        public void onAsyncReceive(Context context, Intent intent) {

        }
    }

    final void unregisterBroadcast() {
        log("unregisterBroadcast");
        // Returns early when nothing is registered, so the repeated calls from the close helpers
        // have no effect.
        if (mOpenAccReceiver == null || !mRegisterReceiver) {
            return;
        }
        log("really unregisterBroadcast");
        mRegisterReceiver = false;
        mContext.unregisterReceiver(mOpenAccReceiver);
        mOpenAccReceiver = null;
    }

    public void showWindow() {
        mIsCloseWindow = false;
        if (mIsNewGuide) {
            showNewGuideWindow();
        } else {
            showOldGuideWindow();
        }
        log("showWindow : mIsNewGuide=" + mIsNewGuide);
        // Registration must come after the show calls: showNewGuideWindow and showOldGuideWindow
        // go through their close helpers, which unregister, so registering earlier would be
        // undone.
        registerBroadcast();
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setOpenAccWindowShow(true);
    }

    public void closeWindow() {
        if (mIsCloseWindow) {
            return;
        }
        log("closeWindow");
        // The flag is set before any window closes, so a dismiss listener that calls closeWindow
        // again while closing returns at once.
        mIsCloseWindow = true;
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setOpenAccWindowShow(false);
        closeNewGuideWindow();
        closeOldGuideWindow();
        closeGuideTipsWindow();
    }

    private void showNewGuideWindow() {
        closeNewGuideWindow();
        mNewOpenGuideWindow = new OpenAccGuideWindow(null);
        mNewOpenGuideWindow.setOnDismissListener(new WindowBuilder.DismissListener() {
            @Override
            public boolean onDismiss(int closeReason) {
                // A tap moves on to the tips window without calling closeWindow, so the receiver
                // stays registered and the home key can still close the tips; any other reason
                // ends the whole guide.
                if (closeReason == OpenAccGuideWindow.CLOSE_BY_CLICK) {
                    showGuideTipsWindow();
                } else {
                    log("showNewGuideWindow onDismiss closeReason=" + closeReason);
                    closeWindow();
                }
                return false;
            }
        });
        mNewOpenGuideWindow.show();
    }

    private void closeNewGuideWindow() {
        log("closeNewGuideWindow");
        if (mNewOpenGuideWindow != null && mNewOpenGuideWindow.isShow()) {
            mNewOpenGuideWindow.close();
        }
        mNewOpenGuideWindow = null;
        unregisterBroadcast();
    }

    final void showGuideTipsWindow() {
        closeGuideTipsWindow();
        log("showGuideTipsWindow ");
        // Resetting the guard lets a later home key or app switch close the tips window through
        // closeWindow.
        mIsCloseWindow = false;
        mNewGuideTipsWindow = new OpenAccGuideTipsWindow(null);
        mNewGuideTipsWindow.setOnDismissListener(new WindowBuilder.DismissListener() {
            @Override
            public boolean onDismiss(int closeReason) {
                log("showGuideTipsWindow onDismiss closeReason=" + closeReason);
                unregisterBroadcast();
                return false;
            }
        });
        mNewGuideTipsWindow.show();
        // startGuideAnim does nothing until getRootView has set the anchor icon, so it is called
        // after show.
        mNewGuideTipsWindow.startGuideAnim();
    }

    private void closeGuideTipsWindow() {
        log("closeGuideTipsWindow ");
        if (mNewGuideTipsWindow != null && mNewGuideTipsWindow.isShow()) {
            mNewGuideTipsWindow.close();
        }
        mNewGuideTipsWindow = null;
    }

    private void showOldGuideWindow() {
        closeOldGuideWindow();

        mOldOpenGuideWindow = new ToastWindow(null);
        mOldOpenGuideWindow.setOnDismissListener(new WindowBuilder.DismissListener() {
            @Override
            public boolean onDismiss(int closeReason) {
                log("showOldGuideWindow onDismiss closeReason=" + closeReason);
                closeWindow();
                return false;
            }
        });
        mOldOpenGuideWindow.show();
    }

    private void closeOldGuideWindow() {
        log("closeOldGuideWindow");
        if (mOldOpenGuideWindow != null && mOldOpenGuideWindow.isShow()) {
            mOldOpenGuideWindow.close();
            mOldOpenGuideWindow = null;
        }
        unregisterBroadcast();
    }

    // 日志输出已关闭
    public static void log(String msg) {
    }

}
