package com.alterel.utilext;

import java.io.Closeable;

public class StreamUtils {

    /** Closes a stream or cursor, ignoring null and any error from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
