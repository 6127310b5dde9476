/*
 * Binder interface that carries posted and removed status-bar notifications from one process to
 * another as CMStatusBarNotification wrappers. asInterface picks the side for a caller. A binder
 * in this process returns the local Stub and is called directly. A remote binder gets a
 * TransitionProxy, which writes the interface token, a 0/1 presence flag and the wrapper's parcel,
 * then blocks on transact. On the receiving side, onTransact checks the token, reads the flag, and
 * rebuilds the wrapper through CMStatusBarNotification.CREATOR only when the flag is non-zero. It
 * then calls onNotificationPosted for code 1 or onNotificationRemoved for code 2. The transaction
 * codes and the write order in the proxy must match the reads in onTransact exactly.
 */
package com.alterel.ncmanager.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for passing posted and removed notifications
 */

public interface INotificationTransition extends IInterface {

    /**
     * Invoke by remote to send posted notification to local
     * @param notification CMStatusBarNotification type
     */
    public void onNotificationPosted(CMStatusBarNotification notification) throws RemoteException;

    /**
     * Invoke by remote to notify local of a removed notification
     * @param notification CMStatusBarNotification type
     */
    public void onNotificationRemoved(CMStatusBarNotification notification) throws RemoteException;

    public static abstract class Stub extends Binder implements INotificationTransition {

        public Stub () {
            // Registers under the descriptor, which queryLocalInterface in asInterface later
            // matches.
            this.attachInterface((IInterface) this, "com.alterel.ncmanager.ipc.INotificationTransition");
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and otherwise a new TransitionProxy wrapping it.
         */
        public static INotificationTransition asInterface(IBinder iBinder) {
            if (null == iBinder) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.alterel.ncmanager.ipc.INotificationTransition");
            if(iInterface != null && iInterface instanceof INotificationTransition) {
                return (INotificationTransition) iInterface;
            }
            return new TransitionProxy(iBinder);
        }

        /**
         * Caller-side half: mirrors the Stub's decoding, with code 1 for posted and code 2 for
         * removed.
         */
        private static class TransitionProxy implements INotificationTransition {
            private IBinder remote;

            TransitionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onNotificationPosted(CMStatusBarNotification notification) throws RemoteException {
                // Parcels are pooled; the finally block returns both to the pool even if transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alterel.ncmanager.ipc.INotificationTransition");
                    // The flag tells the receiver whether a wrapper follows. Example: null writes
                    // just 0, and the Stub then passes null to the callback.
                    if (null != notification) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a synchronous call; it returns only after the remote Stub
                    // has written its reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows locally any exception that the remote Stub recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNotificationRemoved(CMStatusBarNotification notification) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alterel.ncmanager.ipc.INotificationTransition");
                    if (null != notification) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 selects onNotificationRemoved in onTransact.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.ncmanager.ipc.INotificationTransition");
                    return true;
                }
                case 1: {
                    // Fails if the token is not this descriptor, so a parcel meant for another
                    // interface is never decoded as a notification.
                    data.enforceInterface("com.alterel.ncmanager.ipc.INotificationTransition");
                    CMStatusBarNotification notification = null;
                    // Non-zero means the proxy wrote a wrapper after the flag; zero leaves
                    // notification null for the callback.
                    if (0 != data.readInt()) {
                        notification = CMStatusBarNotification.CREATOR.createFromParcel(data);
                    }

                    this.onNotificationPosted(notification);
                    // Signals success to the proxy's readException.
                    reply.writeNoException();
                    return true;
                }
                case 2: { 
                    data.enforceInterface("com.alterel.ncmanager.ipc.INotificationTransition");
                    CMStatusBarNotification notification = null;
                    if (0 != data.readInt()) {
                        notification = (CMStatusBarNotification) CMStatusBarNotification.CREATOR.createFromParcel(data);
                    }

                    this.onNotificationRemoved(notification);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
