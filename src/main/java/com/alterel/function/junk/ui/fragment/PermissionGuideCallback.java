package com.alterel.function.junk.ui.fragment;

import com.alterel.function.grants.ui.PermissionGuideView;

/**
 * When the accessibility guide ends, the clean starts again: with the accessibility step if the
 * service was turned on, else without it.
 */
class PermissionGuideCallback implements PermissionGuideView.GuideCallback {
    final JunkCleanFragment fragment;

    PermissionGuideCallback(JunkCleanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(boolean granted) {
        this.fragment.skipAccessibility = !granted;
        this.fragment.startClean();
    }

    @Override
    public void onCancel() {
        this.fragment.skipAccessibility = true;
        this.fragment.startClean();
    }
}
