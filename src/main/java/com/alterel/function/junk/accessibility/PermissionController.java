/*
 * Process-wide bridge to the bound accessibility service over AIDL. setService registers the
 * listener. startProcess keeps the ActionCallback and sends the intent and actions, and
 * ServiceListener passes the service's progress and status back to that callback. Until a service
 * is set, each call does nothing or returns false, and remote errors are only printed.
 */
package com.alterel.function.junk.accessibility;

import android.os.RemoteException;

import com.alterel.function.junk.accessibility.action.ActionCallback;
import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.action.IntentItem;
import com.alterel.function.junk.accessibility.aidl.IJunkAccService;
import com.alterel.function.junk.accessibility.aidl.IJunkAccServiceListener;
import com.alterel.util.OpLog;

public class PermissionController {

    private String tag = "PermissionServiceController";

    private IJunkAccService service;
    ActionCallback actionCallback;
    private IJunkAccServiceListener listener = new ServiceListener(this);

    private static class InstanceHolder {
        static PermissionController INSTANCE = new PermissionController();
    }
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    public static PermissionController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setService(IJunkAccService service) {
        this.service = service;
        if (service != null) {
            try {
                service.registerListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * cancel is forwarded as service.start(), and holdUiCover below as service.stop().
     */
    public void cancel() {
        OpLog.log(tag, "cancel()");
        if(service != null) {
            try {
                OpLog.log(tag, "cancel mPermissionService!=null");
                service.start();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void holdUiCover() {
        OpLog.log(tag, "setUICoverTimeout()");
        if(service != null) {
            try {
                OpLog.log(tag, "setUICoverTimeout !=NULL");
                service.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true once the call is sent; the result arrives later through the listener. Only one
     * callback is kept, so a new call replaces it. On RemoteException it is cleared, and later
     * status from the service then reaches no callback.
     */
    public  boolean startProcess(int serviceId, IntentItem intent, ActionItem[] actions, int platform, ActionCallback callback) {
        if(service != null) {
            try {
                this.actionCallback = callback;
                service.performAction(serviceId, intent, actions, platform);
                return true;
            } catch (RemoteException e) {
                actionCallback = null;
                e.printStackTrace();
            }
        }
        return false;
    }

}
