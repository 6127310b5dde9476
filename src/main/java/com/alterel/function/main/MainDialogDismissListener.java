package com.alterel.function.main;

import android.content.DialogInterface;

import com.alterel.kinfoc.KInfocReporter;

// Reports the home screen's rating dialog going away
class MainDialogDismissListener implements DialogInterface.OnDismissListener {

    final RatingDialogShower shower;

    MainDialogDismissListener(RatingDialogShower shower) {
        this.shower = shower;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KInfocReporter.getInstance().report("rating", KInfocReporter.buildData(
                new String[]{"source", "type", "action"},
                new String[]{"main_dialog", String.valueOf(shower.type), "dismiss"}));
    }
}
