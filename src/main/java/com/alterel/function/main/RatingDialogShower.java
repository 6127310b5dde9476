/*
 * Shows the rating dialog on the main thread once the controller's delay has elapsed. It records
 * the show in rating prefs, reports a show event with the event type, and builds the dialog from
 * the controller's prepared title and text. The cancel, confirm and dismiss listeners receive this
 * runnable, which gives them its owner and type.
 */
package com.alterel.function.main;

import com.alterel.base.rating.RatingPrefs;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.ui.dialog.RatingDialog;
import com.cmcm.lite.R;

// Delayed rating dialog setup
class RatingDialogShower implements Runnable {

    final RatingPromptController owner;
    final int type;
    final String title;
    final String content;

    RatingDialogShower(RatingPromptController owner, int type, String title, String content) {
        this.owner = owner;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        // The activity may start finishing during the delay; in that case nothing is recorded,
        // reported or shown.
        if (owner.activity.isFinishing()) {
            return;
        }

        RatingPrefs.onDialogShown();

        // Report: dialog shown
        KInfocReporter.getInstance().report("rating", KInfocReporter.buildData(
                new String[]{"source", "type", "action"},
                new String[]{"main_dialog", String.valueOf(type), "show"}));

        RatingDialog dialog = new RatingDialog(owner.context);
        dialog.setType(type);
        dialog.setActivity(owner.activity);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setNegativeButton(owner.context.getString(R.string.gp_rate_dialog_cancel).toUpperCase(), new MainCloseClickListener(this));
        dialog.setPositiveButton(owner.context.getString(R.string.gp_rate_dialog_confirm).toUpperCase(), new MainRateConfirmClickListener(this));
        dialog.setOnDismissListener(new MainDialogDismissListener(this));
        dialog.show();
    }
}
