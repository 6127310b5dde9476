package com.anchorfree.hydrasdk.util;

public class Preconditions {

    /**
     * Returns its argument so the check can be inlined in assignments; a null throws
     * NullPointerException carrying msg.
     */
    public static <T> T requireNonNull(T param, String msg) {
        if (param == null) {
            throw new NullPointerException(msg);
        }
        return param;
    }
}
