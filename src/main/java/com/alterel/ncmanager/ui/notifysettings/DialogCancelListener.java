/*
 * Sends a feedback report when a dialog is cancelled. It refreshes the activity state, then fills
 * the report with action code 3, the feedback text built from the four check boxes and the edit
 * field, and the days since enable, and sends it.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alterel.ncmanager.data.report.DisturbSettingsReport;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final NCDisturbSettingsActivity activity;
    final DisturbSettingsReport entry;
    final CheckBox boxOne;
    final CheckBox boxTwo;
    final CheckBox boxThree;
    final CheckBox boxFour;
    final EditText textField;

    DialogCancelListener(NCDisturbSettingsActivity act, DisturbSettingsReport report, CheckBox box1, CheckBox box2, CheckBox box3,
                         CheckBox box4, EditText editText) {
        this.activity = act;
        this.entry = report;
        this.boxOne = box1;
        this.boxTwo = box2;
        this.boxThree = box3;
        this.boxFour = box4;
        this.textField = editText;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.refreshState();
        // SwitchCancelClickListener uses the same code 3, so cancelling the dialog and pressing
        // its cancel button are reported alike.
        this.entry.setAction((byte) 3);
        StringBuilder feedback = new StringBuilder();
        // appendFeedback writes into the builder passed in, so the text is read only after this
        // call returns.
        activity.appendFeedback(this.boxOne, this.boxTwo, this.boxThree, this.boxFour, this.textField, feedback);
        this.entry.setFeedback(feedback.toString());
        this.entry.setDays(activity.getDaysSinceEnable());
        this.entry.report();
    }
}
