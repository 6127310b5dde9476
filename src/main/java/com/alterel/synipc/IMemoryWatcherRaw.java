/*
 * Declares a three-method memory-state contract and a server-side Binder stub that maps
 * FIRST_CALL_TRANSACTION offsets 0 to 2 onto isMonitoring, isLowMemory and refresh. Each call
 * checks the interface token, invokes the abstract method, and writes a no-exception header. The
 * two queries also write 1 or 0.
 */
package com.alterel.synipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMemoryWatcherRaw extends IInterface {

    boolean isMonitoring();
    boolean isLowMemory();
    void refresh();

    /**
     * Subclasses supply the three methods and asBinder; the constructor registers this object for
     * same-process lookups under the descriptor.
     */
    abstract class Stub extends Binder implements IMemoryWatcherRaw {

    	/**
         * Construct the stub at attach it to the interface.
         */
		public Stub() {
			this.attachInterface(this, "com.alterel.synipc.IMemoryWatcherRaw");
		}

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result = true;
			switch (code) {
				case TRANSACTION_isMonitoring:{
					// Each case checks the token before acting, so a parcel meant for another
					// interface raises SecurityException instead of triggering a call.
					data.enforceInterface("com.alterel.synipc.IMemoryWatcherRaw");
					boolean r = isMonitoring();
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_isLowMemory:{
					data.enforceInterface("com.alterel.synipc.IMemoryWatcherRaw");
					boolean r = isLowMemory();
					reply.writeNoException();
					reply.writeInt(r ? 1 : 0);
					break;
				}
				case TRANSACTION_refresh:{
					data.enforceInterface("com.alterel.synipc.IMemoryWatcherRaw");
					refresh();
					reply.writeNoException();
					break;
				}
				case INTERFACE_TRANSACTION:{
					reply.writeString("com.alterel.synipc.IMemoryWatcherRaw");
					result = true;
					break;
				}
				default:{
					result = super.onTransact(code, data, reply, flags);
				}
			}
			return result;
		}
    	/**
    	 * A caller must send exactly these codes, with the token written first, for the switch
    	 * above to match.
    	 */
    	static final int TRANSACTION_isMonitoring = (IBinder.FIRST_CALL_TRANSACTION + 0);
    	static final int TRANSACTION_isLowMemory = (IBinder.FIRST_CALL_TRANSACTION + 1);
    	static final int TRANSACTION_refresh = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
