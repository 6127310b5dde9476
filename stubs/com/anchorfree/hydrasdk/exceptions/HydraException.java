// Stand-in for the VPN SDK's (not served) base exception; see README, stubs.
package com.anchorfree.hydrasdk.exceptions;

public class HydraException extends Exception {
    public HydraException(String message) {
        super(message);
    }

    public HydraException(String message, Throwable cause) {
        super(message, cause);
    }

    public static HydraException unexpected(Throwable cause) {
        return new HydraException("Unexpected error", cause);
    }
}
