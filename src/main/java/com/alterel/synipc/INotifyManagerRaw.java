/*
 * Declares a notification-management remote interface and the Binder server side that receives its
 * calls. Stub.onTransact switches on the transaction code, reads each argument from the incoming
 * Parcel in a fixed order, and calls the matching abstract method that a concrete subclass
 * implements. It then writes a no-exception header and, for boolean methods, the result as 1 or 0.
 * Every numbered code checks the interface token before it reads arguments. A caller must write
 * the descriptor and then the arguments in exactly the order the stub reads them, because the
 * Parcel has no field names.
 */
package com.alterel.synipc;

import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.notification.normal.NotificationSetting;

public abstract interface INotifyManagerRaw extends IInterface {
    /**
     * Reached through code 4. The setting is null when the caller writes a zero marker instead of
     * a parcelled object.
     */
    public abstract boolean applySetting(NotificationSetting setting);

    public abstract void cancel(int ruleId);

    public abstract void clear();

    public abstract void dismiss(String pkg);

    public abstract boolean isActive(int ruleId);

    public abstract boolean isAllowed(int ruleId);

    public abstract boolean isBlocked(int ruleId);

    public abstract boolean isEnabled();

    public abstract boolean isPinned(int ruleId);

    public abstract boolean isVisible(int ruleId);

    /**
     * Reached through code 11. The ticker and the intent are each null when the caller writes a
     * zero marker for them.
     */
    public abstract boolean postNotification(int ruleId, CharSequence ticker, int defSound, String prefix, Intent value);

    /**
     * Reached through code 14. The title, text and intent are each independently nullable, each
     * behind its own marker int.
     */
    public abstract boolean postSimpleNotification(int ruleId, CharSequence title, CharSequence text, Intent value);

    /**
     * Reached through code 10, which reads both strings with readString, so either one can arrive
     * null.
     */
    public abstract void putSetting(String key, String value);

    public abstract void setFlag(int mFlag);

    public abstract void setStatus(int retval);

    /**
     * Reached through code 15, the only call here that carries a long, so the caller must use
     * writeLong to keep the Parcel aligned.
     */
    public abstract void setTimestamp(long ts);

    public static abstract class Stub extends Binder implements INotifyManagerRaw {
        public Stub() {
            // Registers this object as the local implementation under the descriptor, so
            // queryLocalInterface in the same process returns it directly and no Parcel
            // marshalling is needed.
            attachInterface(this, "com.alterel.synipc.INotifyManagerRaw");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The descriptor query is answered without a token check, so any caller can
                // discover which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.alterel.synipc.INotifyManagerRaw");
                    return true;
                case 1:
                    // enforceInterface consumes the token header at the start of data and throws
                    // SecurityException on a mismatch. It must run before any argument read, or
                    // the token would be taken as the first argument.
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    setStatus(data.readInt());
                    // Written even for void calls, so the client's readException sees a success
                    // marker and not a missing header.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    setFlag(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    clear();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    NotificationSetting settingvalue = null;
                    // Nullable parcelable convention: a nonzero int means an object follows, and
                    // zero means null with nothing more to read.
                    if (data.readInt() != 0) {
                        settingvalue = (NotificationSetting) NotificationSetting.CREATOR.createFromParcel(data);
                    }
                    boolean _result = applySetting(settingvalue);
                    reply.writeNoException();
                    // Booleans travel as ints, for example true becomes 1 and false becomes 0; the
                    // client treats any nonzero value as true.
                    reply.writeInt(!_result ? 0 : 1);
                    return true;
                case 5:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result2 = isBlocked(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(!_result2 ? 0 : 1);
                    return true;
                case 6:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result3 = isAllowed(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(!_result3 ? 0 : 1);
                    return true;
                case 7:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result4 = isPinned(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(!_result4 ? 0 : 1);
                    return true;
                case 8:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result5 = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(!_result5 ? 0 : 1);
                    return true;
                case 9:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    cancel(data.readInt());
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    putSetting(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    // Wire order for this call is ruleId, a ticker marker with an optional ticker,
                    // the defSound int, the prefix string, and an intent marker with an optional
                    // intent.
                    int _arg1 = data.readInt();
                    CharSequence ticker = null;
                    if (data.readInt() != 0) {
                        ticker = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    }
                    // Java evaluates arguments left to right, so defSound is read after the
                    // ticker, then prefix, then the intent marker. Reordering these expressions
                    // would shift every later field. If the ticker marker is 0, no CharSequence is
                    // consumed and the very next int becomes defSound.
                    boolean _result6 = postNotification(_arg1, ticker, data.readInt(), data.readString(), data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(!_result6 ? 0 : 1);
                    return true;
                case 12:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result7 = isVisible(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(!_result7 ? 0 : 1);
                    return true;
                case 13:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    dismiss(data.readString());
                    reply.writeNoException();
                    return true;
                case 14:
                    CharSequence _arg0;
                    CharSequence _arg12;
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    // ruleId comes first. Title and text follow, each behind its own marker, so a
                    // null title does not affect how text is read.
                    int _arg03 = data.readInt();
                    if (data.readInt() != 0) {
                        _arg0 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    if (data.readInt() != 0) {
                        _arg12 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg12 = null;
                    }
                    // The intent marker is read last, after both texts have been consumed.
                    boolean _result8 = postSimpleNotification(_arg03, _arg0, _arg12, data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(!_result8 ? 0 : 1);
                    return true;
                case 15:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    // readLong consumes eight bytes, so a caller that writes an int here would
                    // desynchronise the read.
                    setTimestamp(data.readLong());
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("com.alterel.synipc.INotifyManagerRaw");
                    boolean _result9 = isActive(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(!_result9 ? 0 : 1);
                    return true;
            }
            // Codes that match no case, including unknown numbers, go to Binder's default
            // handling, which serves the system codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
