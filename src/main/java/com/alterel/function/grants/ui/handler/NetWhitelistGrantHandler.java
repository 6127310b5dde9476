package com.alterel.function.grants.ui.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.alterel.function.grants.request.BaseGrantHandler;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;

import java.lang.ref.WeakReference;

/**
 * Keeps the app's network alive in the background: the grant is the battery-optimisation
 * whitelist. Opens its settings page and reports once the app is on the list (or the wait ends).
 */
public class NetWhitelistGrantHandler extends BaseGrantHandler implements GrantHandler {

    public NetWhitelistGrantHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
        startMonitoring();
    }

    @Override
    public void onRequest(GrantRequest request, GrantManager.GrantCallback callback) {
        this.request = request;
        this.callback = callback;
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isGranted() {
        Context context = contextRef.get();
        if (context == null || Build.VERSION.SDK_INT < 23) {
            return true;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @Override
    public byte getPermissionType() {
        return 10;
    }
}
