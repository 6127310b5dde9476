/*
 * Orders VPN items ascending by their type value, so with VpnModel's constants a yearly item (0)
 * sorts before a monthly item (1).
 */
package com.alterel.ui.sku.module.vpn;

import java.util.Comparator;

class AccountMatcher implements Comparator<VpnItemModel> {
	final AudioProtectChecker presenter;

	AccountMatcher(AudioProtectChecker presenter) {
		this.presenter = presenter;
	}

	@Override
	public int compare(VpnItemModel lhs, VpnItemModel rhs) {
		return compareByType(lhs, rhs);
	}

	public int compareByType(VpnItemModel itemLHS, VpnItemModel itemRHS) {
		return itemLHS.getType() - itemRHS.getType();
	}
}
