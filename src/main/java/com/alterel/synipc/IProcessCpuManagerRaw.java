/*
 * Declares a CPU-usage monitoring interface whose methods declare no RemoteException, and a
 * Binder-based Stub that dispatches its calls. The stub uses the same five codes and reply layouts
 * as IProcessCpuManager but its own descriptor.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.function.watcher.AbnormalCpuApp;

import java.util.List;

public abstract interface IProcessCpuManagerRaw extends IInterface {
    public abstract float getCpuUsage(int pid);

    public abstract List<AbnormalCpuApp> getAbnormalApps();

    public abstract float getTotalCpuUsage();

    public abstract boolean isMonitoring();

    public abstract boolean isWhitelisted(String packageName);

    /**
     * Server side of IProcessCpuManagerRaw. Each call enforces the interface token, so callers
     * must write the descriptor "com.alterel.synipc.IProcessCpuManagerRaw" first. A parcel
     * carrying the non-Raw descriptor is rejected.
     */
    public static abstract class Stub extends Binder implements IProcessCpuManagerRaw {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.alterel.synipc.IProcessCpuManagerRaw");
                    return true;
                case 1:
                    data.enforceInterface("com.alterel.synipc.IProcessCpuManagerRaw");
                    // Reached only after the token check has passed; the answer is sent as 1 or 0.
                    boolean _result = isMonitoring();
                    reply.writeNoException();
                    reply.writeInt(!_result ? 0 : 1);
                    return true;
                case 2:
                    data.enforceInterface("com.alterel.synipc.IProcessCpuManagerRaw");
                    float _result2 = getTotalCpuUsage();
                    reply.writeNoException();
                    reply.writeFloat(_result2);
                    return true;
                case 3:
                    data.enforceInterface("com.alterel.synipc.IProcessCpuManagerRaw");
                    List<AbnormalCpuApp> _result3 = getAbnormalApps();
                    reply.writeNoException();
                    // Sent as the element count followed by each element, or -1 for a null list. A
                    // reader must use AbnormalCpuApp.CREATOR to rebuild it.
                    reply.writeTypedList(_result3);
                    return true;
                case 4:
                    data.enforceInterface("com.alterel.synipc.IProcessCpuManagerRaw");
                    boolean _result4 = isWhitelisted(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result4 ? 0 : 1);
                    return true;
                case 5:
                    data.enforceInterface("com.alterel.synipc.IProcessCpuManagerRaw");
                    // The single int argument sits right after the token header.
                    float _result5 = getCpuUsage(data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(_result5);
                    return true;
                default:
                    // Unknown codes go to Binder's default handler, which returns false for codes
                    // it does not serve.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public Stub() {
            // Attaching the descriptor lets same-process callers get this object back from
            // queryLocalInterface without marshalling.
            attachInterface(this, "com.alterel.synipc.IProcessCpuManagerRaw");
        }
    }
}
