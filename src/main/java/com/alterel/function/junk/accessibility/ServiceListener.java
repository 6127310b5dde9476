/*
 * Binder stub that the controller registers with the service. It forwards progress to
 * onActionExecuted, and status with its log text to onFinish, on the controller's current
 * callback. Events are dropped when no callback is set, and onFinished does nothing.
 */
package com.alterel.function.junk.accessibility;

import com.alterel.function.junk.accessibility.aidl.IJunkAccServiceListener;

class ServiceListener extends IJunkAccServiceListener.Stub {
    final PermissionController controller;

    ServiceListener(PermissionController controller) {
        this.controller = controller;
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onProgress(int progress) {
        if(controller.actionCallback!=null) {
            controller.actionCallback.onActionExecuted(progress);
        }
    }

    @Override
    public void onStatus(int status, String errLog) {
        if(controller.actionCallback!=null) {
            controller.actionCallback.onFinish(status, errLog);
        }
    }
}
