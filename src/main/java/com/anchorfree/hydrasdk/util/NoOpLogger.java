package com.anchorfree.hydrasdk.util;

import java.io.File;

/**
 * Drops all messages; getLogFile returns null, so callers must handle no log file.
 */
final class NoOpLogger implements Logger {
    @Override
    public File getLogFile(File filesDir) {
        return null;
    }

    @Override
    public void info(String tag, String msg) {
        // do nothing; no-op implementation
    }

    @Override
    public void logException(String tag, String msg, Throwable throwable) {
        // do nothing; no-op implementation
    }

    @Override
    public void warning(String tag, String msg) {
        // do nothing; no-op implementation
    }

    @Override
    public void error(String tag, String msg) {
        // do nothing; no-op implementation
    }

    @Override
    public void debug(String tag, String msg) {
        // do nothing; no-op implementation
    }
}
