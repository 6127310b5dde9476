/*
 * Drives the aggregate activity from the cleaner's lifecycle events. onStart starts the item
 * animations, onStop handles the all-cleared state, and onFinish hides the animation and cleans
 * notifications. Each of these three returns early while the activity is finishing.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.ncmanager.ui.notifycleaner.view.fancleaner.CleanListener;

class CleanerStateListener implements CleanListener {

  final MessagePrivacyAggregateActivity activity;

  CleanerStateListener(final MessagePrivacyAggregateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    if (this.activity.isFinishing()) {
      return;
    }

    this.activity.animateVisibleItems();
  }

  @Override
  public void onProgress(final long start, final long curr) {
  }

  @Override
  public void onStop() {
    if (this.activity.isFinishing()) {
      return;
    }

    this.activity.onAllCleared();
  }

  @Override
  public void onFinish() {
    if (this.activity.isFinishing()) {
      return;
    }

    this.activity.hideAnimation();
    this.activity.cleanNotifications();
  }

  @Override
  public void onReset() {
    // Unlike the other events, this has no finishing check, so notifications are cleaned even
    // during teardown.
    this.activity.cleanNotifications();
  }
}
