/*
 * Stats record for the "cleanmasterlite_whatsapp_action" table; each setter stores a byte under
 * cardtype or ttype and returns this, so calls chain.
 */
package com.alterel.function.appmaster.whatsapp.stats;

import com.alterel.kinfoc.base.DeviceInfo;

public class ActionReport extends DeviceInfo {
	public ActionReport() {
		super("cleanmasterlite_whatsapp_action");
	}
	
	public ActionReport setCardType(byte value) {
		set("cardtype", value);
		return this;
	}
	
	public ActionReport setTType(byte value) {
		set("ttype", value);
		return this;
	}
}
