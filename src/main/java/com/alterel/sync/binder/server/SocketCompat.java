package com.alterel.sync.binder.server;

import java.io.FileDescriptor;

/**
 * Socket workarounds for old platform versions.
 */
final class SocketCompat {
    private SocketCompat() {
    }

    /** Closes a socket's descriptor that the platform's close left open. */
    static final class FileDescriptorCloser {
        private FileDescriptorCloser() {
        }

        static void close(FileDescriptor fd) throws Exception {
            android.system.Os.close(fd);
        }
    }
}
