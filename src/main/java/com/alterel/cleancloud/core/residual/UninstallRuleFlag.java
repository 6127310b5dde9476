package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.core.base.LazyBooleanFlag;
import com.alterel.junk.files.CloudSettings;

/**
 * Whether the packages' own rules are checked again for folders of removed apps (cloud setting residual_uninstall_rule).
 */
class UninstallRuleFlag extends LazyBooleanFlag {

	UninstallRuleFlag(ResidualCleaner owner, boolean initValue) {
		super(initValue);
	}

	@Override
	public boolean compute(boolean prev) {
		return CloudSettings.getBoolean("junk_clean_cloud_eng_setting", "residual_uninstall_rule", prev);
	}
}
