package com.alterel.function.junk.accessibility.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.action.IntentItem;

/**
 * The accessibility clean service as its clients see it.
 */
public interface IJunkAccService extends IInterface {

    void registerListener(IJunkAccServiceListener listener) throws RemoteException;

    void unregisterListener(IJunkAccServiceListener listener) throws RemoteException;

    void performAction(int index, IntentItem intentItem, ActionItem[] items, int timeout) throws RemoteException;

    /** Cancels the running action. */
    void start() throws RemoteException;

    /** Aborts the running action. */
    void stop() throws RemoteException;

    boolean isRunning() throws RemoteException;

    /** In-process binder: the service (JunkAccService) runs in the app's own process. */
    abstract class Stub extends Binder implements IJunkAccService {
        static final String DESCRIPTOR = "com.alterel.function.junk.accessibility.aidl.IJunkAccService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service behind a binder, or null for a binder of another kind. */
        public static IJunkAccService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IJunkAccService ? (IJunkAccService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
