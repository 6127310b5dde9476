package com.alterel.function.main;

import android.content.DialogInterface;

import com.alterel.kinfoc.KInfocReporter;

// Not-now button of the home screen's rating dialog
class MainCloseClickListener implements DialogInterface.OnClickListener {

    final RatingDialogShower shower;

    MainCloseClickListener(RatingDialogShower shower) {
        this.shower = shower;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KInfocReporter.getInstance().report("rating", KInfocReporter.buildData(
                new String[]{"source", "type", "action"},
                new String[]{"main_dialog", String.valueOf(shower.type), "close"}));
        dialog.dismiss();
    }
}
