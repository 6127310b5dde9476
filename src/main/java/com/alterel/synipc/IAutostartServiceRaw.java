/*
 * Declares the same five autostart calls as IAutostartService, without RemoteException, and a
 * server-side Stub built on android.os.Binder that dispatches codes 1 to 5 to them. Unlike the
 * other stub, each case first calls enforceInterface with this interface's own descriptor. A
 * caller must therefore begin the parcel with that exact string, or the call fails before any
 * method runs. No proxy is given here, and asBinder is left to concrete subclasses.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.boost.autostarts.core.FreqStartApp;

import java.util.List;

public interface IAutostartServiceRaw extends IInterface {
    List<FreqStartApp> getFreqStartApps();

    List<FreqStartApp> getRecentStartApps();

    void disableApp(String packageName);

    void reload();

    byte queryState(byte itemType, byte battery, String packageName);

    public static abstract class Stub extends Binder implements IAutostartServiceRaw {

        public Stub() {
            attachInterface(this, "com.alterel.synipc.IAutostartServiceRaw");
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alterel.synipc.IAutostartServiceRaw");
                    return true;
                }
                case 1: {
                    // enforceInterface consumes the leading descriptor token and throws
                    // SecurityException if it differs, so the reads after it start at the
                    // arguments.
                    data.enforceInterface("com.alterel.synipc.IAutostartServiceRaw");
                    List<FreqStartApp> freqStartApps = getFreqStartApps();
                    reply.writeNoException();
                    reply.writeTypedList(freqStartApps);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.alterel.synipc.IAutostartServiceRaw");
                    List<FreqStartApp> recentStartApps = getRecentStartApps();
                    reply.writeNoException();
                    reply.writeTypedList(recentStartApps);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.alterel.synipc.IAutostartServiceRaw");
                    disableApp(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.alterel.synipc.IAutostartServiceRaw");
                    reload();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.alterel.synipc.IAutostartServiceRaw");
                    // Arguments are evaluated left to right: the first byte read is itemType, the
                    // second battery, then packageName.
                    byte queryState = queryState(data.readByte(), data.readByte(), data.readString());
                    reply.writeNoException();
                    reply.writeByte(queryState);
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
