/*
 * Computes the flag as false only when the config enables the screen-lock check and
 * DeviceLockState reports state 2 after refreshing. Otherwise it returns true, ignoring the
 * current value.
 */
package com.alterel.cleancloud.core.base;

class IdleCloseCheck extends LazyBooleanFlag {
    final BaseCleanCloudDb owner;

    IdleCloseCheck(BaseCleanCloudDb owner, boolean defaultValue) {
        super(defaultValue);
        this.owner = owner;
    }

    @Override public boolean compute(boolean currentValue) {
        if (owner.config != null && owner.config.isScreenLockCheckEnabled()) {
            com.alterel.junk.files.DeviceLockState.update(owner.context);
            if (com.alterel.junk.files.DeviceLockState.getState() == 2) {
                return false;
            }
        }

        return true;
    }
}
