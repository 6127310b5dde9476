/*
 * Exposes typed lookups of cloud configuration values across a Binder boundary, keyed by an int
 * scene plus string keys. Stub dispatches transaction codes 1 to 7 to abstract getters that a
 * subclass implements. Proxy turns each getter into a synchronous transaction on a remote IBinder.
 * Codes 3 to 7 also carry a module name and a value named defaultValue, typed like the result.
 * Both sides write and read the same fields in the same order, and Proxy reads the remote status
 * with readException before any result.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.sync.binder.server.SocketBinderServer;

import java.util.List;

public interface ICloudConfigGetter extends IInterface {
    String getCloudConfig(int scene, String key) throws RemoteException;

    List<String> getCloudConfigList(int scene, String key) throws RemoteException;

    String getCloudConfigString(int scene, String module, String key, String defaultValue)
            throws RemoteException;

    int getCloudConfigInt(int scene, String module, String key, int defaultValue)
            throws RemoteException;

    long getCloudConfigLong(int scene, String module, String key, long defaultValue)
            throws RemoteException;

    boolean getCloudConfigBoolean(int scene, String module, String key, boolean defaultValue)
            throws RemoteException;

    double getCloudConfigDouble(int scene, String module, String key, double defaultValue)
            throws RemoteException;

    /**
     * Subclasses supply the seven getters; onTransact only decodes arguments, calls one getter and
     * encodes its return.
     */
    public static abstract class Stub extends SocketBinderServer.BinderWrapper implements ICloudConfigGetter {

        public Stub() {
            attachInterface(this, "com.alterel.synipc.ICloudConfigGetter");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.synipc.ICloudConfigGetter");
                    return true;
                }
                case 1: {
                    // Scene is read before key because Java evaluates arguments left to right,
                    // matching Proxy's writeInt followed by writeString.
                    String cloudConfig = getCloudConfig(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeString(cloudConfig);
                    return true;
                }
                case 2: {
                    // writeStringList writes a count and then each string, and Proxy's
                    // createStringArrayList rebuilds a list from it; a null list is sent as a
                    // negative count and read back as null.
                    List<String> list = getCloudConfigList(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeStringList(list);
                    return true;
                }
                case 3: {
                    // Four reads in Proxy's write order: scene, module, key, then the fallback
                    // string.
                    String string = getCloudConfigString(data.readInt(), data.readString(),
                            data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                }
                case 4: {
                    // The last field is an int here, so the fourth read must be readInt; codes 3
                    // to 7 differ only in the type of that last field and of the reply.
                    int cloudConfigInt = getCloudConfigInt(data.readInt(), data.readString(),
                            data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(cloudConfigInt);
                    return true;
                }
                case 5: {
                    long cloudConfigLong = getCloudConfigLong(data.readInt(), data.readString(),
                            data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeLong(cloudConfigLong);
                    return true;
                }
                case 6: {
                    // The flag travels as an int, so any nonzero value reads as true, and the
                    // reply is written back as 1 or 0.
                    boolean cloudConfigBoolean = getCloudConfigBoolean(data.readInt(), data
                            .readString(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(cloudConfigBoolean ? 1 : 0);
                    return true;
                }
                case 7: {
                    // readDouble must pair with Proxy's writeDouble for the last field, or the
                    // value is misread.
                    double cloudConfigDouble = getCloudConfigDouble(data.readInt(), data
                            .readString(), data.readString(), data.readDouble());
                    reply.writeNoException();
                    reply.writeDouble(cloudConfigDouble);
                    return true;
                }
            }
            // Any other code goes to the parent's handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Holds the remote binder; every method obtains its own request and reply parcels and
         * returns both to the pool in finally, even when transact throws.
         */
        public static class Proxy implements ICloudConfigGetter {
            private IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getCloudConfig(int scene, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor string leads every request, and Stub's INTERFACE_TRANSACTION
                    // case replies with this same string.
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(key);
                    // Flag 0 waits for the reply; readException then rethrows any exception the
                    // remote side reported instead of returning a value.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getCloudConfigList(int scene, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(key);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Returns null, not an empty list, when Stub wrote a null list.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The second string is named category here and module in the interface; only its
             * position in the parcel matters to Stub.
             */
            @Override
            public String getCloudConfigString(int scene, String category, String key,
                    String defaultValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(category);
                    data.writeString(key);
                    // A null defaultValue can be written, and readString on the Stub side then
                    // yields null.
                    data.writeString(defaultValue);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCloudConfigInt(int scene, String category, String key, int defaultValue)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(category);
                    data.writeString(key);
                    // Example: getCloudConfigInt(2, m, k, 5) writes int 2, strings m and k, then
                    // int 5, and reads back one int after the status.
                    data.writeInt(defaultValue);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getCloudConfigLong(int scene, String category, String key, long defaultValue)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(category);
                    data.writeString(key);
                    data.writeLong(defaultValue);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getCloudConfigBoolean(int scene, String category, String key,
                    boolean defaultValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(category);
                    data.writeString(key);
                    // true is sent as 1 and false as 0; the reply is decoded the same way, so any
                    // nonzero int is true.
                    data.writeInt(defaultValue ? 1 : 0);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getCloudConfigDouble(int scene, String category, String key,
                    double defaultValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.ICloudConfigGetter");
                    data.writeInt(scene);
                    data.writeString(category);
                    data.writeString(key);
                    data.writeDouble(defaultValue);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    // Reads the one double Stub writes after its status header.
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
