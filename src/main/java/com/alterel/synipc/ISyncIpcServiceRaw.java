/*
 * Declares the same sixteen operations as ISyncIpcService under its own descriptor, with only a
 * serving side: Stub extends android.os.Binder directly and has no proxy. Each case of onTransact
 * first calls enforceInterface, so a request whose leading token is not DESCRIPTION is rejected
 * before any argument is read. It then decodes the arguments, calls the subclass method, and
 * writes a no-exception marker plus any result. The methods declare no RemoteException, so an
 * implementation cannot throw that checked exception.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface ISyncIpcServiceRaw extends IInterface {

    /**
     * Abstract: a subclass must supply the sixteen methods and also asBinder, which neither this
     * class nor Binder defines.
     */
    public abstract class Stub extends Binder implements ISyncIpcServiceRaw {

        /*
         *  a class, locally implements the object(caller),
         *  i.e. a class which can be called by clients
         */
        public Stub() {
            // attachInterface ties this Binder to DESCRIPTION, so queryLocalInterface with that
            // token on this object returns it directly instead of requiring a transaction.
            this.attachInterface(this, DESCRIPTION);
        }

        /*
         *  implements the IBinder interface, used to receive transactions
         *  from clients
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws android.os.RemoteException {
            // Case labels come from the constants at the end of the interface, so a change to one
            // must be matched in the other.
            switch (code) {
                // Unlike every other case, a descriptor query skips enforceInterface and only
                // writes DESCRIPTION back.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTION);
                    return true;
                }

                case TRANSACTION_IS_SUPPORT: {
                    // enforceInterface reads the leading token and throws SecurityException on a
                    // mismatch, so a caller must write DESCRIPTION first. Each case calls it
                    // before reading arguments, because the token sits ahead of them in the
                    // Parcel.
                    data.enforceInterface(DESCRIPTION);

                    boolean _result = this.isSupported();

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_VERSION: {
                    data.enforceInterface(DESCRIPTION);

                    int _result = this.getVersion();

                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_START_SERVICE: {
                    data.enforceInterface(DESCRIPTION);

                    this.startService();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_STOP_SERVICE: {
                    data.enforceInterface(DESCRIPTION);

                    this.stopService();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_FLUSH_REPORTS: {
                    data.enforceInterface(DESCRIPTION);

                    this.flushReports();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_BOOLEAN: {
                    data.enforceInterface(DESCRIPTION);

                    String key = data.readString();
                    // Any non-zero int decodes as true.
                    boolean value = 0 != data.readInt();

                    this.putBoolean(key, value);

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_LONG: {
                    data.enforceInterface(DESCRIPTION);

                    String key = data.readString();
                    long value = data.readLong();

                    this.putLong(key, value);

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_INT: {
                    data.enforceInterface(DESCRIPTION);

                    String key = data.readString();
                    int value = data.readInt();

                    this.putInt(key, value);

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_PUT_STRING: {
                    data.enforceInterface(DESCRIPTION);

                    String key = data.readString();
                    // A null string written by the caller arrives here as null.
                    String value = data.readString();

                    this.putString(key, value);

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_IS_CHANNEL_READY: {
                    data.enforceInterface(DESCRIPTION);

                    boolean _result = this.isChannelReady();

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_COUNT_ZIP_ENTRIES: {
                    data.enforceInterface(DESCRIPTION);

                    String zipName = data.readString();

                    int _result = this.countZipEntries(zipName);

                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case TRANSACTION_IS_UPDATE_AVAILABLE: {
                    data.enforceInterface(DESCRIPTION);

                    boolean _result = this.isUpdateAvailable();

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_MEMORY_USAGE: {
                    data.enforceInterface(DESCRIPTION);

                    long _result = this.getMemoryUsage();

                    reply.writeNoException();
                    // Written with writeLong, so a caller must read the result back as a long.
                    reply.writeLong(_result);
                    return true;
                }

                case TRANSACTION_CLEAR_CACHE: {
                    data.enforceInterface(DESCRIPTION);

                    this.clearCache();

                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_IS_BLOCKED: {
                    data.enforceInterface(DESCRIPTION);

                    // The pid is whatever int the caller sent.
                    int callingPid = data.readInt();

                    boolean _result = this.isBlocked(callingPid);

                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_GET_STATUS: {
                    data.enforceInterface(DESCRIPTION);

                    int callingPid = data.readInt();

                    int _result = this.getStatus(callingPid);

                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

            }
            // Unknown codes go to Binder.onTransact, which handles the platform's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * None of these methods declare RemoteException, so implementations report failure only
     * through unchecked exceptions or their return values.
     */
    public boolean isSupported();

    public int getVersion();

    public void startService();

    public void stopService();

    public void flushReports();

    public void putBoolean(String key, boolean value);

    public void putLong(String key, long value);

    public void putInt(String key, int value);

    public void putString(String key, String value);

    public boolean isChannelReady();

    public int countZipEntries(String zipName);

    public boolean isUpdateAvailable();

    public long getMemoryUsage();

    public void clearCache();

    public boolean isBlocked(int callingPid);

    public int getStatus(int callingPid);

    /**
     * The token every request must start with. It differs from ISyncIpcService's, so a request
     * tagged for that contract fails enforceInterface here.
     */
    static final String DESCRIPTION = "com.alterel.synipc.ISyncIpcServiceRaw";

    /**
     * Uses the same offsets as ISyncIpcService: FIRST_CALL_TRANSACTION is 1, so codes run from 1
     * for isSupported to 16 for getStatus.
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

}
