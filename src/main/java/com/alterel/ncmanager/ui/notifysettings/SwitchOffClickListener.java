/*
 * Handles the click in the activity's feedback dialog that turns the disturb feature off. It
 * dismisses the dialog, shows the off status text and stores the disabled setting. It queues the
 * activity's reset work on a background thread, and covers the list with the blur view while
 * disabling it and scrolling it to the top. It then reports action code 2 with the feedback text
 * and days since enable. Last, it clears the dialog inputs so they start empty next time.
 */
package com.alterel.ncmanager.ui.notifysettings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.R;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.DisturbSettingsReport;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

class SwitchOffClickListener implements View.OnClickListener {
    final NCDisturbSettingsActivity activity;
    final DisturbSettingsReport entry;
    final CheckBox boxOne;
    final CheckBox boxTwo;
    final CheckBox boxThree;
    final CheckBox boxFour;
    final EditText textField;

    SwitchOffClickListener(NCDisturbSettingsActivity act, DisturbSettingsReport report, CheckBox box1, CheckBox box2, CheckBox box3,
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
    public void onClick(View v) {
        activity.feedbackDialog.dismiss();
        activity.statusText.setText(activity.getString(R.string.notification_disturb_enable_off));
        activity.settings.setDisturbEnabled(false);
        // The reset runs on a background thread; the UI steps below do not wait for it.
        BackgroundThread.post(NCDisturbSettingsActivity.resetRunnable);
        activity.blurView.setVisibility(View.VISIBLE);
        activity.listView.setEnabled(false);
        activity.listView.setSelection(0);
        this.entry.setAction((byte) 2);
        StringBuilder feedback = new StringBuilder();
        // Feedback must be collected before the boxes and text field are cleared below, or the
        // report would carry empty feedback.
        activity.appendFeedback(this.boxOne, this.boxTwo, this.boxThree, this.boxFour, this.textField, feedback);
        this.entry.setFeedback(feedback.toString());
        this.entry.setDays(activity.getDaysSinceEnable());
        this.entry.report();
        this.boxOne.setChecked(false);
        this.boxTwo.setChecked(false);
        this.boxThree.setChecked(false);
        this.boxFour.setChecked(false);
        this.textField.setText(null);
        activity.refreshState();
        DataLogger.log("NCBlackListActivity", "NC Settings,switch off ,local switcher =" + NotificationCenter.getInstance().getSortHelper().getLocalSwitch() + " , cloud switcher =" + NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null));
    }
}
