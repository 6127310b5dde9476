/*
 * Supplies the fixed identifier string used for the digest cloud card.
 */
package com.alterel.ncmanager.data.card;

public class CardIds {
	public static String getCardId(){
		return "clean.master.digest.cloud.card";
	}
}
