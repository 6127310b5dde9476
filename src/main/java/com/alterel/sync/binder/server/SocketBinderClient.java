package com.alterel.sync.binder.server;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The binder that the proxies of other processes talk through: each transaction goes over the
 * local socket to the main process's SocketBinderServer, in the server's framing ("KINGSOFT",
 * version, size, bytes).
 */
public class SocketBinderClient extends Binder {
    private static final byte[] HEAD = {75, 73, 78, 71, 83, 79, 70, 84};
    private static final int VERSION = 1;

    private final String address;

    public SocketBinderClient(String address) {
        this.address = address;
    }

    /** Binder.transact runs this: the transaction is sent to the server and its reply read back. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        byte[] body = data.marshall();
        byte[] request = ByteBuffer.allocate(4 + body.length).putInt(code).put(body).array();
        LocalSocket socket = new LocalSocket();
        try {
            socket.connect(new LocalSocketAddress(address));
            OutputStream os = socket.getOutputStream();
            os.write(HEAD);
            os.write(ByteUtils.encodeInt(VERSION, ByteOrder.BIG_ENDIAN));
            os.write(ByteUtils.encodeInt(request.length, ByteOrder.BIG_ENDIAN));
            os.write(request);
            os.flush();
            DataInputStream is = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[HEAD.length + 8];
            is.readFully(head);
            byte[] size = new byte[4];
            System.arraycopy(head, HEAD.length + 4, size, 0, 4);
            byte[] answer = new byte[ByteUtils.decodeInt(size, ByteOrder.BIG_ENDIAN)];
            is.readFully(answer);
            if (answer.length == 0) {
                throw new RemoteException("no service");
            }
            if (reply != null) {
                reply.unmarshall(answer, 0, answer.length);
                reply.setDataPosition(0);
            }
            return true;
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
