/*
 * Sends throwables to one shared ErrorLogger under the tag given at construction; setLogger swaps
 * the logger for every instance.
 */
package com.anchorfree.hydrasdk.util;

public class ThrowableReporter {

    private static ErrorLogger logger = ErrorLogger.NO_OP;

    public static void setLogger(ErrorLogger errorLogger) {
        logger = errorLogger;
    }

    private final String tag;

    public ThrowableReporter(String tag) {
        this.tag = tag;
    }

    public void log(Throwable throwable) {
        String msg = throwable.getMessage();
        // A null message is sent as empty text; the throwable itself is passed along unchanged.
        logger.log(tag, msg == null ? "" : msg, throwable);
    }
}
