/*
 * Defines a notification-control contract, with a server stub and a client proxy that carry its
 * sixteen calls across a binder-style channel. The Proxy writes the descriptor string, then each
 * argument, into a pooled request parcel. It sends the parcel synchronously under a TRANSACTION_
 * code, rethrows any remote exception, and decodes an int result as a boolean where one exists.
 * The Stub, built on SocketBinderServer.BinderWrapper, switches on the same codes, reads the
 * arguments in declaration order, calls the abstract method, and writes a no-exception header plus
 * any result. Nullable objects travel as an int presence flag followed, when nonzero, by the
 * object's own parcel form.
 */
package com.alterel.synipc;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.notification.normal.NotificationSetting;
import com.alterel.sync.binder.server.SocketBinderServer;

public interface INotifyManager extends IInterface {

    public abstract boolean isFloatingEnabled(int level)throws RemoteException;
    public abstract boolean isSilenced(int accountId)throws RemoteException;
    public abstract boolean isShowing(int accountId)throws RemoteException;
    public abstract boolean isServiceRunning()throws RemoteException;
	public abstract void setNotificationMuted(int val)throws RemoteException;
    public abstract void putPreference(String key, String value)throws RemoteException;
    /**
     * Title and intent may be null; across the channel that is encoded with a presence flag before
     * each, not with an empty value.
     */
    public abstract boolean showNotification(int accountId, CharSequence title, int icon, String sound, final Intent intent)throws RemoteException;
    public abstract boolean showAlert(int accountId, CharSequence title, CharSequence message, Intent intent)throws RemoteException;
    public abstract boolean isPackageBlocked(int accountId)throws RemoteException;
    public abstract void clearPackage(String packageName)throws RemoteException;
    public abstract void setTimestamp(long timestamp)throws RemoteException;
    public abstract boolean isAllowed(int flag)throws RemoteException;
    //setting
    public abstract boolean saveSetting(NotificationSetting setting)throws RemoteException;

    public abstract void cancelNotification(final int AccountId)throws RemoteException;
	public abstract void dismissNotification(final int accountId)throws RemoteException;
	public abstract void cancelAll()throws RemoteException;

    /**
     * Subclasses implement all sixteen methods. The constructor registers this object under the
     * descriptor, so a same-process lookup gets it without going through a parcel.
     */
    abstract class Stub extends SocketBinderServer.BinderWrapper implements INotifyManager {

