/*
 * Dismisses the owning pop window on any click of the view it is attached to, without checking
 * which view was clicked.
 */
package com.alterel.function.grants.ui;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final PermissionGuidePopWindow popWindow;

    OwnerClickListener(PermissionGuidePopWindow permissionGuidePopWindow) {
        this.popWindow = permissionGuidePopWindow;
    }

    @Override
    public void onClick(View view) {
        this.popWindow.dismiss();
    }
}
