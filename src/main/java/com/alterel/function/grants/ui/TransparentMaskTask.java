/*
 * Opens the permission guide dialog for the mask activity according to its permission type. Type 1
 * shows it at once with source 1, and type 2 hands the bundle to a delayed task that shows it with
 * source 2.
 */
package com.alterel.function.grants.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

class TransparentMaskTask implements Runnable {

    TransparentMaskTask(TransparentMaskActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    final TransparentMaskActivity activity;
    final Handler handler;

    @Override
    public void run() {
        final Bundle bundle = new Bundle();

        // Any other type matches no case, so nothing is shown.
        switch (activity.permissionType) {
            case 1: {
                bundle.putByte("bundle_source", (byte)1);
                bundle.putBoolean("bundle_show_pop", activity.showPop);
                
                if (!TextUtils.isEmpty(activity.guideTips)) {
                    bundle.putString("bundle_title", activity.guideTips);
                }
                
                PopWindowManager.getInstance().showWindow(
                        PermissionGuideDialog.class, true, bundle);
            } break;

            case 2: {
                // The delayed task reads the activity's showPop and guideTips when it runs, 500 ms
                // later, not at this point.
                final Runnable task = new TransparentMaskDelayedTask(this, bundle);

                // 延迟500ms
                handler.postDelayed(task, 500);
            } break;
        }
    }
}
