/*
 * Deferred shine start posted on the container; it reads the container's width when it runs rather
 * than when it is posted.
 */
package com.alterel.ui.sku.module.pack;

import android.view.View;
import android.view.ViewGroup;

final class ShineStarter implements Runnable {
    final View shineView;
    final ViewGroup container;

    ShineStarter(View shine, ViewGroup container) {
        shineView = shine;
        this.container = container;
    }

    @Override
    public void run() {
        ShineAnimator.startShineAnimation(shineView, container.getWidth() / 2);
    }
}
