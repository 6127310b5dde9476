/*
 * Handles the Play install referrer broadcast once per process and hands the referrer to a worker
 * thread. Only the first broadcast with a non-empty action is examined; it must be
 * INSTALL_REFERRER with a referrer extra and a context.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.commons.CMBaseReceiver;

/**
 * 接收Market的应用安装推广包
 * 
 */
public class CampaignTrackingReceiver extends CMBaseReceiver {
    /**
     * Static, so it spans every receiver instance in the process.
     */
    private static boolean referrerHandled = false;

    @Override
    public void onPreReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        Log.i("GAV2-CM", "CampaignTrackingReceiver comed.");
        if (!referrerHandled) {
            // Set before the checks below, so a rejected first broadcast still blocks later ones.
            referrerHandled = true;
            String referrer = intent.getStringExtra("referrer");
            if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null || context == null) {
                Log.i("GAV2-CM", "param error");
                return;
            }
            Log.i("GAV2-CM", referrer);
            CampaignTrackingReceiver$CampainThread thread = new CampaignTrackingReceiver$CampainThread(this, context, referrer);
            thread.start();
        }
    }

    /**
     * Intentionally empty; all work happens in onPreReceive.
     */
    @Override
    public void onAsyncReceive(Context context, Intent intent) {

    }

}
