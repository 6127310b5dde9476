/*
 * Handles a click that closes the activity's feedback dialog without changing the disturb setting.
 * It dismisses the dialog and refreshes the activity. It then sends a report with action code 3,
 * the feedback text from the four check boxes and edit field, and the days since enable. Finally
 * it logs the local and cloud switch values.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.DisturbSettingsReport;

class SwitchCancelClickListener implements View.OnClickListener {
    final NCDisturbSettingsActivity activity;
    final CheckBox boxOne;
    final CheckBox boxTwo;
    final CheckBox boxThree;
    final CheckBox boxFour;
    final EditText textField;
    final DisturbSettingsReport entry;

    SwitchCancelClickListener(NCDisturbSettingsActivity act, CheckBox box1, CheckBox box2, CheckBox box3,
                              CheckBox box4, EditText editText, DisturbSettingsReport report) {
        this.activity = act;
        this.boxOne = box1;
        this.boxTwo = box2;
        this.boxThree = box3;
        this.boxFour = box4;
        this.textField = editText;
        this.entry = report;
    }

    @Override
    public void onClick(View v) {
        activity.feedbackDialog.dismiss();
        activity.refreshState();
        StringBuilder feedback = new StringBuilder();
        activity.appendFeedback(this.boxOne, this.boxTwo, this.boxThree, this.boxFour, this.textField, feedback);
        // Same code as DialogCancelListener, so both ways of backing out of the dialog report the
        // same action.
        this.entry.setAction((byte) 3);
        this.entry.setFeedback(feedback.toString());
        this.entry.setDays(activity.getDaysSinceEnable());
        this.entry.report();
        // The switch values are read after reporting and logged for diagnosis only; nothing here
        // changes them.
        DataLogger.log("NCBlackListActivity", "NC Settings,switch cancel ,local switcher =" + NotificationCenter.getInstance().getSortHelper().getLocalSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null));
    }
}
