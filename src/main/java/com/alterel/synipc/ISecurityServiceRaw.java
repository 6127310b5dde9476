/*
 * Declares a package-protection interface whose methods declare no RemoteException, and a
 * Binder-based Stub that dispatches codes 1 to 4 to them, replying with a no-exception header and,
 * for the three boolean queries, an int 1 or 0.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ISecurityServiceRaw extends IInterface {
    public abstract void clearAll();

    public abstract boolean isProtected(String pkg);

    public abstract boolean isSecured(String pkg);

    public abstract boolean tryUnlock(String pkg);

    /**
     * Server side of ISecurityServiceRaw. Every numbered call first enforces the descriptor
     * "com.alterel.synipc.ISecurityServiceRaw" and only then reads the package string.
     */
    public static abstract class Stub extends Binder implements ISecurityServiceRaw {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The descriptor query is answered without a token check.
                    reply.writeString("com.alterel.synipc.ISecurityServiceRaw");
                    return true;
                case 1:
                    data.enforceInterface("com.alterel.synipc.ISecurityServiceRaw");
                    clearAll();
                    // A void call still writes the header so the client's readException succeeds.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alterel.synipc.ISecurityServiceRaw");
                    boolean _result = isSecured(data.readString());
                    reply.writeNoException();
                    // true is sent as 1 and false as 0.
                    reply.writeInt(!_result ? 0 : 1);
                    return true;
                case 3:
                    data.enforceInterface("com.alterel.synipc.ISecurityServiceRaw");
                    boolean _result2 = tryUnlock(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result2 ? 0 : 1);
                    return true;
                case 4:
                    data.enforceInterface("com.alterel.synipc.ISecurityServiceRaw");
                    boolean _result3 = isProtected(data.readString());
                    reply.writeNoException();
                    reply.writeInt(!_result3 ? 0 : 1);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public Stub() {
            // Registering the descriptor lets a same-process queryLocalInterface return this stub
            // without marshalling.
            attachInterface(this, "com.alterel.synipc.ISecurityServiceRaw");
        }
    }
}
