/*
 * Default ErrorLogger that silently drops every report.
 */
package com.anchorfree.hydrasdk.util;

final class NoOpErrorLogger implements ErrorLogger {
    @Override
    public void log(String tag, String msg, Throwable throwable) {
        // do nothing; no-op implementation
    }
}
