package com.ixvatra.security.net;

/**
 * The outcome of one download: its code, the bytes received and the caller's tag.
 */
public class Response {
    public enum ResponseCode {
        Succeed, Failed, Cancelled
    }

    private final ResponseCode code;
    private final byte[] bytes;
    private final Object tag;

    public Response(ResponseCode code, byte[] bytes, Object tag) {
        this.code = code;
        this.bytes = bytes;
        this.tag = tag;
    }

    public ResponseCode getCode() {
        return code;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Object getTag() {
        return tag;
    }
}
