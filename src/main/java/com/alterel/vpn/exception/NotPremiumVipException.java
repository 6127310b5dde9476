/*
 * HydraException subtype that only passes its message up to the parent constructor.
 */
package com.alterel.vpn.exception;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public class NotPremiumVipException extends HydraException {
    public NotPremiumVipException(String message) {
        super(message);
    }
}
