package com.alterel.function.msgprivacy.activity;

import com.alterel.function.msgprivacy.dialog.MessagePrivacyPermissionWarnDialog;
import com.alterel.function.msgprivacy.report.InfoReport;

/**
 * Handles the permission warning dialog on the guide screen. A click starts the permission request
 * and reports op 2; closing reports op 3 and requests nothing. Both use dialog type 1.
 */
class GuideDialogListener implements MessagePrivacyPermissionWarnDialog.Callback {

  final MessagePrivacyGuideActivity       activity;

  GuideDialogListener(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    this.activity.requestPermission();

    new InfoReport().setOp((byte) 2).setDialogType(
        (byte) 1).report();
  }

  @Override
  public void onClose() {
    new InfoReport().setOp((byte) 3).setDialogType(
        (byte) 1).report();
  }
}
