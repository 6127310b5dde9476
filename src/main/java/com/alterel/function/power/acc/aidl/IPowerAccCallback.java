/*
 * Defines a Binder callback through which one side reports events to another: enabled and
 * auto-mode flags, updated package lists, single package events and per-package details. The
 * caller gets an IPowerAccCallback from Stub.asInterface, which is either the local Stub or a
 * Proxy. A Proxy call marshals its arguments into a parcel, sends them under a fixed transaction
 * code and blocks for the reply. On the receiving side, Stub.onTransact unpacks them in the same
 * order and invokes the implementation.
 */
package com.alterel.function.power.acc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPowerAccCallback extends IInterface {

    /**
     * Receiving side: subclasses implement the five callbacks and are handed out as Binders; the
     * constructor registers the descriptor so asInterface can find a same-process instance.
     */
    public static abstract class Stub extends Binder implements IPowerAccCallback {
        private static final String DESCRIPTOR = "com.alterel.function.power.acc.aidl.IPowerAccCallback";

        /**
         * Sending side for a Binder living elsewhere; each call writes the descriptor first, then
         * the arguments, and transacts with flags 0, so it waits for the remote method to finish.
         */
        private static class Proxy implements IPowerAccCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onEnabledChanged(boolean enabled) throws RemoteException {
                // Booleans travel as an int, 1 for true and 0 for false.
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (enabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    this.remote.transact(1, _data, obtain, 0);
                    // Rethrows any exception the receiving side wrote into the reply; the finally
                    // block recycles both parcels whether or not transact or this throws.
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public void onAppsUpdated(List<String> packages, int i) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStringList(packages);
                    _data.writeInt(i);
                    this.remote.transact(2, _data, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public void onPackageEvent(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    this.remote.transact(3, _data, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            /**
             * Field order here (string, int, int, int flag) must match the reads in case 4 of
             * onTransact, or the values arrive shifted.
             */
            public void onPackageDetail(String packageName, int type, int value, boolean needConfirm) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(type);
                    _data.writeInt(value);
                    if (needConfirm) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    this.remote.transact(4, _data, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public void onAutoModeChanged(boolean enabled) throws RemoteException {
                int i = 0;
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (enabled) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    this.remote.transact(5, _data, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it was created in this process,
         * and a Proxy otherwise, so callers use one type either way.
         */
        public static IPowerAccCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPowerAccCallback)) {
                return new Proxy(obj);
            }
            return (IPowerAccCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the descriptor before reading, and enforceInterface throws when the
         * token is wrong. Booleans decode as true for any nonzero int, so a sender writing 5 still
         * yields true. Codes not listed fall through to Binder's own handling and its return
         * value.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _arg0 = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() == 0) {
                        _arg0 = false;
                    }
                    onEnabledChanged(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onAppsUpdated(data.createStringArrayList(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onPackageEvent(data.readString());
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    onPackageDetail(data.readString(), data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() == 0) {
                        _arg0 = false;
                    }
                    onAutoModeChanged(_arg0);
                    reply.writeNoException();
                    return true;
                // This value is IBinder.INTERFACE_TRANSACTION; answering it with the descriptor
                // lets the platform identify the interface without enforceInterface.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Transaction codes are 1 onEnabledChanged, 2 onAppsUpdated, 3 onPackageEvent, 4
     * onPackageDetail and 5 onAutoModeChanged, not the declaration order below; renumbering on one
     * side breaks the other.
     */
    void onAppsUpdated(List<String> list, int i) throws RemoteException;

    void onAutoModeChanged(boolean z) throws RemoteException;

    void onEnabledChanged(boolean z) throws RemoteException;

    void onPackageDetail(String str, int i, int i2, boolean z) throws RemoteException;

    void onPackageEvent(String str) throws RemoteException;
}
