/*
 * Handles the negative button of the guide's dialog: it dismisses the dialog and sends a
 * SocialOffReport with code 3.
 */
package com.alterel.function.msgprivacy.activity;

import android.content.DialogInterface;

import com.alterel.function.msgprivacy.report.SocialOffReport;

class GuideCancelListener implements DialogInterface.OnClickListener {

  final MessagePrivacyGuideActivity activity;

  GuideCancelListener(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    SocialOffReport.send((byte) 3);
  }
}
