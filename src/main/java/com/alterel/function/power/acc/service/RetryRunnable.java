/*
 * Continues the batch after a step's 300 ms delay through retryCurrent.
 */
package com.alterel.function.power.acc.service;

class RetryRunnable implements Runnable {

  final ResultHandler handler;
  RetryRunnable(ResultHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.impl.retryCurrent();

  }
}
