package com.alterel.util;

/**
 * An engine call made in a state that does not allow it.
 */
public class CMFailedException extends RuntimeException {
    public CMFailedException(String message) {
        super(message);
    }
}
