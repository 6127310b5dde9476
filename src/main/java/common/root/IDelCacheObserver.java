/*
 * Carries lists of deleted cache paths across Binder in both directions. On the sending side,
 * asInterface gives back the local object when the binder lives in-process, or otherwise wraps it
 * in a Proxy. The Proxy writes the interface token and the list and sends them as a one-way call.
 * On the receiving side, Stub.onTransact checks the token, rebuilds the list and calls
 * onCacheDeleted. Because the call is one-way, no reply data is produced and the sender does not
 * wait.
 */
package common.root;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDelCacheObserver extends IInterface {
    void onCacheDeleted(List<String> paths) throws RemoteException;

    public static abstract class Stub extends Binder implements IDelCacheObserver {
        static final int TRANSACTION_onCacheDeleted = 1;

        public Stub() {
            this.attachInterface(this, "common.root.IDelCacheObserver");
        }

        /**
         * A null binder yields null. A binder from the same process returns the Stub itself, so
         * calls skip marshalling entirely.
         */
        public static IDelCacheObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface("common.root.IDelCacheObserver");
            if ((iface != null) && (iface instanceof IDelCacheObserver)) {
                return (IDelCacheObserver) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("common.root.IDelCacheObserver");
                    return true;
                }
                case TRANSACTION_onCacheDeleted: {
                    data.enforceInterface("common.root.IDelCacheObserver");
                    // createStringArrayList builds a new list from the parcel, or returns null if
                    // the sender wrote a null list.
                    List<String> paths = data.createStringArrayList();
                    onCacheDeleted(paths);
                    // No writeNoException here, because the Proxy sends with FLAG_ONEWAY and a
                    // null reply, so nothing reads a reply.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDelCacheObserver {
            /**
             * The remote binder that every proxied call is sent to.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onCacheDeleted(List<String> paths) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("common.root.IDelCacheObserver");
                    data.writeStringList(paths);
                    // FLAG_ONEWAY makes transact return without waiting, so exceptions thrown by
                    // the receiver's onCacheDeleted are not reported back here.
                    remote.transact(TRANSACTION_onCacheDeleted, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
