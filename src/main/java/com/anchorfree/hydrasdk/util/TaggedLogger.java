/*
 * Tagged front end to one process-wide Logger: each instance fixes a tag, and every call forwards
 * to the static sink with that tag. The sink is read on each call, so setSink redirects all
 * existing instances at once. Until then, messages go to the no-op logger.
 */
package com.anchorfree.hydrasdk.util;

import java.io.File;

public final class TaggedLogger {
    private static Logger sink = Logger.NO_OP;

    private final String tag;

    private TaggedLogger(String tag) {
        this.tag = tag;
    }

    public static void setSink(Logger theSink) {
        sink = theSink;
    }

    public static TaggedLogger forClass(Class targetClass) {
        // Uses the simple class name, which is empty for anonymous classes.
        return new TaggedLogger(targetClass.getSimpleName());
    }

    public static TaggedLogger forTag(String theTag) {
        return new TaggedLogger(theTag);
    }

    public void info(String msg) {
        sink.info(tag, msg);
    }

    /**
     * String.format runs before forwarding, so a msg with more placeholders than params throws
     * from here.
     */
    public void info(String msg, Object... params) {
        info(String.format(msg, params));
    }

    public void debug(String msg) {
        sink.debug(tag, msg);
    }

    public void debug(Throwable error) {
        // Logs only the message text, which is empty for a null error or a null message; the stack
        // trace is not passed on.
        sink.debug(tag, messageOf(error));
    }

    public void logException(String msg, Throwable throwable) {
        sink.logException(tag, msg, throwable);
    }

    public void debug(String msg, Object... params) {
        debug(String.format(msg, params));
    }

    public void warning(String msg) {
        sink.warning(tag, msg);
    }

    public void error(String msg) {
        sink.error(tag, msg);
    }

    private String messageOf(Throwable error) {
        if (error == null) {
            return "";
        }

        String msg = error.getMessage();
        return (msg == null) ? "" : msg;
    }

    /**
     * Returns whatever the sink gives; the no-op sink returns null.
     */
    public File getLogFile(File destDir) {
        return sink.getLogFile(destDir);
    }
}
