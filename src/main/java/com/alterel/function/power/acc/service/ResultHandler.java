/*
 * Receives the controller's result for the current task, logs it, marks a nonzero result as -1
 * and, unless cancelled, continues the batch 300 ms later through RetryRunnable.
 */
package com.alterel.function.power.acc.service;

class ResultHandler implements PowerAccController.StepResultCallback {

    final PowerAccServiceImpl impl;
    ResultHandler(PowerAccServiceImpl accService) {
        this.impl = accService;
    }


    @Override
    public void onStepResult(int ret, int opstep) {
      impl.setMonitoring(false);

      impl.logStep(impl.currentTask.packageName, impl.currentTask.step, ret, opstep);

      if (impl.cancelled) {
        return;
      }

      if (ret != 0)
      {
        impl.currentTask.result = -1;
      }

      impl.stopping = true;
      impl.handler.postDelayed(new RetryRunnable(this), 300L);
    }
  }
