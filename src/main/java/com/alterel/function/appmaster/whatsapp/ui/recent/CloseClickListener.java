/*
 * Closes the owning guide window with code -4 when the view it is attached to is clicked.
 */
package com.alterel.function.appmaster.whatsapp.ui.recent;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final OpenUsageStatsWindow window;
    CloseClickListener(OpenUsageStatsWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        this.window.close(-4);
    }
}
