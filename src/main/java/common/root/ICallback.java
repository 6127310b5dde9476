/*
 * Receives one-way result notifications over Binder. Stub registers itself under the interface
 * descriptor, and onTransact turns transaction code 1 into an onResult call with the int read from
 * the parcel. Other codes go to Binder.onTransact.
 */
package common.root;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onResult(int i);

    public static abstract class Stub extends Binder implements ICallback {
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            this.attachInterface(this, "common.root.ICallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("common.root.ICallback");
                    return true;
                }
                case TRANSACTION_onResult: {
                    // enforceInterface checks the caller's interface token against the descriptor
                    // and throws SecurityException on a mismatch, before any argument is read.
                    data.enforceInterface("common.root.ICallback");
                    int resultCode = data.readInt();
                    onResult(resultCode);
                    // Writes the success header that a caller's readException expects before
                    // anything else in the reply.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
