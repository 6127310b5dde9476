/*
 * Handles cancellation of a guide dialog with no action; onCancel leaves both the dialog and the
 * activity untouched.
 */
package com.alterel.function.msgprivacy.activity;

import android.content.DialogInterface;

class GuideDismissListener implements DialogInterface.OnCancelListener {

  final MessagePrivacyGuideActivity activity;

  GuideDismissListener(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(final DialogInterface dialog) {
  }
}
