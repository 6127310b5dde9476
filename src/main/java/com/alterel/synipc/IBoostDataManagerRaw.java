/*
 * Declares the four boost-data calls without RemoteException, plus a Binder-based Stub that serves
 * them by transaction codes 1 to 4. Each case checks the caller's leading token against this
 * interface's own descriptor with enforceInterface, then reads arguments, writes a status header
 * and writes the result. Parcelable values use an int marker, 1 followed by the object or 0 for
 * null. The marker appears in the request for applyMemoryChange and in the replies for
 * getPhoneMemoryInfo and getAppInfo. No proxy is given here.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alterel.function.boost.util.IPhoneMemoryInfo;
import com.alterel.utilext.AppInfo;

import java.util.List;

public interface IBoostDataManagerRaw extends IInterface {
    List<AppInfo> getAppInfoList();

    IPhoneMemoryInfo getPhoneMemoryInfo();

    int applyMemoryChange(MemoryChangeParam param);

    AppInfo getAppInfo(String packageName);

    public static abstract class Stub extends Binder implements IBoostDataManagerRaw {
        public Stub() {
            attachInterface(this, "com.alterel.synipc.IBoostDataManagerRaw");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.synipc.IBoostDataManagerRaw");
                    return true;
                }
                case 1: {
                    // enforceInterface reads past the descriptor and throws SecurityException on a
                    // mismatch, so no method runs for a caller that wrote a different descriptor,
                    // including the non-Raw one.
                    data.enforceInterface("com.alterel.synipc.IBoostDataManagerRaw");
                    List<AppInfo> appInfoList = getAppInfoList();
                    reply.writeNoException();
                    reply.writeTypedList(appInfoList);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.alterel.synipc.IBoostDataManagerRaw");
                    IPhoneMemoryInfo phoneMemoryInfo = getPhoneMemoryInfo();
                    reply.writeNoException();
                    if (phoneMemoryInfo != null) {
                        reply.writeInt(1);
                        phoneMemoryInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.alterel.synipc.IBoostDataManagerRaw");
                    MemoryChangeParam memoryChangeParam;
                    // A marker of 0 passes null to applyMemoryChange; any other value means a
                    // MemoryChangeParam follows in the parcel.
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
                    data.enforceInterface("com.alterel.synipc.IBoostDataManagerRaw");
                    AppInfo appInfo = getAppInfo(data.readString());
                    reply.writeNoException();
                    // A null AppInfo is sent as marker 0 alone, which a reader must check before
                    // decoding an object.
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
    }
}
