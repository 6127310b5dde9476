/*
 * Lazy flag for the owner that is false only when the owner's config enables screen-lock checking
 * and DeviceLockState reports state 2 after an update; otherwise it is true.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.junk.files.DeviceLockState;

class ReadOnlyDbCheck extends LazyBooleanFlag {
	
	final CleanCloudReadOnlyHighFreqDB owner;
	ReadOnlyDbCheck(CleanCloudReadOnlyHighFreqDB owner, boolean initValue) {
		super(initValue);
		this.owner = owner;
	}

	@Override
	public boolean compute(boolean prev) {
		if (owner.config != null && owner.config.isScreenLockCheckEnabled()) {
			// 判断只读数据库不可用
			DeviceLockState.update(owner.context);
			if (DeviceLockState.getState() == 2) {
				return false;
			}
		}
		return true;
	}
}
