/*
 * Binder interface for cancelling a posted notification identified by package name, tag, id and
 * key. Only the receiving Stub is present. It registers under its descriptor, and onTransact
 * decodes code 1 into cancelNotification. cancelNotification declares no RemoteException, unlike
 * the methods of the other interfaces in this package.
 */
package com.alterel.ncmanager.ipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for controlling posted notifications
 */

public interface INotificationCtrl extends IInterface {
    /**
     * Cancels a notification
     * @param packageName target package name
     * @param tag the notification tag
     * @param id the notification id
     * @param key the notification key
     */
    public void cancelNotification(String packageName, String tag, int id, String key);

    public static abstract class Stub extends Binder implements INotificationCtrl {
        public Stub () {
            // Lets queryLocalInterface on this binder return the Stub itself for callers in the
            // same process.
            this.attachInterface((IInterface) this,"com.alterel.ncmanager.ipc.INotificationCtrl");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.alterel.ncmanager.ipc.INotificationCtrl");
                    return true;
                }
                case 1: {
                    // A caller must write the interface token, then packageName, tag, id and key
                    // in exactly this order; a different order shifts every read after it.
                    data.enforceInterface("com.alterel.ncmanager.ipc.INotificationCtrl");
                    String packageName = data.readString();
                    String tag = data.readString();
                    int id = data.readInt();
                    String key = data.readString();
                    this.cancelNotification(packageName, tag, id, key);
                    // Writes an empty exception header, so a caller that runs readException on the
                    // reply gets normal completion.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than 1 and INTERFACE_TRANSACTION go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
