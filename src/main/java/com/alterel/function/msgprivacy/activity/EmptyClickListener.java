/*
 * Accepts clicks and takes no action; onClick leaves both the activity and the clicked view
 * untouched.
 */
package com.alterel.function.msgprivacy.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

  final MessagePrivacyAggregateActivity activity;

  EmptyClickListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
  }
}
