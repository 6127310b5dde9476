/*
 * Handles taps on rows of the message privacy settings list by toggling whether that app is
 * locked. It reads the global switch from CmConfigPrefs, then updates the adapter's checked state
 * and the activity's selectedPackages set, shows a toast or the feedback dialog, and sends a
 * ListReport. Finally it writes the comma-joined package list back to prefs and sets the global
 * switch, asking for permissions first when any are missing.
 */
package com.alterel.function.msgprivacy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.function.msgprivacy.adapter.ListItem;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.alterel.function.msgprivacy.report.ListReport;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

class AppListItemClickListener implements AdapterView.OnItemClickListener {

  final MessagePrivacySettingActivity activity;

  AppListItemClickListener(final MessagePrivacySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {

    // Only rows of view type 0 toggle; taps on other view types do nothing.
    if (this.activity.adapter.getItemViewType(position) == 0) {
      this.toggleLock(parent, view, position, id);
    }
  }

  private void toggleLock(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    ListItem listItem = this.activity.adapter.getItemAt(position);
    boolean allSwitchOn = CmConfigPrefs.getInstance(
        MoSecurityApplication.getAppContext()).isAlMessagePrivacyOn();

    // A tap locks unless the row is already checked while the global switch is on. Example: a
    // checked row with the switch off still gives lock true, so the app stays locked and every
    // other selection is cleared below.
    boolean lock = true;
    if (listItem.isChecked() && allSwitchOn) {
      lock = false;
    }

    if (lock && !allSwitchOn) {
      // 总开关没有打开的情况下，此时应该打开 总开关
      // 应该清空所有应用的锁屏状态
      this.activity.selectedPackages.clear();
      this.activity.adapter.uncheckAll();
    }

    this.activity.adapter.setItemChecked(listItem.getKey(), lock);
    // Drops any empty-string entry so it is not joined into the saved package list.
    this.activity.selectedPackages.remove("");
    // Reads the item state after setItemChecked above, so this branch follows the new state.
    if (listItem.isChecked()) {
      this.activity.selectedPackages.add(listItem.getKey());
      this.activity.showMessage(this.activity.getString(
          R.string.msg_privacy_setting_toast_lock, listItem.getTitle()));

      new ListReport()
          .setSource(this.activity.startSource)
          .setPage((byte) 2)
          .setOp((byte) 6)
          .setAppName(listItem.getKey())
          .report();
    } else {
      // unlock

      if (this.activity.selectedPackages.size() == 1) {
        // show feedback dialog
        this.activity.showFeedbackDialog(this.activity, listItem);

      } else {
        // show Toast
        this.activity.selectedPackages.remove(listItem.getKey());
        this.activity.showMessage(this.activity.getString(
            R.string.msg_privacy_setting_toast_unlock, listItem.getTitle()));
      }

      // Op 7 records an unlock on both the dialog and toast paths, just as op 6 above records a
      // lock.
      new ListReport()
          .setSource(this.activity.startSource)
          .setPage((byte) 2)
          .setOp((byte) 7)
          .setAppName(listItem.getKey())
          .report();
    }

    // The set is saved as one comma-separated string, so {a, b} becomes "a,b" in the set's
    // iteration order. When the last app was unlocked through the dialog path, its key is still in
    // the set at this point.
    String apps = TextUtils.join(",", this.activity.selectedPackages.toArray());
    CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setAlMessagePrivacyLockedApps(
        apps);

    // configure the global switch
    if (this.activity.selectedPackages.isEmpty()) {
      // With nothing selected, the global switch is turned off.
      CmConfigPrefs.getInstance().setAlMessagePrivacySwitch(false);
    } else {
      if (PermissionRequestManager.getInstance().hasAllPermissions()) {
        CmConfigPrefs.getInstance().setAlMessagePrivacySwitch(true);
        // Updates the tapped row's switch icon directly, then redraws the whole list.
        final View imageView = view.findViewById(R.id.applock_item_switch);
        imageView.setSelected(listItem.isChecked());
        this.activity.adapter.notifyDataSetChanged();
      } else {
        // The switch is left unchanged here; AppLockPermissionListener turns it on and restarts
        // the activity once the permissions are granted.
        PermissionRequestManager.getInstance()
            .requestPermissions(new AppLockPermissionListener(this));
      }

    }
  }

}
