/*
 * Defines a four-call remote interface that returns app and memory information and applies a
 * memory change. Stub dispatches transaction codes 1 to 4 to a subclass, and Proxy encodes the
 * calls over a remote IBinder. Single Parcelable values cross in both directions behind an int
 * marker, either 1 followed by the object or 0 for null, so each end must write and read that
 * marker in step. getPhoneMemoryInfo and applyMemoryChange do not declare RemoteException, so
 * their Proxy versions rethrow any failure unchecked through sneakyThrow.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.function.boost.util.IPhoneMemoryInfo;
import com.alterel.utilext.AppInfo;
import com.alterel.sync.binder.server.SocketBinderServer;

import java.util.List;

public interface IBoostDataManager extends IInterface {
    List<AppInfo> getAppInfoList() throws RemoteException;

    IPhoneMemoryInfo getPhoneMemoryInfo();

    int applyMemoryChange(com.alterel.synipc.MemoryChangeParam param);

    AppInfo getAppInfo(String packageName) throws RemoteException;

    public static abstract class Stub extends SocketBinderServer.BinderWrapper implements IBoostDataManager {

        public Stub() {
            attachInterface(this, "com.alterel.synipc.IBoostDataManager");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.synipc.IBoostDataManager");
                    return true;
                }
                case 1: {
                    List<AppInfo> appInfoList = getAppInfoList();
                    reply.writeNoException();
                    reply.writeTypedList(appInfoList);
                    return true;
                }
                case 2: {
                    IPhoneMemoryInfo phoneMemoryInfo = getPhoneMemoryInfo();
                    reply.writeNoException();
                    // Writes 1 and then the object, or just 0, so Proxy can return null without
                    // reading a body; PARCELABLE_WRITE_RETURN_VALUE marks the object as a return
                    // value.
                    if (phoneMemoryInfo != null) {
                        reply.writeInt(1);
                        phoneMemoryInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3: {
                    MemoryChangeParam memoryChangeParam;
                    // Reads the presence marker Proxy writes; 0 means the caller passed null, and
                    // applyMemoryChange then receives null.
                    if (data.readInt() != 0) {
                        memoryChangeParam = MemoryChangeParam.CREATOR.createFromParcel(data);
                    } else {
                        memoryChangeParam = null;
                    }
                    int applyMemoryChange = applyMemoryChange(memoryChangeParam);
                    reply.writeNoException();
                    reply.writeInt(applyMemoryChange);
                    return true;
                }
                case 4: {
                    AppInfo appInfo = getAppInfo(data.readString());
                    reply.writeNoException();
                    // Uses the same marker scheme as code 2, so a null AppInfo yields null on the
                    // Proxy side.
                    if (appInfo != null) {
                        reply.writeInt(1);
                        appInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: each call writes the descriptor and arguments, transacts synchronously with
         * its code, reads the remote status, then decodes the reply before the parcels are
         * recycled in finally.
         */
        public static class Proxy implements IBoostDataManager {
            private IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public List<AppInfo> getAppInfoList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IBoostDataManager");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(AppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IPhoneMemoryInfo getPhoneMemoryInfo() {
                // The whole call is wrapped so that any Throwable, including a RemoteException
                // from transact or readException, escapes unchecked, because this signature
                // declares none.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeString("com.alterel.synipc.IBoostDataManager");
                        remote.transact(2, data, reply, 0);
                        reply.readException();
                        // Marker 0 means the server returned null; otherwise the object follows
                        // and is rebuilt with IPhoneMemoryInfo.CREATOR.
                        if (reply.readInt() != 0) {
                            return IPhoneMemoryInfo.CREATOR.createFromParcel(reply);
                        }
                        return null;
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    // sneakyThrow never returns; its RuntimeException return type only lets this
                    // line use throw, so the compiler sees that the method ends here.
                    throw sneakyThrow(e);
                }
            }

            public int applyMemoryChange(MemoryChangeParam param) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeString("com.alterel.synipc.IBoostDataManager");
                        // A null param is sent as marker 0 alone, otherwise as 1 followed by the
                        // object, matching the read in Stub's case 3; flag 0 is the plain write
                        // flag, not the return-value flag Stub uses.
                        if (param != null) {
                            data.writeInt(1);
                            param.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        remote.transact(3, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            public AppInfo getAppInfo(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString("com.alterel.synipc.IBoostDataManager");
                    data.writeString(packageName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Marker 1 means an AppInfo follows; 0 gives null.
                    if (reply.readInt() != 0) {
                        return AppInfo.CREATOR.createFromParcel(reply);
                    }

                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception from a method that does not declare it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
