/*
 * Second step of the mask activity's type 2 flow: after the delay it fills the shared bundle with
 * source 2, the show-pop flag and any guide tips, then forces a new PermissionGuideDialog.
 */
package com.alterel.function.grants.ui;

import android.os.Bundle;
import android.text.TextUtils;

class TransparentMaskDelayedTask implements Runnable {

    TransparentMaskDelayedTask(TransparentMaskTask parent, Bundle bundle) {
        this.parent = parent;
        this.bundle = bundle;
    }

    final TransparentMaskTask parent;

    final Bundle bundle;

    @Override
    public void run() {
        bundle.putByte("bundle_source", (byte) 2);
        bundle.putBoolean("bundle_show_pop", parent.activity.showPop);

        if (!TextUtils.isEmpty(parent.activity.guideTips)) {
            bundle.putString("bundle_title", parent.activity.guideTips);
        }

        PopWindowManager.getInstance().showWindow(
                PermissionGuideDialog.class, true, bundle);
    }

}
