/*
 * Caps the height of a dialog's scroll area after its first layout pass, so long content scrolls
 * instead of stretching the dialog.
 */
package com.alterel.function.security.dialog;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alterel.util.ScreenUtil;

class ScrollHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SecurityVirusDialog dialog;
    final ScrollView scrollView;

    ScrollHeightLayoutListener(final SecurityVirusDialog dialog, final ScrollView scrollView) {
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so the cap is applied only once; setting the layout
        // params below starts another layout pass that would otherwise call it again.
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int screenHeight = ScreenUtil.getScreenHeight();
        // For example, a screen height of 1920 gives a cap of 640, while a height of 300 gives 60.
        if (screenHeight > 320) {
            screenHeight /= 3;
        } else {
            screenHeight /= 5;
        }
        if (scrollView.getHeight() > screenHeight) {
            // The cast requires the scroll view's parent to be a RelativeLayout.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            layoutParams.height = screenHeight;
            scrollView.setLayoutParams(layoutParams);
        }
    }
}
