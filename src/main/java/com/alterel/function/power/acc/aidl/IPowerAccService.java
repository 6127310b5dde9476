/*
 * Defines a Binder service interface offering an authorization check, callback registration, a
 * status query over a map, a power state query and a status query over a package list.
 * Stub.asInterface gives callers either the in-process Stub or a Proxy. A Proxy writes the
 * descriptor and arguments, transacts synchronously under codes 1 to 5, and reads an exception
 * marker and then any int result. Stub.onTransact reads the arguments in the same order, calls the
 * implementation and writes the marker and result back.
 */
package com.alterel.function.power.acc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface IPowerAccService extends IInterface {

    /**
     * Receiving side; implementations supply the five methods, and the constructor registers the
     * descriptor so same-process lookups return this object instead of a Proxy.
     */
    public static abstract class Stub extends Binder implements IPowerAccService {
        private static final String DESCRIPTOR = "com.alterel.function.power.acc.aidl.IPowerAccService";

        private static class Proxy implements IPowerAccService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public boolean isAuthorized() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(1, _data, obtain, 0);
                    obtain.readException();
                    // The reply carries the boolean as an int; any nonzero value counts as true,
                    // matching the 1 or 0 that case 1 writes.
                    if (obtain.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public void registerCallback(IPowerAccCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null callback is sent as a null binder, and case 2 turns that back into
                    // null through asInterface, so the service receives null rather than a Proxy.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, _data, obtain, 0);
                    obtain.readException();
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public int queryStatusMap(Map appStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Only the int result is read back, so across processes the service's changes
                    // to its copy of the map never reach appStatus; in the same process
                    // asInterface returns the Stub and this marshalling is skipped entirely.
                    _data.writeMap(appStatus);
                    this.remote.transact(3, _data, obtain, 0);
                    obtain.readException();
                    int _result = obtain.readInt();
                    return _result;
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public int getPowerState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(4, _data, obtain, 0);
                    obtain.readException();
                    int _result = obtain.readInt();
                    return _result;
                } finally {
                    obtain.recycle();
                    _data.recycle();
                }
            }

            public int queryAppStatus(int type, List<String> pkgs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Type is written before the list, the order in which case 5 reads them.
                    _data.writeInt(type);
                    _data.writeStringList(pkgs);
                    this.remote.transact(5, _data, obtain, 0);
                    obtain.readException();
                    int _result = obtain.readInt();
                    return _result;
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
         * A null binder gives null, a local Stub is returned directly, and anything else is
         * wrapped in a new Proxy on each call.
         */
        public static IPowerAccService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPowerAccService)) {
                return new Proxy(obj);
            }
            return (IPowerAccService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every known code calls enforceInterface before reading, so a parcel sent under another
         * descriptor throws instead of being misread. Results follow writeNoException, which the
         * proxy's readException consumes before readInt.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAuthorized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IPowerAccCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt as a HashMap with this Stub subclass's class loader,
                    // which must be able to load any non-platform value classes inside it.
                    int _result2 = queryStatusMap(data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int _result3 = getPowerState();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    int _result4 = queryAppStatus(data.readInt(), data.createStringArrayList());
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                // Matches IBinder.INTERFACE_TRANSACTION; the reply is just the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Transaction codes are 1 isAuthorized, 2 registerCallback, 3 queryStatusMap, 4 getPowerState
     * and 5 queryAppStatus; both sides must keep them in step.
     */
    int getPowerState() throws RemoteException;

    boolean isAuthorized() throws RemoteException;

    int queryAppStatus(int i, List<String> list) throws RemoteException;

    int queryStatusMap(Map map) throws RemoteException;

    void registerCallback(IPowerAccCallback iPowerAccCallback) throws RemoteException;
}
