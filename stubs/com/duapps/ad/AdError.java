// Stand-in for the DU Ad Platform SDK (com.duapps.ad), an ad network not served here: called
// members only. It hands no ad unless a test's own call sets one.
package com.duapps.ad;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "no fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
