/*
 * Declares a remote interface for package protection and unlocking, with a server Stub and a
 * client Proxy built on SocketBinderServer.BinderWrapper. The Proxy writes the descriptor and an
 * optional package string into a pooled Parcel, sends a blocking transaction on a fixed code, and
 * decodes the reply after readException. The Stub switches on the same codes, reads the package
 * string, calls the implementation, and replies with a no-exception header plus a boolean sent as
 * 1 or 0. Codes 1 to 4 must stay matched on both sides.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.sync.binder.server.SocketBinderServer;

public abstract interface ISecurityService extends IInterface {
    public abstract void clearAll() throws RemoteException;

    public abstract boolean isProtected(String packageName) throws RemoteException;

    public abstract boolean isSecured(String pkg) throws RemoteException;

    public abstract boolean tryUnlock(String pkg) throws RemoteException;

    /**
     * The stub acts as its own binder, so asBinder returns this and attachInterface comes from the
     * wrapper superclass.
     */
    public static abstract class Stub extends SocketBinderServer.BinderWrapper implements ISecurityService {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.alterel.synipc.ISecurityService");
                    return true;
                case 1:
                    // Takes no argument and replies with only the no-exception header.
                    clearAll();
                    reply.writeNoException();
                    return true;
                case 2:
                    // Reads a single string argument; readString can yield null when the caller
                    // wrote null.
                    boolean _result = isSecured(data.readString());
                    reply.writeNoException();
                    // Boolean result as an int, 1 for true and 0 for false.
                    reply.writeInt(!_result ? 0 : 1);
                    return true;
                case 3:
                    boolean _result2 = tryUnlock(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result2 ? 0 : 1);
                    return true;
                case 4:
                    boolean _result3 = isProtected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result3 ? 0 : 1);
                    return true;
                default:
                    // Codes outside 1 to 4 fall back to the superclass handler.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers the descriptor so same-process lookups can return this stub directly.
            attachInterface(this, "com.alterel.synipc.ISecurityService");
        }

        /**
         * Client side. It wraps a remote IBinder, and each method performs exactly one synchronous
         * transaction.
         */
        public static class Proxy implements ISecurityService {
            private IBinder binder;

            public Proxy(IBinder _binder) {
                this.binder = _binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this proxy.
                return this.binder;
            }

            @Override
            public void clearAll() throws RemoteException {
                // Pooled parcels; the finally block returns both even if the transaction throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.ISecurityService");
                    // Flags 0 blocks until the server has replied.
                    this.binder.transact(1, _data, _reply, 0);
                    // No result follows, so only the exception header is read, and it is rethrown
                    // if the server recorded one.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSecured(String pkg) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.ISecurityService");
                    _data.writeString(pkg);
                    this.binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the stub's 1 or 0 encoding.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    boolean _result2 = _result;
                    return _result2;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean tryUnlock(String pkg) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.ISecurityService");
                    _data.writeString(pkg);
                    // Code 3 must match the stub's tryUnlock case; a mismatch would silently call
                    // a different method.
                    this.binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    boolean _result2 = _result;
                    return _result2;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isProtected(String pkg) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.ISecurityService");
                    _data.writeString(pkg);
                    // Code 4 is the last code; higher codes reach the stub's default branch.
                    this.binder.transact(4, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    boolean _result2 = _result;
                    return _result2;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
