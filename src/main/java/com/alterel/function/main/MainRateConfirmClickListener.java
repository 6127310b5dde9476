package com.alterel.function.main;

import android.content.DialogInterface;

import com.alterel.base.rating.RatingPrefs;
import com.alterel.kinfoc.KInfocReporter;

// Rate button of the home screen's rating dialog: opens the store page
class MainRateConfirmClickListener implements DialogInterface.OnClickListener {

    final RatingDialogShower shower;

    MainRateConfirmClickListener(RatingDialogShower shower) {
        this.shower = shower;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KInfocReporter.getInstance().report("rating", KInfocReporter.buildData(
                new String[]{"source", "type", "action"},
                new String[]{"main_dialog", String.valueOf(shower.type), "rate"}));
        RatingPrefs.markRateClicked();
        RatingPrefs.openRatePage(shower.owner.activity, false);
        dialog.dismiss();
    }
}
