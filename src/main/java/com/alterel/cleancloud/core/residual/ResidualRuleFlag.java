package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.core.base.LazyBooleanFlag;
import com.alterel.junk.files.CloudSettings;

/**
 * Whether the false-positive filter applies to the residual rules (cloud setting residual_false_filter).
 */
class ResidualRuleFlag extends LazyBooleanFlag {

	ResidualRuleFlag(ResidualCleaner owner, boolean initValue) {
		super(initValue);
	}

	@Override
	public boolean compute(boolean prev) {
		return CloudSettings.getBoolean("junk_clean_cloud_eng_setting", "residual_false_filter", prev);
	}
}
