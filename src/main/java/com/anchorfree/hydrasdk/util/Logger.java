package com.anchorfree.hydrasdk.util;

import java.io.File;

/**
 * Pluggable log sink behind TaggedLogger; NO_OP drops everything.
 */
public interface Logger {

    /**
     * Null Object implementation of {@link Logger}.
     */
    Logger NO_OP = new NoOpLogger();

    /**
     * Provides file that contains all application logs.
     *
     * @param destDir which dir use to store file.
     * @return file what contains logs.
     */
    File getLogFile(File destDir);

    /**
     * @param tag - Used to identify the source that logs all messages.
     * @param msg - Message to log
     */
    void info(String tag, String msg);

    /**
     * @param tag - Used to identify the source that logs all messages.
     * @param msg - Message to log
     */
    void logException(String tag, String msg, Throwable throwable);

    /**
     * @param tag - Used to identify the source that logs all messages.
     */
    void warning(String tag, String msg);

    /**
     * @param tag - Used to identify the source that logs all messages.
     */
    void error(String tag, String msg);

    /**
     * @param tag - Used to identify the source that logs all messages.
     */
    void debug(String tag, String msg);
}
