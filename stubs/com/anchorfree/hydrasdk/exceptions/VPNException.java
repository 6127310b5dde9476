// Stand-in for the VPN SDK's (not served) tunnel error, with its code (e.g. -7 permission refused).
package com.anchorfree.hydrasdk.exceptions;

public class VPNException extends HydraException {
    private final int code;

    public VPNException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getTransportErrors() {
        return "";
    }
}
