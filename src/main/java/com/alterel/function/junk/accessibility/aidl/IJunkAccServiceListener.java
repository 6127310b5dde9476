package com.alterel.function.junk.accessibility.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events of the accessibility clean service, sent back to the bound client.
 */
public interface IJunkAccServiceListener extends IInterface {

    void onFinished() throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onStatus(int status, String errLog) throws RemoteException;

    /** In-process binder: the service runs in the app's own process. */
    abstract class Stub extends Binder implements IJunkAccServiceListener {
        static final String DESCRIPTOR = "com.alterel.function.junk.accessibility.aidl.IJunkAccServiceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
