/*
 * Runs the activity's paused action for messages with what equal to 10, on the given looper; all
 * other messages are ignored.
 */
package com.alterel.function.msgprivacy.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {

  final MessagePrivacyAggregateActivity activity;

  RefreshHandler(final MessagePrivacyAggregateActivity activity, final Looper loop) {
    super(loop);
    this.activity = activity;
  }

  @Override
  public void handleMessage(final Message msg) {
    if (msg.what == 10) {
      this.activity.onPausedAction();
    }
  }
}
