package com.cmcm.adsdk;

/**
 * An ad error: its code and message. withException gives a copy that carries the exception's
 * text.
 */
public class AdError {
    public static final AdError MEDIA_PLAYER_ERROR = new AdError(20001, "media player error");
    public static final AdError EXCEPTION_ERROR = new AdError(20002, "exception");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError withException(Exception e) {
        return new AdError(code, message + ": " + e);
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
