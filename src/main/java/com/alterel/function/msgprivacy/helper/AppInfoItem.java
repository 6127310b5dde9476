/*
 * Wraps one launchable app as a row for the selectable list: the title is the app's label, and the
 * key is its package name, or the label when no component is known.
 */
package com.alterel.function.msgprivacy.helper;

import android.content.ComponentName;

import com.alterel.function.msgprivacy.adapter.ListItem;

public class AppInfoItem extends ListItem {

	private String tag = "AppLockAppInfoItem";

	private String name = "";
	private int flags = 0;
	private ComponentName component;

	public AppInfoItem(boolean isCheck, String name, ComponentName compName, String action, int type) {
		this.name = name;
		this.component = compName;
		this.flags = type;
	}

	public AppInfoItem(boolean isCheck, String name, ComponentName compName ) {
		this( isCheck, name, compName,null,0 );
	}
	@Override
	public String toString() {
		if (component != null) {
			String s = component.toString() + ", name = " + name;
			return s;
		} else {
			String s = " CompName is nul , name = " + name;
			return s;
		}

	}

	/**
	 * Keying by package name means two launcher activities of the same app give two rows with one
	 * key.
	 */
	@Override
	public String getKey() {
		if (component != null)
			return component.getPackageName();
		else
		    return name;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public ComponentName getComponentName() {
			return component;
	}

	/**
	 * This is the factory the app lister uses. It gives the row type 0 and applies the checked
	 * state through setChecked.
	 */
	public static ListItem create(boolean isCheck, String name, ComponentName compName) {
		AppInfoItem itemInfo = new AppInfoItem(isCheck, name, compName);
		itemInfo.setType(0);
		itemInfo.setChecked(isCheck);

		return itemInfo;
	}

}
