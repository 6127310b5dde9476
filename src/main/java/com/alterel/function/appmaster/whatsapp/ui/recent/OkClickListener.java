/*
 * Handler for the guide window's OK button; it closes the window with the same code -4 used for
 * taps on the root view.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final OpenUsageStatsWindow window;
    OkClickListener(OpenUsageStatsWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        this.window.close(-4);
    }
}
