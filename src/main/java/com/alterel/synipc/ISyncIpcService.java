/*
 * Defines a remote-call contract of sixteen operations and both sides of its wire format over
 * Android Parcels. A caller wraps an IBinder in Stub.Proxy, and each proxy method fills a data
 * Parcel with the descriptor string and its arguments, sends it with transact under a fixed code,
 * then reads an exception marker and any return value from the reply. On the serving side, a
 * subclass of Stub supplies the real methods, and Stub.onTransact maps each code back to one of
 * them, writing a no-exception marker and the result into the reply. Both sides must agree on the
 * codes and on the order and type of every value written.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.sync.binder.server.SocketBinderServer;

public interface ISyncIpcService extends IInterface {

    /**
     * Serving half of the contract: subclasses implement the sixteen methods and this class turns
     * incoming transactions into calls on them, while the nested Proxy is the calling half.
     */
    public abstract class Stub extends SocketBinderServer.BinderWrapper implements
            ISyncIpcService {

        /**
         * Interface token that every Proxy request writes first, and the string onTransact sends
         * back when asked for the descriptor.
         */
        private static final String DESCRIPTOR = "com.alterel.synipc.ISyncIpcService";

        /**
         * Codes count up from IBinder.FIRST_CALL_TRANSACTION, which is 1, so isSupported travels
         * as code 1 and getStatus, at offset 15, as code 16. Proxy and onTransact both switch on
         * these constants. A new operation needs the next unused offset and handling on both
         * sides, and renumbering an existing one breaks a peer still using the previous numbers.
         */
        static final int TRANSACTION_IS_SUPPORT = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_GET_VERSION = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_START_SERVICE = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_STOP_SERVICE = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_FLUSH_REPORTS = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_PUT_BOOLEAN = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_PUT_LONG = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_PUT_INT = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_PUT_STRING = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_IS_CHANNEL_READY = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_COUNT_ZIP_ENTRIES = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_IS_UPDATE_AVAILABLE = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_GET_MEMORY_USAGE = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_CLEAR_CACHE = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_IS_BLOCKED = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_GET_STATUS = (IBinder.FIRST_CALL_TRANSACTION + 15);


        /*
		 *  a class, locally implements the object(caller),
		 *  i.e. a class which can be called by clients
		 */
        public Stub() {
            // Ties this object to DESCRIPTOR through attachInterface, so the stub carries the same
            // token the proxy writes into each request.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         *  Client-side proxy that forwards each call to the remote binder.
         */
        public static class Proxy implements ISyncIpcService {
            /**
             * Binder that every call is sent through. It is set once in the constructor and handed
             * back unchanged by asBinder.
             */
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself, so the binder is what
                // gets passed on when this service object is shared.
                return this.remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                // Both Parcels come from the platform pool and go back to it in the finally block,
                // even when transact or readException throws, so a failed call does not leak them.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Every proxy method writes the descriptor first, before any argument.
                    _data.writeString(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call: transact returns only after the
                    // other side has filled _reply.
                    this.remote.transact(TRANSACTION_IS_SUPPORT, _data, _reply, 0);
                    // Rethrows any exception the server recorded in the reply before the result is
                    // read, so a remote failure surfaces here instead of as a misread value.
                    _reply.readException();
                    // Booleans travel as ints and any non-zero value counts as true, so a reply
                    // int of 2 still yields true and only 0 yields false.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_GET_VERSION, _data, _reply, 0);
                    _reply.readException();
                    // The int is read right after the exception marker, matching the order
                    // onTransact writes them.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_START_SERVICE, _data, _reply, 0);
                    // No return value is read, but readException still runs so that a server-side
                    // failure is rethrown to the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_STOP_SERVICE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flushReports() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_FLUSH_REPORTS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putBoolean(String key, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    // The key is written before the value, and onTransact reads them in that same
                    // order, so swapping the two writes would pair each key with the wrong data.
                    _data.writeString(key);
                    // Encoded as 1 or 0, the form onTransact decodes with a non-zero test.
                    _data.writeInt(value ? 1 : 0);
                    this.remote.transact(TRANSACTION_PUT_BOOLEAN, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putLong(String key, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    _data.writeString(key);
                    // A long occupies more space in the Parcel than an int, so this writeLong must
                    // stay paired with the readLong in onTransact or every later read shifts.
                    _data.writeLong(value);
                    this.remote.transact(TRANSACTION_PUT_LONG, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putInt(String key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(value);
                    this.remote.transact(TRANSACTION_PUT_INT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putString(String key, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    _data.writeString(key);
                    // value may be null: Parcel.writeString accepts null, and readString on the
                    // receiving side returns null for it.
                    _data.writeString(value);
                    this.remote.transact(TRANSACTION_PUT_STRING, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isChannelReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_IS_CHANNEL_READY, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int countZipEntries(String zipName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    // The name is the only argument, and the reply carries a plain int after the
                    // exception marker.
                    _data.writeString(zipName);
                    this.remote.transact(TRANSACTION_COUNT_ZIP_ENTRIES, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isUpdateAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_IS_UPDATE_AVAILABLE, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getMemoryUsage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_GET_MEMORY_USAGE, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong because onTransact writes this result with writeLong, so
                    // reading it as an int would misread the reply.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void clearCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_CLEAR_CACHE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isBlocked(int callingPid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    // callingPid is whatever int the caller passes, and the proxy writes it as
                    // given.
                    _data.writeInt(callingPid);
                    this.remote.transact(TRANSACTION_IS_BLOCKED, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getStatus(int callingPid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeString(DESCRIPTOR);
                    _data.writeInt(callingPid);
                    // Uses the same request shape as isBlocked under its own code, but the reply
                    // int is returned as-is instead of being tested against zero.
                    this.remote.transact(TRANSACTION_GET_STATUS, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /*
		 *  implements the IBinder interface, used to receive transactions
		 *  from clients
		 */
        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so it returns this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case decodes its arguments from data, calls the subclass method, then writes
            // the no-exception marker followed by any result. Returning true tells the binder
            // layer that the code was handled.
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR, letting a client check which
                // contract the object serves.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_IS_SUPPORT: {
                    // If the implementation throws, the exception leaves onTransact before
                    // writeNoException, so no success marker is written for that call.
                    boolean _result = this.isSupported();
                    // The marker must come before the result because Proxy calls readException
                    // before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_VERSION: {
                    int _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_START_SERVICE: {
                    this.startService();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_STOP_SERVICE: {
                    this.stopService();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_FLUSH_REPORTS: {
                    this.flushReports();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_BOOLEAN: {
                    String key = data.readString();
                    // Decodes the 1 or 0 written by Proxy.putBoolean, and any non-zero int becomes
                    // true.
                    boolean value = 0 != data.readInt();
                    this.putBoolean(key, value);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_LONG: {
                    String key = data.readString();
                    long value = data.readLong();
                    this.putLong(key, value);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_INT: {
                    String key = data.readString();
                    int value = data.readInt();
                    this.putInt(key, value);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_STRING: {
                    String key = data.readString();
                    // A null value written by the proxy arrives as null and is passed straight to
                    // putString.
                    String value = data.readString();
                    this.putString(key, value);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_IS_CHANNEL_READY: {
                    boolean _result = this.isChannelReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_COUNT_ZIP_ENTRIES: {
                    String zipName = data.readString();
                    int _result = this.countZipEntries(zipName);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_IS_UPDATE_AVAILABLE: {
                    boolean _result = this.isUpdateAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_MEMORY_USAGE: {
                    long _result = this.getMemoryUsage();
                    reply.writeNoException();
                    // Written as a long so that Proxy.getMemoryUsage, which uses readLong, reads
                    // the full value.
                    reply.writeLong(_result);
                    return true;
                }

                case TRANSACTION_CLEAR_CACHE: {
                    this.clearCache();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_IS_BLOCKED: {
                    // Reads the pid as the sender wrote it, and nothing here checks it against the
                    // real caller.
                    int callingPid = data.readInt();
                    boolean _result = this.isBlocked(callingPid);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_STATUS: {
                    int callingPid = data.readInt();
                    int _result = this.getStatus(callingPid);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

            }
            // Codes not listed above, such as other system transactions or an unknown number, fall
            // through to the parent class, which decides whether the call is handled.
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * Each method declares RemoteException; on the proxy side it can come from transact when the
     * call itself fails.
     */
    public boolean isSupported() throws RemoteException;

    public int getVersion() throws RemoteException;

    public void startService() throws RemoteException;

    public void stopService() throws RemoteException;

    public void flushReports() throws RemoteException;

    /**
     * The four put methods share one shape: a key followed by a typed value, with no value in the
     * reply.
     */
    public void putBoolean(String key, boolean value) throws RemoteException;

    public void putLong(String key, long value) throws RemoteException;

    public void putInt(String key, int value) throws RemoteException;

    public void putString(String key, String value) throws RemoteException;

    public boolean isChannelReady() throws RemoteException;

    public int countZipEntries(String zipName) throws RemoteException;

    public boolean isUpdateAvailable() throws RemoteException;

    public long getMemoryUsage() throws RemoteException;

    public void clearCache() throws RemoteException;

    /**
     * The pid argument is supplied by the caller and sent unchanged across the call.
     */
    public boolean isBlocked(int callingPid) throws RemoteException;

    public int getStatus(int callingPid) throws RemoteException;

}
