package com.alterel.cleancloud.core.residual;

/**
 * Picks the folder patterns the directory analysis uses: those whose rule the false-positive
 * filter does not list.
 */
class ProcessListProvider {

	private final ResidualCleaner owner;

	ProcessListProvider(ResidualCleaner owner) {
		this.owner = owner;
	}

	boolean accept(ResidualEngine.ProcessRecord record) {
		return !(owner.residualRule.get() && owner.falseProcFilter != null
				&& owner.falseProcFilter.isEnabled(record.categoryId));
	}
}
