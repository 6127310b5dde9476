/*
 * Re-scans the active window for the dialog OK button while the controller is still in dialog mode
 * and connected, in case no dialog event arrived.
 */
package com.alterel.function.power.acc.service;

import android.annotation.TargetApi;
import android.os.Build;

class RootCheckRunnable implements Runnable {

  final PowerAccController controller;
  RootCheckRunnable(PowerAccController controller) {
      this.controller = controller;
  }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void run() {
      if (2 != controller.mode || controller.service == null) {
        return;
      }

      controller.handleDialogNode(controller.service.getRootInActiveWindow());
  }
}
