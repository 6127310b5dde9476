/*
 * Defines the Binder contract through which scan progress and results are delivered across
 * processes. Stub receives numbered transactions and decodes each Parcel into a call on the local
 * implementation. Proxy, which asInterface returns for binders without a matching local object,
 * writes the interface token and arguments into a Parcel, sends it and waits for the reply. Both
 * sides must agree on DESCRIPTOR, the transaction numbers and the order in which each argument is
 * written and read.
 */
package com.alterel.function.security.scan.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.function.security.data.IApkResult;

import java.util.List;

public interface ISecurityScanCallback extends IInterface {


    void onStart() throws RemoteException;
    void onStop() throws RemoteException;
    /**
     * The progress int is passed through unchanged; neither side checks its range.
     */
    void onProgress(int progress) throws RemoteException;
    void onComplete() throws RemoteException;
    /**
     * A null result is allowed: it travels as a 0 presence marker and arrives as null.
     */
    void onApkResult(IApkResult result, float weight) throws RemoteException;
    void onPathResult(String info, float weight) throws RemoteException;
    /**
     * The receiver rebuilds the list as new IApkResult objects through IApkResult.CREATOR.
     */
    void onApkResults(List<IApkResult> results, float weight) throws RemoteException;


    /**
     * Server side: subclasses implement the seven callback methods, and onTransact calls them when
     * a matching transaction arrives.
     */
    public static abstract class Stub extends Binder implements ISecurityScanCallback {
        private static final String DESCRIPTOR = "com.alterel.function.security.scan.engine.ISecurityScanCallback";
        /**
         * Codes run from FIRST_CALL_TRANSACTION in declaration order; Proxy sends and onTransact
         * switches on these same values, so changing one number on one side breaks that call.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onApkResult = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPathResult = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onApkResults = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Attaching under DESCRIPTOR is what lets asInterface find this object through
         * queryLocalInterface when caller and Stub share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when one is registered under DESCRIPTOR
         * and implements this interface, and otherwise a new Proxy that marshals each call.
         */
        public static ISecurityScanCallback asInterface(IBinder proxy) {
            if (proxy == null) {
                return null;
            }
            IInterface iInterface = proxy.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ISecurityScanCallback) {
                return (ISecurityScanCallback) iInterface;
            }
            return new Proxy(proxy);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the interface token Proxy wrote, reads arguments in the order Proxy
            // wrote them, calls the implementation and writes an empty exception header for
            // Proxy's readException.
            switch (code) {

                // Answers a descriptor query with DESCRIPTOR and needs no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStart();
                    // Even void callbacks write this header, because Proxy always calls
                    // readException on the reply.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onStop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onComplete();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onApkResult: {
                    data.enforceInterface(DESCRIPTOR);
                    IApkResult arg0;
                    // A leading int marks presence: 0 gives null, any other value means a
                    // parcelled IApkResult follows, and the weight is read only after it.
                    if (data.readInt() != 0) {
                        arg0 = IApkResult.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onApkResult(arg0, data.readFloat());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onPathResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    float arg1 = data.readFloat();
                    this.onPathResult(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onApkResults: {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList returns null when the sender wrote a null list.
                    List<IApkResult> arg0 = data.createTypedArrayList(IApkResult.CREATOR);
                    float arg1 = data.readFloat();
                    this.onApkResults(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for binders with no matching local interface; every method obtains two
         * Parcels and recycles both in finally, even if transact or readException throws.
         */
        private static class Proxy implements ISecurityScanCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // Flag 0 makes this a blocking two-way call, and readException rethrows any
                    // exception the Stub reported in the reply.
                    mRemote.transact(TRANSACTION_onStart, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_onStop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int follows the token, matching the single readInt in onTransact.
                    data.writeInt(progress);

                    mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onApkResult(IApkResult result, float weight) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the 1/0 presence marker that onTransact reads before deciding whether
                    // to unparcel a result.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeFloat(weight);

                    // Sent synchronously like every call in this Proxy, so the caller waits until
                    // the receiving implementation returns.
                    mRemote.transact(TRANSACTION_onApkResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPathResult(String info, float weight) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // String then float, the same order onTransact reads them in.
                    data.writeString(info);
                    data.writeFloat(weight);

                    mRemote.transact(TRANSACTION_onPathResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onApkResults(List<IApkResult> results, float weight) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is encoded so that the receiver gets null back rather than an
                    // empty list.
                    data.writeTypedList(results);
                    data.writeFloat(weight);

                    mRemote.transact(TRANSACTION_onApkResults, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
