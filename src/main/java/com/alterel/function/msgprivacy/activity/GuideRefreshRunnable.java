/*
 * Posted as a task that, when run, ends the guide activity by calling finishWithSettings.
 */
package com.alterel.function.msgprivacy.activity;

class GuideRefreshRunnable implements Runnable {

  final MessagePrivacyGuideActivity activity;

  GuideRefreshRunnable(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.finishWithSettings();
  }
}
