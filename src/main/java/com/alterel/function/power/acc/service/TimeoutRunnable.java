/*
 * Ends an active step with -1 when five seconds pass without progress; does nothing once the step
 * has ended.
 */
package com.alterel.function.power.acc.service;

class TimeoutRunnable implements Runnable {

  final PowerAccController controller;
  TimeoutRunnable(PowerAccController controller) {
      this.controller = controller;
  }

    @Override
    public void run() {
      if (!controller.active) {
        return;
      }
      controller.finishStep(-1);
  }
}
