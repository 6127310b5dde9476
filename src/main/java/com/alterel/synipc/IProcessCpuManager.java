/*
 * Declares a CPU-usage monitoring interface together with its server Stub and client Proxy, both
 * built on SocketBinderServer.BinderWrapper. The Proxy opens each call by taking two pooled
 * Parcels and writing the descriptor string plus any argument. It then sends a blocking
 * transaction with a fixed code from 1 to 5 and decodes the reply after readException. The Stub
 * switches on the same codes, calls the implementation, and writes a no-exception header followed
 * by the result as an int-encoded boolean, a float or a typed list. Both sides must keep codes and
 * field order in step, since nothing in the Parcel names the fields.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.function.watcher.AbnormalCpuApp;
import com.alterel.sync.binder.server.SocketBinderServer;

import java.util.List;

public abstract interface IProcessCpuManager extends IInterface {
    /**
     * Carried by code 5 as one int argument, with a float reply.
     */
    public abstract float getCpuUsage(int pid) throws RemoteException;

    /**
     * Carried by code 3. The list travels as a typed list and can arrive as null if the server
     * returns null.
     */
    public abstract List<AbnormalCpuApp> getAbnormalApps() throws RemoteException;

    public abstract float getTotalCpuUsage() throws RemoteException;

    public abstract boolean isMonitoring() throws RemoteException;

    public abstract boolean isWhitelisted(String packageName) throws RemoteException;

    /**
     * The stub is its own binder object, which is why asBinder returns this instead of a separate
     * IBinder.
     */
    public static abstract class Stub extends SocketBinderServer.BinderWrapper implements IProcessCpuManager {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query, which lets a caller check which interface this
                // binder serves.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.alterel.synipc.IProcessCpuManager");
                    return true;
                case 1:
                    boolean _result = isMonitoring();
                    reply.writeNoException();
                    // Booleans are sent as 1 or 0, and the Proxy maps any nonzero value back to
                    // true.
                    reply.writeInt(!_result ? 0 : 1);
                    return true;
                case 2:
                    float _result2 = getTotalCpuUsage();
                    reply.writeNoException();
                    reply.writeFloat(_result2);
                    return true;
                case 3:
                    List<AbnormalCpuApp> _result3 = getAbnormalApps();
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element; a null list
                    // is written as count -1.
                    reply.writeTypedList(_result3);
                    return true;
                case 4:
                    boolean _result4 = isWhitelisted(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result4 ? 0 : 1);
                    return true;
                case 5:
                    float _result5 = getCpuUsage(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(_result5);
                    return true;
                // Unmatched codes fall back to the superclass handler.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registers this stub under the descriptor so a same-process lookup can return it
            // directly.
            attachInterface(this, "com.alterel.synipc.IProcessCpuManager");
        }

        /**
         * Client side. It wraps a remote IBinder, and each method is one synchronous round trip on
         * the matching code.
         */
        public static class Proxy implements IProcessCpuManager {
            /**
             * Set once by the constructor; every call transacts on it.
             */
            private IBinder binder;

            public Proxy(IBinder _binder) {
                this.binder = _binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the proxy, so the interface can be passed on or
                // compared by its binder.
                return this.binder;
            }

            @Override
            public boolean isMonitoring() throws RemoteException {
                boolean _result = false;
                // Parcels come from a shared pool, and the finally block returns both even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.IProcessCpuManager");
                    // Flags 0 makes this a blocking two-way call. A one-way flag would return
                    // before the reply holds any data.
                    this.binder.transact(1, _data, _reply, 0);
                    // Rethrows any exception the server recorded. It must come before reading the
                    // result, because the exception header sits in front of it.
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
            public float getTotalCpuUsage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.IProcessCpuManager");
                    this.binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    float _result = _reply.readFloat();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AbnormalCpuApp> getAbnormalApps() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.IProcessCpuManager");
                    this.binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Reads the count and builds each element with AbnormalCpuApp.CREATOR; a count
                    // of -1 yields null, not an empty list.
                    List<AbnormalCpuApp> _result = _reply.createTypedArrayList(AbnormalCpuApp.CREATOR);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isWhitelisted(String packageName) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.IProcessCpuManager");
                    // The argument follows the descriptor, so it lands as the second string in the
                    // Parcel.
                    _data.writeString(packageName);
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

            @Override
            public float getCpuUsage(int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString("com.alterel.synipc.IProcessCpuManager");
                    // Passed as a plain int after the descriptor to match the stub's single
                    // readInt for code 5.
                    _data.writeInt(uid);
                    this.binder.transact(5, _data, _reply, 0);
                    _reply.readException();
                    float _result = _reply.readFloat();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
