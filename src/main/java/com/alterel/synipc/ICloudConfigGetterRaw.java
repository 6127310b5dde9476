/*
 * Declares a read-only configuration lookup, keyed by an int type plus string keys, and a
 * server-side Binder stub that turns incoming transactions into calls on it. A caller picks the
 * getter by transaction code 1 to 7. It writes the interface token, then the arguments in method
 * order. onTransact reads them back in that same order, calls the abstract getter, and writes a
 * no-exception header followed by the result. Callers build their parcels themselves, in the
 * layout onTransact expects.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICloudConfigGetterRaw extends IInterface {

    String getString(int iType, String str);
    List<String> getStringList(int iType, String str);
    String getStringOrDefault(int iType, String str, String str2, String str3);
    /**
     * In the typed getters the last parameter comes off the parcel after the two strings, so a
     * caller must write it last.
     */
    int getInt(int iType, String str, String str2, int def);
    long getLong(int iType, String str, String str2, long def);
    boolean getBoolean(int iType, String str, String str2, boolean def);
    double getDouble(int iType, String str, String str2, double def);

    /**
     * Subclasses supply the seven getters and asBinder, which this abstract class leaves open. The
     * constructor registers this object under the descriptor, so a same-process
     * queryLocalInterface with that descriptor returns it directly.
     */
    abstract class Stub extends Binder implements ICloudConfigGetterRaw {
        public Stub(){
            this.attachInterface(this, "com.alterel.synipc.ICloudConfigGetterRaw");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            int iType = 0;
            String str1 = null;
            String str2 = null;
            String str3 = null;
            String r = null;
                // Codes 1 to 7 are literal numbers rather than FIRST_CALL_TRANSACTION offsets.
                // Because FIRST_CALL_TRANSACTION is 1, they coincide with offsets 0 to 6.
                switch (code) {
                case 1:{
                    // enforceInterface reads the token the caller wrote first and throws
                    // SecurityException if it names another interface, so a parcel built for a
                    // different contract is rejected before any argument is read.
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
                    str1 = data.readString();
                    r = getString(iType, str1);
                    // The no-exception header must precede the result, because a client that calls
                    // readException expects it first.
                    reply.writeNoException();
                    reply.writeString(r);
                    break;
                }
                case 2:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
                    str1 = data.readString();
                    List<String> rr = getStringList(iType, str1);
                    reply.writeNoException();
                    // writeStringList encodes a null list as length -1, which reads back as null
                    // rather than as an empty list.
                    reply.writeStringList(rr);
                    break;
                }
                case 3:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType =  data.readInt();
					str1 = data.readString();
					str2 = data.readString();
					str3 = data.readString();
					// A parcel holding the token, then 2, "a", "b", "c", yields
					// getStringOrDefault(2, "a", "b", "c").
					r = getStringOrDefault(iType, str1, str2, str3);
					reply.writeNoException();
					reply.writeString(r);
					break;
                }
                case 4:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
					str1 = data.readString();
					str2 = data.readString();
					// The default is read inside the call expression, after both strings, so the
					// wire order is token, type, str, str2, then the int.
					int rr = getInt(iType, str1, str2, data.readInt());
					reply.writeNoException();
					reply.writeInt(rr);
					break;
                }
                case 5:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
					str1 = data.readString();
					str2 = data.readString();
					long rr = getLong(iType, str1, str2, data.readLong());
					reply.writeNoException();
					reply.writeLong(rr);
					break;
                }
                case 6:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
					str1 = data.readString();
					str2 = data.readString();
					// Any nonzero int, not only 1, becomes true; the reply is always normalised to
					// 1 or 0.
					boolean r_res = data.readInt() != 0 ?true :false;
					boolean rr = getBoolean(iType, str1, str2, r_res);
					reply.writeNoException();
					reply.writeInt(rr ? 1: 0);
					break;
                }
                case 7:{
                    data.enforceInterface("com.alterel.synipc.ICloudConfigGetterRaw");
                    iType = data.readInt();
					str1 = data.readString();
					str2 = data.readString();
					double rr = getDouble(iType, str1, str2, data.readDouble());
					reply.writeNoException();
					reply.writeDouble(rr);
					break;
                }
                // The descriptor query is answered without enforceInterface, because that request
                // carries no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.alterel.synipc.ICloudConfigGetterRaw");
                    result = true;
                break;
                default:
                    // Any other code goes to Binder.onTransact, which handles the remaining system
                    // transactions and returns false for unknown ones.
                    result = super.onTransact(code, data, reply, flags);
                }
            return result;
        }
    }
}
