/*
 * Dismisses the permission guide it was built with whenever the view it listens to is clicked.
 */
package com.alterel.function.msgprivacy;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final MsgPrivacyPermissionGuide owner;

    CloseClickListener(MsgPrivacyPermissionGuide guide) {
        this.owner = guide;
    }

    @Override
    public void onClick(View view) {
        this.owner.dismiss();
    }
}
