/*
 * Click listener that closes the BottomGuidePopupWindow it was built with, whichever view was
 * clicked.
 */
package com.alterel.function.grants.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BottomGuidePopupWindow guideWindow;

    CloseClickListener(BottomGuidePopupWindow window) {
        guideWindow = window;
    }

    @Override
    public void onClick(View view) {
        guideWindow.close();
    }

}
