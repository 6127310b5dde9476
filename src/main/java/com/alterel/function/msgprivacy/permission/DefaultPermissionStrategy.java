/*
 * Default strategy whose two answers come from the static checkPrimary and checkSecondary methods
 * of MiuiPermissionChecker.
 */
package com.alterel.function.msgprivacy.permission;

final class DefaultPermissionStrategy implements MiuiPermissionChecker.PermissionStrategy {

    @Override
    public boolean isPrimaryAllowed() {
        return MiuiPermissionChecker.checkPrimary();
    }

    @Override
    public boolean isSecondaryAllowed() {
        return MiuiPermissionChecker.checkSecondary();
    }

}
