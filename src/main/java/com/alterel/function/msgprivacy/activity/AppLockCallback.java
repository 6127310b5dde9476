/*
 * Reacts to the feedback dialog shown on the settings screen. onStart keeps the switch on and the
 * item checked. onResult reports the feedback and unlocks the item: it removes the item from
 * selectedPackages, saves the joined list and unchecks the row. It then turns the global switch
 * off and cancels the notification. A null item skips every per-app step.
 */
package com.alterel.function.msgprivacy.activity;

import android.text.TextUtils;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.MessagePrivacyNotifyService;
import com.alterel.function.msgprivacy.adapter.ActionCallback;
import com.alterel.function.msgprivacy.adapter.ListItem;
import com.alterel.function.msgprivacy.report.OffReport;
import com.cmcm.lite.R;

class AppLockCallback extends ActionCallback {

  final MessagePrivacySettingActivity activity;
  final ListItem                      item;

  AppLockCallback(final MessagePrivacySettingActivity activity, final ListItem listItem) {
    this.activity = activity;
    this.item = listItem;
  }

  @Override
  public void onResult(final Object result) {
    // Feedback is reported before anything else, whatever the item.
    this.activity.reportFeedback(result);

    if (this.item != null) {
      this.activity.selectedPackages.remove(this.item.getKey());

      final String resultStr = this.activity.getString(
          R.string.msg_privacy_setting_toast_unlock, this.item.getTitle());
      this.activity.showMessage(resultStr);

      // Saved after the removal, so the stored list no longer includes this app.
      String apps = TextUtils.join(",", this.activity.selectedPackages.toArray());
      CmConfigPrefs.getInstance().setAlMessagePrivacyLockedApps(apps);

      if (this.activity.adapter != null) {
        this.activity.adapter.setItemChecked(this.item.getKey(), false);
      }
    }

    // Runs even when the item is null, so closing the dialog always leaves the global switch off.
    CmConfigPrefs.getInstance().setAlMessagePrivacySwitch(false);
    if (this.activity.adapter != null) {
      this.activity.adapter.notifyDataSetChanged();
    }

    MessagePrivacyNotifyService.sendCancelNotification();
  }

  @Override
  public void onStart() {
    // Turns the switch back on and rechecks the item, keeping the lock in place until a result
    // arrives; op 2 with dialog type 2 is reported.
    CmConfigPrefs.getInstance().setAlMessagePrivacySwitch(true);
    if (this.item != null && this.activity.adapter != null) {
      this.activity.adapter.setItemChecked(this.item.getKey(), true);
    }

    if (this.activity.adapter != null) {
      this.activity.adapter.notifyDataSetChanged();
    }

    new OffReport().setOp((byte) 2).setDialogType(
        (byte) 2).report();
  }

}
