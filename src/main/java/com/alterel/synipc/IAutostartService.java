/*
 * Defines a five-call remote interface for autostart data, with both ends of the Binder link. Stub
 * receives a transaction, dispatches codes 1 to 5 to the abstract methods a subclass implements,
 * and writes the result. Proxy wraps a remote IBinder and turns each method call into a
 * transaction. Both ends must agree on the code for each method and on the order and type of every
 * value in the parcel. Proxy writes the descriptor string first, then the arguments, and reads a
 * status before the result.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.sync.binder.server.SocketBinderServer;

import java.util.List;

public interface IAutostartService extends IInterface {
    List<FreqStartApp> getFreqStartApps() throws RemoteException;

    List<FreqStartApp> getRecentStartApps() throws RemoteException;

    void disableApp(String packageName) throws RemoteException;

    void reload() throws RemoteException;

    byte queryState(byte type, byte state, String packageName) throws RemoteException;

    /**
     * Server side: subclasses implement the five methods, and this class only maps transaction
     * codes onto them and encodes their returns.
     */
    public static abstract class Stub extends SocketBinderServer.BinderWrapper implements IAutostartService {

        public Stub() {
            // Ties this object to the descriptor string that the INTERFACE_TRANSACTION case
            // reports and that Proxy writes at the start of each request.
            attachInterface(this, "com.alterel.synipc.IAutostartService");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                // Answers a descriptor query with the interface name and no status header, so a
                // caller can check which interface it reached.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.synipc.IAutostartService");
                    return true;
                }
                case 1: {
                    List<FreqStartApp> freqStartApps = getFreqStartApps();
                    // The status header goes before the payload because Proxy calls readException
                    // first; a result written ahead of it would be read as the status.
                    reply.writeNoException();
                    // A null list is written as a negative count, which Proxy's
                    // createTypedArrayList turns back into null rather than an empty list.
                    reply.writeTypedList(freqStartApps);
                    return true;
                }
                case 2: {
                    List<FreqStartApp> recentStartApps = getRecentStartApps();
                    reply.writeNoException();
                    reply.writeTypedList(recentStartApps);
                    return true;
                }
                case 3: {
                    disableApp(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    reload();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    // Java evaluates these arguments left to right, so the two bytes and the
                    // string are read in the order Proxy writes them: the first byte becomes type,
                    // the second state.
                    byte queryState = queryState(data.readByte(), data.readByte(), data.readString());
                    reply.writeNoException();
                    reply.writeByte(queryState);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each method obtains two parcels, writes the descriptor and arguments,
         * transacts with the method's code, rethrows any remote exception through readException,
         * then decodes the result.
         */
        public static class Proxy implements IAutostartService {
            private IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public List<FreqStartApp> getFreqStartApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IAutostartService");
                    // Flag 0 makes this a two-way call that waits for the reply, and the reads
                    // that follow depend on that reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(FreqStartApp.CREATOR);
                } finally {
                    // Both parcels return to the pool in finally, even when transact or
                    // readException throws, so the result must be fully decoded before the method
                    // returns.
                    reply.recycle();
                    data.recycle();
                }
            }

            public List<FreqStartApp> getRecentStartApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IAutostartService");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(FreqStartApp.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void disableApp(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IAutostartService");
                    data.writeString(packageName);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IAutostartService");
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes itemType, then battery, then the package name, and Stub reads them in that
             * order into type, state and packageName; reordering one side alone would swap the two
             * bytes.
             */
            public byte queryState(byte itemType, byte battery, String packageName)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IAutostartService");
                    data.writeByte(itemType);
                    data.writeByte(battery);
                    data.writeString(packageName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readByte();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
