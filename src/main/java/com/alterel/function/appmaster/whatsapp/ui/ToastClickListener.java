/*
 * Handler for the toast's button: it reports dismissal code 2 to the toast's callback when one is
 * set, then hides the toast immediately.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;

class ToastClickListener implements View.OnClickListener {
	final BottomToast toast;

	ToastClickListener(BottomToast toast) {
		this.toast= toast;
	}

    @Override
    public void onClick(View v) {
        if (this.toast.callback != null) {
    		this.toast.callback.onDismiss(2);
        }
        // Runs whether or not a callback was set.
        this.toast.hideNow();
    }
}
