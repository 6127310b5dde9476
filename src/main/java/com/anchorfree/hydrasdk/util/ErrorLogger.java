package com.anchorfree.hydrasdk.util;

/**
 * Sink for reported throwables, with tag and message.
 */
public interface ErrorLogger {
    /**
     * Null Object implementation of {@link ErrorLogger}.
     */
    ErrorLogger NO_OP = new NoOpErrorLogger();

    void log(String tag, String msg, Throwable throwable);
}
