/*
 * Binder interface through which another process tells a listener about notification counts and
 * each received CMNotifyBean. The Stub is the receiving side: it registers under a descriptor
 * string, and onTransact decodes code 1 into onCountsChanged and code 2 into
 * onNotificationReceived. asInterface gives callers either the local Stub or a proxy. The proxy
 * writes the same layout the Stub reads: interface token, then arguments, with a 0/1 presence flag
 * in front of a bean. Proxy calls are synchronous (flags 0) and rethrow any exception the remote
 * side wrote into the reply.
 */
package com.alterel.ncmanager.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.entity.CMNotifyBean;

/**
 * Binder interface for notification change callbacks
 */

public interface INotificationChangeListener extends IInterface {

    /**
     * Invokes to report current numbers
     * @param num Total num
     * @param filteredNum Filtered num
     */
    public void onCountsChanged(int num, int filteredNum) throws RemoteException;

    /**
     * Invokes for informing there's some posted notifications
     * @param bean CMNotifyBean type
     */
    public void onNotificationReceived(CMNotifyBean bean) throws RemoteException;

    /**
     * Subclasses implement the two callbacks; this class only decodes incoming transactions and
     * calls them.
     */
    public static abstract class Stub extends Binder implements INotificationChangeListener {

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface on it returns the
            // Stub itself within the same process.
            this.attachInterface((IInterface)this, "com.alterel.ncmanager.ipc.INotificationChangeListener");
        }

        /**
         * A binder from this process returns the local object and is called directly with no
         * parceling. Any other binder is wrapped in a proxy; a null binder gives null.
         */
        public static INotificationChangeListener asInterface(IBinder iBinder) {
            if (null == iBinder) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.alterel.ncmanager.ipc.INotificationChangeListener");
            if(iInterface != null && iInterface instanceof INotificationChangeListener) {
                return (INotificationChangeListener)iInterface;
            }
            return new ChangeListenerProxy(iBinder);
        }

        /**
         * Caller-side implementation: each method marshals its arguments and blocks on transact
         * until the remote Stub replies.
         */
        private static class ChangeListenerProxy implements INotificationChangeListener {
            private IBinder remote;

            ChangeListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCountsChanged(int num, int filteredNum) throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {

                    data.writeInterfaceToken("com.alterel.ncmanager.ipc.INotificationChangeListener");
                    data.writeInt(num);
                    data.writeInt(filteredNum);
                    // Code 1 must match the case 1 branch in onTransact; flags 0 makes the call
                    // wait for the reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows on this side an exception that the remote onTransact wrote into the
                    // reply.
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNotificationReceived(CMNotifyBean bean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.alterel.ncmanager.ipc.INotificationChangeListener");
                    // Example: a non-null bean writes 1 followed by its fields, and null writes
                    // only 0. The Stub reads this flag before deciding whether to parse a bean.
                    if (null != bean) {
                        data.writeInt(1);
                        bean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Runs on the receiving side, usually on a Binder thread, so implementations of the
         * callbacks must not assume the main thread.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling either callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.ncmanager.ipc.INotificationChangeListener");
                    return true;
                }
                case 1:
                    // Rejects a parcel whose token does not match this descriptor, so another
                    // interface's data is never read as two ints.
                    data.enforceInterface("com.alterel.ncmanager.ipc.INotificationChangeListener");
                    // Reads in the order the proxy wrote: num first, then filteredNum.
                    int num = data.readInt();
                    int filteredNum = data.readInt();
                    this.onCountsChanged(num, filteredNum);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alterel.ncmanager.ipc.INotificationChangeListener");
                    CMNotifyBean cnb = null;
                    // A 0 flag leaves cnb null, so onNotificationReceived must accept null.
                    if (data.readInt() != 0) {
                        cnb = CMNotifyBean.CREATOR.createFromParcel(data);
                    }
                    this.onNotificationReceived(cnb);
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    }
}
