/*
 * Supplies the ApkFlags and StatusFlags views that ApkResultImpl reads its risk bits from.
 */
package com.alterel.function.security.data;

public interface FlagProvider {

    FlagContainer.ApkFlags getFlags();

    FlagContainer.StatusFlags getStatus();

}
