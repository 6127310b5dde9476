/*
 * Keeps a FeedbackDialog reason's checked flag in step with its checkbox, which FeedbackDialog
 * reads when the right button is pressed.
 */
package com.alterel.function.msgprivacy.dialog;

import android.view.View;

class ReasonClickListener implements View.OnClickListener {

    final FeedbackDialog.ReasonAdapter adapter;
    final FeedbackDialog.Reason reason;

    ReasonClickListener(FeedbackDialog.ReasonAdapter adapter, FeedbackDialog.Reason reason) {
        this.adapter = adapter;
        this.reason = reason;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled itself visually, so only the model flag is flipped
        // here.
        reason.checked = !reason.checked;
    }

}
