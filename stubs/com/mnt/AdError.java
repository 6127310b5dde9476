// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
