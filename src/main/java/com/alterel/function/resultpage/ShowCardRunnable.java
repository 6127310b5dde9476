/*
 * Makes the layout's top tip layout visible if it exists, reaching the layout through the
 * AnimEndListener that posted this runnable.
 */
package com.alterel.function.resultpage;

import android.view.View;

/**
 * 显示顶部提示布局
 */
class ShowCardRunnable implements Runnable {
    final AnimEndListener parent;

    ShowCardRunnable(AnimEndListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.layout.topTipLayout != null) {
            parent.layout.topTipLayout.setVisibility(View.VISIBLE);
        }
    }
}
