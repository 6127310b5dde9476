/*
 * Builds a report row for the cleanmasterlite_compress_failed_msg table on top of DeviceInfo, with
 * a byte error code and a message. Each setter returns the same instance so calls chain. The
 * helpers fill code 100 with a given message, or code 101 or 102 with an empty message.
 */
package com.alterel.function.junk.stats;

import com.alterel.kinfoc.base.DeviceInfo;

public class CompressFailedReport extends DeviceInfo {

    public CompressFailedReport() {
        super("cleanmasterlite_compress_failed_msg");
    }

    public CompressFailedReport setErrorCode(byte errorCode) {
        set("errorcode", errorCode);
        return this;
    }

    public CompressFailedReport setErrorMsg(String msg) {
        set("errormsg", msg);
        return this;
    }

    public CompressFailedReport reportCompressFailed(String errorStr) {
        setErrorCode((byte) 100);
        setErrorMsg(errorStr);
        return this;
    }

    public CompressFailedReport reportError101() {
        setErrorCode((byte) 101);
        setErrorMsg("");
        return this;
    }

    public CompressFailedReport reportError102() {
        setErrorCode((byte) 102);
        setErrorMsg("");
        return this;
    }

}
