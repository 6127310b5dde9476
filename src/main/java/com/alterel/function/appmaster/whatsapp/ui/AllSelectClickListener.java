/*
 * Click handler for the popup's "select all" text: it notifies the popup's listener when one is
 * set, then dismisses the popup window in every case.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;

class AllSelectClickListener implements View.OnClickListener {
	final AllSelectPopup popup;

	AllSelectClickListener(AllSelectPopup popup) {
		this.popup = popup;
	}

    @Override
    public void onClick(View v) {
        if (this.popup.callback != null) {
            this.popup.callback.onAllSelect();
        }
        this.popup.popupWindow.dismiss();
    }
}
