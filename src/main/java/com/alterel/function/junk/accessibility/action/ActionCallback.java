package com.alterel.function.junk.accessibility.action;

/**
 * Progress and end of one action process.
 */
public interface ActionCallback {

    /** One action step was performed. */
    void onActionExecuted(int callbackType);

    /** The process ended with code (see ActionManager.isSuccess) and a log of the target. */
    void onFinish(int code, String target);
}
