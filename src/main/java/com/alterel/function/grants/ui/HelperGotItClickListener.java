/*
 * Click handler for the got-it button that dismisses the permission pop window it was built with.
 */
package com.alterel.function.grants.ui;

import android.view.View;

class HelperGotItClickListener implements View.OnClickListener {

    HelperGotItClickListener(PermissionSettingPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    final PermissionSettingPopWindow popWindow;

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
