/*
 * Defines a memory-state contract, with a server stub and a client proxy that exchange three
 * argument-free calls. The Proxy wraps a remote IBinder, writes the descriptor string into a fresh
 * request parcel, sends the transaction code synchronously, and reads back an exception header.
 * For the two queries it also reads an int, decoded as a boolean. The Stub, built on
 * SocketBinderServer.BinderWrapper, maps the same TRANSACTION_ codes to the abstract methods, so
 * both sides depend on the constants at the end of Stub.
 */
package com.alterel.synipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.sync.binder.server.SocketBinderServer;

public interface IMemoryWatcher extends IInterface {

    public abstract boolean isRunning()throws RemoteException;
    public abstract boolean isLowMemory()throws RemoteException;
    public abstract void onMemoryChanged()throws RemoteException;

    abstract class Stub extends SocketBinderServer.BinderWrapper implements IMemoryWatcher {

    	/**
         * Construct the stub at attach it to the interface.
         */
		public Stub() {
			// Registering under the descriptor lets a same-process lookup get this object itself
			// instead of a Proxy.
			this.attachInterface(this, "com.alterel.synipc.IMemoryWatcher");
		}

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result = true;
			// The stub reads nothing from data, since none of the three calls takes arguments.
			switch (code) {
				case TRANSACTION_isRunning:{
					boolean r = isRunning();
					reply.writeNoException();
					// The boolean is written as 1 or 0, which the proxy decodes with readInt() !=
					// 0.
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_isLowMemory:{
					boolean r = isLowMemory();
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_onMemoryChanged:{
					onMemoryChanged();
					reply.writeNoException();
					break;
				}
				case INTERFACE_TRANSACTION:{
					reply.writeString("com.alterel.synipc.IMemoryWatcher");
					result = true;
					break;
				}
				default:{
					// Unknown codes are handed to the superclass's onTransact, and its result is
					// returned.
					result = super.onTransact(code, data, reply, flags);
				}
			}
			return result;
		}

        public IBinder asBinder() {
            return this;
        }

		/**
		 * Each call obtains two pooled parcels and recycles them in finally, so they return to the
		 * pool even when transact or readException throws.
		 */
		public static class Proxy implements IMemoryWatcher {

			private IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean isRunning() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean r = false;
				try {
					_data.writeString("com.alterel.synipc.IMemoryWatcher");
					// Flags 0 make this a two-way call that blocks until the remote side replies.
					this.remote.transact(TRANSACTION_isRunning, _data, _reply, 0);
					// readException rethrows an exception the remote side wrote in place of the
					// no-exception header, before the result is read.
					_reply.readException();
					r = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return r;
			}

			@Override
			public boolean isLowMemory() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean r = false;
				try {
					_data.writeString("com.alterel.synipc.IMemoryWatcher");
					this.remote.transact(TRANSACTION_isLowMemory, _data, _reply, 0);
					_reply.readException();
					r = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return r;
			}

			@Override
			public void onMemoryChanged()throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeString("com.alterel.synipc.IMemoryWatcher");
					this.remote.transact(TRANSACTION_onMemoryChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
        /**
         * The codes are offsets 0 to 2 from FIRST_CALL_TRANSACTION; the proxy and the stub switch
         * must use the same constant for each call.
         */
        static final int TRANSACTION_isRunning = (IBinder.FIRST_CALL_TRANSACTION + 0);
    	static final int TRANSACTION_isLowMemory = (IBinder.FIRST_CALL_TRANSACTION + 1);
    	static final int TRANSACTION_onMemoryChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
