/*
 * Defines the Binder contract for controlling a scan engine from another process, built the same
 * way as the callback contract. Stub.onTransact decodes each numbered transaction and calls the
 * local implementation. Proxy marshals arguments, sends a blocking transaction and unmarshals the
 * reply. registerCallback passes the callback as a strong binder, so the engine side receives an
 * ISecurityScanCallback it can call back into. Methods with results write the no-exception header
 * first and the value after it, and Proxy reads in that same order.
 */
package com.alterel.function.security.scan.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.function.security.data.TrustItem;

import java.util.List;

/**
 * Binder interface of the scan engine: stopping scans, registering a callback and managing trusted
 * and malware paths.
 */
public interface ISecurityScanEngine extends IInterface {

    /**
     * Carries no arguments; the reply holds only the exception header.
     */
    void stopScan() throws RemoteException;

    /**
     * The int is written after the callback's binder and reaches the implementation unchanged;
     * nothing in this contract reads its value.
     */
    void registerCallback(ISecurityScanCallback callback, int dummy) throws RemoteException;

    /**
     * The path is sent as one string, and the boolean returns as an int.
     */
    boolean isTrustedPath(String path) throws RemoteException;

    /**
     * Arguments travel as a string and then two ints in that order, and the boolean result returns
     * as an int where non-zero means true.
     */
    boolean addTrustItem(String info, int level, int tid) throws RemoteException;

    /**
     * Through Proxy, the caller receives new TrustItem objects rebuilt by TrustItem.CREATOR, not
     * the engine's own instances.
     */
    List<TrustItem> getTrustItems() throws RemoteException;

    boolean removeTrustedPath(String info) throws RemoteException;

    /**
     * Through Proxy, a null list returned by the engine arrives as null, not as an empty list.
     */
    List<String> getTrustedPaths() throws RemoteException;

    boolean isMalwarePath(String path) throws RemoteException;

    /**
     * Server side: a subclass implements the eight operations, and onTransact routes each incoming
     * code to one of them.
     */
    public static abstract class Stub extends Binder implements ISecurityScanEngine {
        private static final String DESCRIPTOR = "com.alterel.function.security.scan.engine.ISecurityScanEngine";
        /**
         * registerCallback is code FIRST_CALL_TRANSACTION and stopScan the next one, which
         * differs from declaration order; Stub and Proxy must keep the same numbering.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 1;
        /**
         * The remaining codes are consecutive; each must stay unique and match what Proxy sends.
         */
        static final int TRANSACTION_getTrustItems = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addTrustItem = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTrustedPaths = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isTrustedPath = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeTrustedPath = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isMalwarePath = IBinder.FIRST_CALL_TRANSACTION + 7;


        /**
         * Attaching under DESCRIPTOR lets asInterface return this Stub directly to callers in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves a binder the same way as the callback contract: null for null, the local Stub
         * when one matches DESCRIPTOR, and otherwise a new Proxy.
         */
        public static ISecurityScanEngine asInterface(IBinder proxy) {
            if (proxy == null) {
                return null;
            }
            IInterface iInterface = proxy.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISecurityScanEngine) {
                return (ISecurityScanEngine) iInterface;
            }
            return new Proxy(proxy);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every case checks the token, reads arguments in Proxy's write order, calls the
            // implementation, writes the no-exception header and only then writes any result.
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // Wrapping the read binder with ISecurityScanCallback.Stub.asInterface turns a
                    // remote callback into a callback Proxy, a local one into its own object, and
                    // a null binder into null.
                    ISecurityScanCallback arg0 = ISecurityScanCallback.Stub.asInterface(data.readStrongBinder());
                    int arg1 = data.readInt();
                    this.registerCallback(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stopScan: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopScan();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getTrustItems: {
                    data.enforceInterface(DESCRIPTOR);
                    List<TrustItem> result = this.getTrustItems();
                    reply.writeNoException();
                    // The list must follow the exception header, because Proxy calls readException
                    // before reading it.
                    reply.writeTypedList(result);
                    return true;
                }

                case TRANSACTION_addTrustItem: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates these reads left to right, giving info, level and tid as
                    // Proxy wrote them; swapping the two ints on one side would mix them up
                    // without any error.
                    boolean result = this.addTrustItem(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    // True is sent as 1 and false as 0; Proxy decodes with readInt() != 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_getTrustedPaths: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getTrustedPaths();
                    reply.writeNoException();
                    // writeStringList also encodes null, which the caller's createStringArrayList
                    // turns back into null.
                    reply.writeStringList(result);
                    return true;
                }

                case TRANSACTION_isTrustedPath: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isTrustedPath(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_removeTrustedPath: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.removeTrustedPath(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_isMalwarePath: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isMalwarePath(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Client side for binders with no matching local interface; every method obtains two
         * Parcels and recycles both in finally, even when transact or readException throws.
         */
        private static class Proxy implements ISecurityScanEngine {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public void registerCallback(ISecurityScanCallback callback, int dummy) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder; otherwise its asBinder result
                    // is written, which for a local Stub is the Stub itself.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(dummy);

                    // Flag 0 makes the call blocking, and readException rethrows any exception
                    // reported by the engine side.
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_stopScan, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<TrustItem> getTrustItems() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_getTrustItems, data, reply, 0);
                    reply.readException();
                    // Read only after readException, matching the engine's order of header then
                    // list.
                    List<TrustItem> result = reply.createTypedArrayList(TrustItem.CREATOR);

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean addTrustItem(String info, int level, int tid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Written in the order onTransact reads them: info, level, tid.
                    data.writeString(info);
                    data.writeInt(level);
                    data.writeInt(tid);

                    mRemote.transact(TRANSACTION_addTrustItem, data, reply, 0);
                    reply.readException();
                    // Any non-zero int decodes as true, matching the 1/0 encoding in onTransact.
                    boolean result = reply.readInt() != 0;

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getTrustedPaths() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_getTrustedPaths, data, reply, 0);
                    reply.readException();
                    // createStringArrayList returns null if the engine wrote a null list.
                    List<String> result = reply.createStringArrayList();

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isTrustedPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // The path is the only argument; the reply carries the header and one int.
                    data.writeString(path);

                    mRemote.transact(TRANSACTION_isTrustedPath, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean removeTrustedPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Sent as one string and read by onTransact with a single readString.
                    data.writeString(path);

                    mRemote.transact(TRANSACTION_removeTrustedPath, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMalwarePath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Same shape as isTrustedPath: one string out, and one int back decoded as a
                    // boolean.
                    data.writeString(path);

                    mRemote.transact(TRANSACTION_isMalwarePath, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;

                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
