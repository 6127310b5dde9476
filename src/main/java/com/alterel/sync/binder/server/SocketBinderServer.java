package com.alterel.sync.binder.server;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alterel.synipc.BinderServiceManager;

import java.nio.ByteBuffer;

/**
 * Serves the main process's binder services over the local socket. A request is the transaction
 * code, then the marshalled data parcel, which starts with the service's interface name as the
 * proxies write it; the answer is the marshalled reply parcel, empty when no service of that name
 * is registered.
 */
public class SocketBinderServer extends IpcServerSocket {

    /** Base of the services' stubs: a binder whose transactions the socket server can run. */
    public abstract static class BinderWrapper extends Binder {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    }

    public SocketBinderServer(String name) {
        super(name);
    }

    public boolean open() {
        return createServerSocket();
    }

    @Override
    public byte[] handleRequest(byte[] request) {
        if (request == null || request.length < 4) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(request);
        int code = buf.getInt();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.unmarshall(request, 4, request.length - 4);
            data.setDataPosition(0);
            String name = data.readString();
            IInterface service = BinderServiceManager.getInstance().getService(name);
            if (service == null || !(service.asBinder() instanceof BinderWrapper)) {
                return new byte[0];
            }
            ((BinderWrapper) service.asBinder()).onTransact(code, data, reply, 0);
            return reply.marshall();
        } catch (RemoteException e) {
            return new byte[0];
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
