/*
 * Builder for the item stats record. Each setter stores one value under a fixed field name through
 * DeviceInfo.set and returns this, so a caller can chain just the fields it needs. Byte setters
 * cover dealway, ttype and interface; the int and long setters cover checknum, selectnum, num,
 * selectsize, size and stime.
 */
package com.alterel.function.appmaster.whatsapp.stats;

import com.alterel.kinfoc.base.DeviceInfo;

/** cleanmasterlite_whatsapp_item */
public class ItemReport extends DeviceInfo {
	public ItemReport() {
		super("cleanmasterlite_whatsapp_item");
	}
	
	public ItemReport setDealWay(byte value) {
		set("dealway", value);
		return this;
	}
	
	public ItemReport setTType(byte value) {
		set("ttype", value);
		return this;
	}
	
	public ItemReport setInterface(byte value) {
		set("interface", value);
		return this;
	}
	
	public ItemReport setCheckNum(int value) {
		set("checknum", value);
		return this;
	}
	
	public ItemReport setSelectNum(int value) {
		set("selectnum", value);
		return this;
	}
	
	public ItemReport setNum(int value) {
		set("num", value);
		return this;
	}
	
	public ItemReport setSelectSize(long value) {
		set("selectsize", value);
		return this;
	}
	
	public ItemReport setSize(long value) {
		set("size", value);
		return this;
	}
	
	public ItemReport setSTime(int value) {
		set("stime", value);
		return this;
	}
}
