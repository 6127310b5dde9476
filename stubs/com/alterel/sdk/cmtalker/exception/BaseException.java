// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmtalker.exception;

public class BaseException extends Exception {
    private final int ret;

    public BaseException(int ret, String message) {
        super(message);
        this.ret = ret;
    }

    public int getExceptionRet() {
        return ret;
    }
}
