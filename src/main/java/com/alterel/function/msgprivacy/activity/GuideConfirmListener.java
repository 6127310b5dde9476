/*
 * Handles the positive button of the guide's dialog. It resets the message dispatcher, dismisses
 * the dialog, starts the permission request and then sends a SocialOffReport with code 2.
 */
package com.alterel.function.msgprivacy.activity;

import android.content.DialogInterface;

import com.alterel.function.msgprivacy.report.SocialOffReport;
import com.alterel.ui.msgdistrub.MessageDispatcher;

class GuideConfirmListener implements DialogInterface.OnClickListener {

  final MessagePrivacyGuideActivity activity;

  GuideConfirmListener(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    MessageDispatcher.getInstance().resetAsync();
    dialog.dismiss();
    this.activity.requestPermission();

    SocialOffReport.send((byte) 2);
  }
}
