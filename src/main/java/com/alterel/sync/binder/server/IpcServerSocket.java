/*
 * Runs a request/response server on an Android local socket, where a subclass supplies the reply
 * by overriding handleRequest. createServerSocket opens the named socket, and start then launches
 * a listen thread that accepts connections and passes each to a cached thread pool. Each worker
 * reads an 8-byte header, a big-endian version, a big-endian length and that many payload bytes.
 * It calls handleRequest and, for a non-null result, writes a reply in the same framing, then
 * closes the connection. stop raises a shared volatile flag, shuts the pool down, calls the onStop
 * hook and closes the server socket.
 */
package com.alterel.sync.binder.server;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class IpcServerSocket {

    /**
     * Passed to setSoTimeout for every accepted connection, so a worker whose client stalls
     * mid-message stops waiting after 5 * 1000.
     */
    private static int mSocketReadTimeoutSecs = 5 * 1000;

    private LocalServerSocket mServerSocket = null;
    private boolean mRunning = false;
    /**
     * Volatile because stop writes it under the lock while the listen thread reads it without
     * locking after each accept.
     */
    private volatile boolean mStopFlag = false;
    private String mSocketName = null;

    private ListenThread mListenThread = null;
    private static final int IPC_PROTOCAL_VER = 1;
    /**
     * Created anew by each start, because an executor that has been shut down cannot accept tasks
     * again.
     */
    ExecutorService executor = null;


    /**
     * Calls stop so that the socket and the pool are released if the object is collected while
     * still running.
     */
    protected void finalize() throws Throwable {
        Log.d("IPC", "IPCServerSocketBase call finalize");
        stop();
        super.finalize();
    }

    public IpcServerSocket(String szSockname) {
        mSocketName = szSockname;
    }

    /**
     * 启动
     */
    public synchronized void start() {

        // Repeated calls are ignored until stop clears mRunning.
        if (mRunning == true) {
            return;
        }
        mRunning = true;
        mStopFlag = false;

        // stop sets the thread to null, so a restart builds a fresh thread, since a Thread that
        // has already run cannot be started again.
        if (mListenThread == null) {
            mListenThread = new ListenThread();
            logMessage("new SocketListenThread()\n");
        }
        executor = Executors.newCachedThreadPool();
        logMessage("mListenThread.start()\n");
        mListenThread.setName("ipc" + 0);
        mListenThread.start();
    }

    public static synchronized void logMessage(String szMsg) {

    }

    /**
     * 停止
     */
    public synchronized void stop() {

        logMessage("IPCServerSocket.stop()\r\n");
        try {
            // The flag is raised first so that the listen thread, when accept returns, closes that
            // connection instead of dispatching it.
            mStopFlag = true;
            // shutdown refuses new handlers but lets those already submitted finish their
            // exchange.
            executor.shutdown();
            onStop();

            logMessage("IPCServerSocket.stop() mDefSvcIpcClient.Close Socket\n");

            if (mServerSocket != null) {
                mServerSocket.close();
                mServerSocket = null;
            }

            if (mListenThread != null) {
                mListenThread.interrupt();
                mListenThread = null;
            }
            mRunning = false;
        } catch (IOException iex) {
            iex.printStackTrace();
            logMessage("IPCServerSocket.stop() IOException " + iex.getMessage());
        } catch (Exception ex) {
            logMessage("IPCServerSocket.stop() Exception " + ex.getMessage());
        }
    }

    /**
     * Idempotent: returns true at once if the socket is already open, and on failure leaves the
     * field null and returns false. The listen thread accepts on this socket, so this must succeed
     * before start.
     */
    public synchronized boolean createServerSocket() {
        if (mServerSocket != null) {
            return true;
        }
        Log.v("IPC", "IPCServerSocket OnInit...");
        logMessage("IPCServerSocket oninit...\n");
        try {
            mServerSocket = new LocalServerSocket(mSocketName);
        } catch (IOException ioex) {
            Log.v("IPC", "new LocalServerSocket IOException " + ioex.getMessage());
            mServerSocket = null;
            return false;

        } catch (Exception ex) {
            Log.v("IPC", "new LocalServerSocket Exception " + ex.getMessage());
            mServerSocket = null;
            return false;
        }

        if (mServerSocket == null) {
            Log.v("IPC", "new LocalServerSocket return null...");
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses, called from stop after the pool is shut down and before the server
     * socket is closed.
     */
    public void onStop() {
    }


    /**
     * Override point: receives exactly the declared number of payload bytes, which may be an empty
     * array. Returning null sends no reply and the connection is simply closed.
     */
    public byte[] handleRequest(byte[] request) {
        return null;
    }

    public class ListenThread extends Thread {
        public void run() {

            // Exceptions from accept or dispatch are logged and the loop continues, so only the
            // stop flag ends it.
            while (!mStopFlag) {
                try {
                    LocalSocket socket = mServerSocket.accept();
                    // A connection accepted after stop began is closed without being handled.
                    if (true == mStopFlag) {
                        logMessage("IPCServerSocket LocalSocket socket = mServerSocket.accept()\n");
                        if (socket != null) {
                            try {
                                logMessage("mServerSocket.accept is Stop\n");
                                socket.close();
                                Log.e("IPC", "mServerSocket.accept is Stop");
                            } catch (IOException ioex) {
                                ioex.printStackTrace();
                                logMessage("socket.close() exception " + ioex.getMessage() + " \n");
                            }
                        }
                        break;
                    }

                    if (null != socket) {
                        handleConnection(socket);
                    }
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    logMessage("mServerSocket.accept IOException " + ioex.getMessage() + " \n");
                } catch (Exception ex) {
                    logMessage("mServerSocket.accept Exception " + ex.getMessage() + " \n");
                }
            }
        }


        /**
         * Submits the handler only while the pool is running; a rejected submission is silently
         * ignored.
         */
        private void handleConnection(LocalSocket socket) {
            ClientHandler clientHandler = new ClientHandler(socket);
            if (!executor.isShutdown()) {
                try {
                    executor.execute(clientHandler);
                } catch (NullPointerException e) {
                } catch (RejectedExecutionException e) {
                }
            }
        }

        /**
         * Serves exactly one request per connection and always closes the socket in finally,
         * whether or not a reply was sent.
         */
        class ClientHandler implements Runnable {

            private LocalSocket socket = null;

            public ClientHandler(LocalSocket socket_) {
                this.socket = socket_;
            }

            /**
             * Loops because a single read may return fewer bytes than requested; end of stream
             * before the buffer is full raises IOException. A zero-length buffer returns at once.
             */
            private void readFully(InputStream in, byte[] buf) throws IOException {
                int off = 0;
                while (off < buf.length) {
                    int n = in.read(buf, off, buf.length - off);
                    if (n < 0) {
                        throw new IOException("unexpected end of stream");
                    }
                    off += n;
                }
            }


            @Override
            public void run() {

                InputStream is = null;
                OutputStream os = null;
                boolean bRet = false;
                // Expected frame header, checked byte by byte against the first eight bytes
                // received and echoed back unchanged in the reply.
                byte[] PROTOCAL_HEAD = new byte[]{75, 73, 78, 71, 83, 79, 70, 84};
                int PROTOCAL_VER = 0;
                int DATA_SIZE = 0;
                byte[] response = null;
                byte[] reqBuf = null;
                byte[] buffer1 = new byte[PROTOCAL_HEAD.length];
                byte[] buffer2 = new byte[4];
                byte[] buffer3 = new byte[4];
                int nRecvBufSize = 0;
                int nSendBufSize = 0;
                try {
                    socket.setSoTimeout(mSocketReadTimeoutSecs);
                    nSendBufSize = socket.getSendBufferSize();
                    // The receive buffer size becomes the largest request length accepted below.
                    nRecvBufSize = socket.getReceiveBufferSize();
                    is = socket.getInputStream();
                    os = socket.getOutputStream();

                    // 读入标识头
                    readFully(is, buffer1);
                    bRet = buffer1[0] == PROTOCAL_HEAD[0]
                            && buffer1[1] == PROTOCAL_HEAD[1]
                            && buffer1[2] == PROTOCAL_HEAD[2]
                            && buffer1[3] == PROTOCAL_HEAD[3]
                            && buffer1[4] == PROTOCAL_HEAD[4]
                            && buffer1[5] == PROTOCAL_HEAD[5]
                            && buffer1[6] == PROTOCAL_HEAD[6]
                            && buffer1[7] == PROTOCAL_HEAD[7];
                    // On a header mismatch the handler returns without replying, and finally
                    // closes the connection.
                    if (!bRet) {
                        return;
                    }

                    // 读入协议版本号
                    readFully(is, buffer2);
                    PROTOCAL_VER = ByteUtils.decodeInt(buffer2, ByteOrder.BIG_ENDIAN);
                    // Any version up to IPC_PROTOCAL_VER is accepted, including zero or negative
                    // values.
                    if (PROTOCAL_VER > IPC_PROTOCAL_VER) {
                        Log.d("IPC", "PROTOCAL_VER error");
                        return;
                    }

                    // 读入请求数据大小
                    readFully(is, buffer3);
                    DATA_SIZE = ByteUtils.decodeInt(buffer3, ByteOrder.BIG_ENDIAN);
                    // A negative length passes this check, but then the array allocation throws,
                    // which the generic catch absorbs before the connection is closed.
                    if (DATA_SIZE > nRecvBufSize) {
                        return;
                    }

                    // 读入请求数据
                    reqBuf = new byte[DATA_SIZE];
                    readFully(is, reqBuf);

                    // 处理业务逻辑
                    response = handleRequest(reqBuf);

                    // Reply layout is header, version 1 and length, all big-endian, followed by
                    // the payload, so a 10-byte response is sent as 8+4+4+10 = 26 bytes.
                    if (null != response) {
                        // 编码输出结果
                        int data_len = response.length;
                        byte[] lpHead = PROTOCAL_HEAD; // 服务头
                        byte[] lpVer = ByteUtils.encodeInt(IPC_PROTOCAL_VER,
                                ByteOrder.BIG_ENDIAN); // 服务版本号
                        byte[] lpDataSize = ByteUtils.encodeInt(data_len,
                                ByteOrder.BIG_ENDIAN); // 可变数据大小
                        byte[] lpResBuf = response;
                        os.write(lpHead);
                        os.write(lpVer);
                        os.write(lpDataSize);
                        os.write(lpResBuf);

                        os.flush();
                    }
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The descriptor is taken before any close so it is still available for the
                    // API 19 branch below.
                    final FileDescriptor fd = socket.getFileDescriptor();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ioex) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ioex) {
                        }
                    }
                    if (null != socket) {
                        try {
                            socket.close();
                            // Only on API level 19, the descriptor captured earlier is also passed
                            // to SocketCompat.FileDescriptorCloser, and any exception or Error
                            // from that call is swallowed.
                            if (Build.VERSION.SDK_INT == 19) {
                                try {
                                    SocketCompat.FileDescriptorCloser.close(fd);
                                } catch (Exception ex) {
                                } catch (Error err) {
                                }
                            }
                        } catch (IOException ioex) {
                        }
                    }
                }
            }
        }
    }


}
