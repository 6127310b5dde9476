package com.alterel.function.junk.adapter;

import com.alterel.junk.host.LogSink;
import com.alterel.util.OpLog;

/**
 * 日志输入类的实现.
 */
final class LogAdapter implements LogSink {

    /**
     * 消息输出.
     *
     * @param tag     标签
     * @param message 信息
     */
    @Override public void logInfo(String tag, String message) {
        // Info and debug go to the same log; errors use the error log.
        OpLog.log(tag, message);
    }

    /**
     * 调试输出.
     *
     * @param tag     标签
     * @param message 信息
     */
    @Override public void logDebug(String tag, String message) {
        OpLog.log(tag, message);
    }

    /**
     * 错误输出.
     *
     * @param tag     标签
     * @param message 信息
     */
    @Override public void logError(String tag, String message) {
        OpLog.logError(tag, message);
    }

    /**
     * 消息输出.
     *
     * @param message 信息
     */
    @Override public void logMessage(String message) {

    }
}
