/*
 * Cancels the current task from the service's handler thread.
 */
package com.alterel.function.power.acc.service;

class StopRunnable implements Runnable {

  final PowerAccServiceImpl impl;
    StopRunnable(PowerAccServiceImpl impl) {
        this.impl = impl;
    }


    @Override
    public void run() {
      impl.cancelCurrent();
  }
}
