/*
 * Builder for the widget stats record, with chaining setters like the other reports;
 * ToastDismissListener fills in size, click, days and ctype and then calls report.
 */
package com.alterel.function.appmaster.whatsapp.stats;

import com.alterel.kinfoc.base.DeviceInfo;

public class WidgetReport extends DeviceInfo {
	public WidgetReport() {
		super("cleanmasterlite_whatsapp_widget");
	}
	
	/**
	 * 弹出框大小
	 */
	public WidgetReport setSize(int value) {
		set("size", value);
		return this;
	}
	
	/**
	 * 用户点击行为
	 * 1:清理
	 */
	public WidgetReport setClick(byte value) {
		set("click", value);
		// ToastDismissListener sends 1, 2 or 3 here, or -1 for an unmapped dismissal code.
		return this;
	}
	
	/**
	 * 间隔时间(天)
	 */
	public WidgetReport setDays(byte value) {
		set("days", value);
		return this;
	}
	
	/**
	 * 弹出的文件类型
	 */
	public WidgetReport setCType(byte value) {
		set("ctype", value);
		return this;
	}
}
