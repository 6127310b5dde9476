package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.core.base.LazyBooleanFlag;
import com.alterel.junk.files.CloudSettings;

/**
 * Whether bare folder names are matched against the local folder patterns (cloud setting residual_dir_rule).
 */
class DirRuleFlag extends LazyBooleanFlag {

	DirRuleFlag(ResidualCleaner owner, boolean initValue) {
		super(initValue);
	}

	@Override
	public boolean compute(boolean prev) {
		return CloudSettings.getBoolean("junk_clean_cloud_eng_setting", "residual_dir_rule", prev);
	}
}