    	/**
         * Construct the stub at attach it to the interface.
         */
		public Stub() {
			this.attachInterface(this, "com.alterel.synipc.INotifyManager");
		}

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result = true;
			// Case order does not follow code order; dispatch relies only on each case constant
			// matching the code the proxy sends.
			switch (code) {
				case TRANSACTION_isFloatingEnabled: {
					int _arg0;
					_arg0 = data.readInt();
					boolean r = isFloatingEnabled(_arg0);
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_isSilenced: {
					int _arg0;
					_arg0 = data.readInt();
					boolean r = isSilenced(_arg0);
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_isShowing: {
					int _arg0;
					_arg0 = data.readInt();
					boolean r = isShowing(_arg0);
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_isServiceRunning: {
					boolean r = isServiceRunning();
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				// The int is passed through unchanged; its meaning is left to the implementation.
				case TRANSACTION_setNotificationMuted: {
					int _arg0;
					_arg0 = data.readInt();
					setNotificationMuted(_arg0);
					reply.writeNoException();
					break;
				}
                case TRANSACTION_putPreference: {
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    putPreference(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_showNotification: {
                    int _arg0;
                    _arg0 = data.readInt();
                    CharSequence _arg1;
                    // A nonzero flag means a CharSequence follows, rebuilt with
                    // CHAR_SEQUENCE_CREATOR. A zero flag means null with no payload, so the next
                    // readInt is the int argument.
                    if ((0!=data.readInt())) {
                        _arg1 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    int _arg2;
                    _arg2 = data.readInt();
                    String _arg3;
                    // readString returns null when the sender wrote a null string, so the
                    // implementation can receive null here.
                    _arg3 = data.readString();
                    Intent _arg4;
                    // The Intent uses the same flag scheme. If the flag is zero, nothing further
                    // is read and the method gets a null Intent.
                    if ((0!=data.readInt())) {
                        _arg4 = Intent.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg4 = null;
                    }
                    boolean r;
                    r = showNotification(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt((r?1:0));
                    break;
                }
                case TRANSACTION_isPackageBlocked: {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean r = isPackageBlocked(_arg0);
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    break;
                }
                case TRANSACTION_clearPackage: {
                    String _arg0;
                    _arg0 = data.readString();
                    clearPackage(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_showAlert: {
                    int _arg0;
                    _arg0 = data.readInt();
                    CharSequence _arg1;
                    // The three flags are independent. For example, title null, message present
                    // and intent null arrive as 0, then 1 plus the text, then 0.
                    if ((0!=data.readInt())) {
                        _arg1 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg1 = null;
                    }
                    CharSequence _arg2;
                    if ((0!=data.readInt())) {
                        _arg2 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg2 = null;
                    }
                    Intent _arg3;
                    if ((0!=data.readInt())) {
                        _arg3 = Intent.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg3 = null;
                    }
                    boolean r;
                    r = showAlert(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt((r?1:0));
                    break;
                }
                case TRANSACTION_setTimestamp: {
                    // The value must have been written with writeLong; an int write would leave
                    // the read misaligned by four bytes.
                    long ts = data.readLong();
                    setTimestamp(ts);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_isAllowed: {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean r = isAllowed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(r ? 1 : 0);
                    break;
                }
                case TRANSACTION_saveSetting: {
                    NotificationSetting setting;
                    if (0!=data.readInt()) {
                        // The CREATOR result is cast to NotificationSetting. When the flag is
                        // zero, saveSetting receives null.
                        setting = (NotificationSetting) NotificationSetting.CREATOR.createFromParcel(data);
                    }
                    else {
                        setting = null;
                    }

                    // The boolean outcome is written as 1 or 0 for the proxy to decode.
                    boolean r = saveSetting(setting);
                    reply.writeNoException();
                    reply.writeInt((r?1:0));
                    break;
                }
                case TRANSACTION_cancelNotification: {
                    int _arg0;
                    _arg0 = data.readInt();
                    cancelNotification(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_dismissNotification: {
                    int _arg0;
                    _arg0 = data.readInt();
                    dismissNotification(_arg0);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_cancelAll: {
                    cancelAll();
                    reply.writeNoException();
                    break;
                }
				case INTERFACE_TRANSACTION:{
					reply.writeString("com.alterel.synipc.INotifyManager");
					result = true;
					break;
				}
				default:
					// Codes outside the sixteen handled here go to the superclass's onTransact,
					// and its result is returned.
					result = super.onTransact(code, data, reply, flags);
			}
			return result;
		}

        /**
         * A local stub is its own binder, so asBinder returns this.
         */
        public IBinder asBinder() {
            return this;
        }

		/**
		 * Every method follows one pattern: obtain two pooled parcels, write the descriptor
		 * string, write the arguments in stub read order, transact, read the exception header and
		 * any int result, then recycle both parcels in finally.
		 */
		public static class Proxy implements INotifyManager {

			private IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean isFloatingEnabled(int level)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					// The descriptor string goes in before any argument.
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(level);
					// Flags 0 make the call two-way, so it blocks until the reply is filled.
					this.remote.transact(TRANSACTION_isFloatingEnabled, _data, _reply, 0);
					// readException rethrows an exception reported by the remote side instead of
					// returning a result.
					_reply.readException();
					// Any nonzero reply int counts as true.
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isSilenced(int accountId)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					this.remote.transact(TRANSACTION_isSilenced, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isShowing(int accountId)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					this.remote.transact(TRANSACTION_isShowing, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isServiceRunning()throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					this.remote.transact(TRANSACTION_isServiceRunning, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setNotificationMuted(int val)throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(val);
					this.remote.transact(TRANSACTION_setNotificationMuted, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void putPreference(String key, String value)throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeString(key);
					_data.writeString(value);
					this.remote.transact(TRANSACTION_putPreference, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean showNotification(int accountId, CharSequence title,
	                int layoutId, String tag, final Intent intent)throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					// TextUtils.writeToParcel keeps the spans of styled text, and it pairs with
					// CHAR_SEQUENCE_CREATOR on the reading side; a null title becomes a lone 0
					// flag.
					if (title!=null) {
						_data.writeInt(1);
						TextUtils.writeToParcel(title, _data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// The third and fourth parameters go out as an int and then a string, the
					// positions the stub passes on as the third and fourth arguments.
					_data.writeInt(layoutId);
					_data.writeString(tag);
						// The branches are ordered differently from the title check, but the
						// encoding is the same: 0 for null, or 1 followed by the Intent's parcel
						// data.
						if (intent==null) {
							_data.writeInt(0);
						} else {
							_data.writeInt(1);
							intent.writeToParcel(_data, 0);
						}
					this.remote.transact(TRANSACTION_showNotification, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean isPackageBlocked(int accountId)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					this.remote.transact(TRANSACTION_isPackageBlocked, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void clearPackage(String packageName)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeString(packageName);
					this.remote.transact(TRANSACTION_clearPackage, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean showAlert(int accountId, CharSequence title, CharSequence content, Intent intent)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					// Each of the three nullable arguments gets its own flag, so any mix of nulls
					// is encoded. For example, all three null produce just 0, 0, 0 after
					// accountId.
					if (title!=null) {
						_data.writeInt(1);
						TextUtils.writeToParcel(title, _data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if (content!=null) {
						_data.writeInt(1);
						TextUtils.writeToParcel(content, _data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if (intent!=null) {
						_data.writeInt(1);
						intent.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_showAlert, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setTimestamp(long timestamp)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					// The long is written with writeLong to match the stub's readLong.
					_data.writeLong(timestamp);
					this.remote.transact(TRANSACTION_setTimestamp, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isAllowed(int flag)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(flag);
					this.remote.transact(TRANSACTION_isAllowed, _data, _reply, 0);
					_reply.readException();
					_result = 0!=_reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean saveSetting(NotificationSetting setting)throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					// setting.writeToParcel must produce exactly what NotificationSetting.CREATOR
					// reads back, or the stub builds the wrong object.
					if ((setting!=null)) {
						_data.writeInt(1);
						setting.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_saveSetting, _data, _reply, 0);
					_reply.readException();
					_result = (0!=_reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void cancelNotification(final int accountId)throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					this.remote.transact(TRANSACTION_cancelNotification, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void dismissNotification(final int accountId)throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.INotifyManager");
					_data.writeInt(accountId);
					this.remote.transact(TRANSACTION_dismissNotification, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancelAll()throws RemoteException{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// Only the descriptor is written, because cancelAll takes no arguments.
					_data.writeString("com.alterel.synipc.INotifyManager");
					this.remote.transact(TRANSACTION_cancelAll, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * The sixteen codes cover offsets 0 to 15 with no duplicates: the three cancel-style calls
		 * take 0 to 2, saveSetting 3, and the rest 4 to 15. A new call needs an unused offset,
		 * such as 16, used the same way on both sides.
		 */
		static final int TRANSACTION_isFloatingEnabled = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isSilenced = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_isShowing = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_isServiceRunning = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_setNotificationMuted = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_putPreference = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_showNotification = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_isPackageBlocked = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_clearPackage = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_showAlert = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setTimestamp = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_isAllowed = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_saveSetting = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_cancelNotification = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_dismissNotification = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_cancelAll = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
