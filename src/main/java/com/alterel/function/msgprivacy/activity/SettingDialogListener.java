package com.alterel.function.msgprivacy.activity;

import com.alterel.function.msgprivacy.dialog.MessagePrivacyPermissionWarnDialog;
import com.alterel.function.msgprivacy.permission.PermissionRequestManager;
import com.alterel.function.msgprivacy.report.InfoReport;

/**
 * Handles the permission warning dialog on the settings screen. A click requests permissions and
 * reports op 2; closing only reports op 3. Both use dialog type 2.
 */
class SettingDialogListener implements MessagePrivacyPermissionWarnDialog.Callback {

  final MessagePrivacySettingActivity activity;

  SettingDialogListener(final MessagePrivacySettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    // The granted callback reaches the activity through this listener, so it can dismiss
    // warnDialog, turn the switch on and restart.
    PermissionRequestManager.getInstance().requestPermissions(
        new SettingPermissionGrantedListener(SettingDialogListener.this));

    new InfoReport().setOp((byte) 2).setDialogType(
        (byte) 2).report();
  }

  @Override
  public void onClose() {
    new InfoReport().setOp((byte) 3).setDialogType(
        (byte) 2).report();
  }
}
