/*
 * Runnable posted by MsgPrivacyGrantChecker. When the delay ends, it chooses how to guide the user
 * based on the stored request's style.
 */
package com.alterel.function.msgprivacy.permission;

import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.function.grants.ui.PopWindowManager;

class ShowTipTask implements Runnable {

    final MsgPrivacyGrantChecker owner;

    ShowTipTask(MsgPrivacyGrantChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Bundle bundle = new Bundle();
        // Style 2 shows NotificationAccessTipWindow, passing the request title when it is
        // non-empty. Style 4 shows nothing, and any other style opens CommPermissionMaskActivity
        // with the byte 9.
        if (owner.request.style == 2)
        {
            if (owner.request != null && !TextUtils.isEmpty(owner.request.title)) {
                bundle.putString("bundle_title", owner.request.title);
            }

            PopWindowManager.getInstance().showWindow(
                    NotificationAccessTipWindow.class, true, bundle);
        }
        else if (owner.request.style != 4)
        {
            CommPermissionMaskActivity.show(owner.contextRef.get(), (byte) 9);
        }
    }

}
