/*
 * Starts the clean whether the permission guide is confirmed or dismissed, after telling the
 * fragment to skip accessibility unless the helper reports permission state 3.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.function.grants.ui.PermissionGuideView;

class PermissionGuideListener implements PermissionGuideView.GuideListener {
    final JunkCleanFragment fragment;

    PermissionGuideListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideConfirmed() {
        this.fragment.skipAccessibility = this.fragment.accessibilityHelper.getPermissionState() != 3;
        this.fragment.startClean();
    }

    @Override
    public void onGuideDismissed() {
        this.fragment.skipAccessibility = this.fragment.accessibilityHelper.getPermissionState() != 3;
        this.fragment.startClean();
    }
}
