/*
 * Holds the fixed broadcast action strings used by the auto-start code, grouped as widget, package
 * and full lists. allActions also serves as a bit table: AutoStartUtils.actionsFromMask maps bit i
 * of a mask to allActions[i], and shortNames gives the label at the same index. Reordering or
 * inserting entries therefore changes which action each bit selects.
 */
package com.alterel.function.abnormal.freqstart;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of all predefined broadcast ACTIONS
 * 
 */
public final class AutoStartActions {

	public static final String[] widgetActions = {
			"android.appwidget.action.APPWIDGET_UPDATE",
	};

	public static final String[] packageActions = {
			Intent.ACTION_PACKAGE_CHANGED,
			Intent.ACTION_PACKAGE_ADDED,
			Intent.ACTION_PACKAGE_REMOVED,
			Intent.ACTION_PACKAGE_REPLACED,
	};

	// Note the order of these two arrays strictly match!!!!
	public static final String[] allActions = {
			Intent.ACTION_BOOT_COMPLETED,
			ConnectivityManager.CONNECTIVITY_ACTION,
			Intent.ACTION_MEDIA_EJECT,
			Intent.ACTION_MEDIA_MOUNTED,
			Intent.ACTION_PACKAGE_CHANGED,
			Intent.ACTION_PACKAGE_ADDED,
			Intent.ACTION_PACKAGE_REMOVED,
			Intent.ACTION_PACKAGE_REPLACED,
			"android.intent.action.ANY_DATA_STATE",
			Intent.ACTION_NEW_OUTGOING_CALL,
			TelephonyManager.ACTION_PHONE_STATE_CHANGED,
			Intent.ACTION_USER_PRESENT,
			WifiManager.NETWORK_STATE_CHANGED_ACTION,
			WifiManager.WIFI_STATE_CHANGED_ACTION,
			Intent.ACTION_TIME_CHANGED,
			BluetoothAdapter.ACTION_STATE_CHANGED,
			Intent.ACTION_POWER_CONNECTED,
			Intent.ACTION_POWER_DISCONNECTED,
			"com.sec.android.intent.action.HOME_RESUME",
			"android.intent.action.MEMO_VERIFY_SAMSUNGACCOUNT",
	};
	
	/**
	 * Starts empty, and nothing in this class adds to it, so any contents come from callers; it is
	 * mutable and shared.
	 */
	public static final List<String> actionList = new ArrayList<String>();

	/**
	 * Twenty labels, one per allActions entry in the same order; index i labels allActions[i] and
	 * bit 1 << i of an action mask.
	 */
	public static final String[] shortNames = {
			"BOOT_C",
			"CONN_CHANGE",
			"MEDIA_EJECT",
			"MEDIA_MOUNTED",
			"PKG_CHANGED",
			"PKG_ADDD",
			"PKG_REMOVED",
			"PKG_REPLACED",
			"ANY_DATA_STATE",
			"NEW_OUTGOING_CALL",
			"PHONE_STATE",
			"USER_PRESENT",
			"wifi.STATE_CHANGE",
			"wifi.WIFI_STATE_CHANGED",
			"TIME_SET",
			"bluetooth.STATE_CHANGED",
			"POWER_CONNECTED",
			"POWER_DISCONNECTED",
			"HOME_RESUME",
			"MEMO_VERIFY_SAMSUNGACCOUNT",
	};
	
	/**
	 * Returns a new list holding only allActions[0], the boot-completed action; the capacity of 2
	 * is just an initial size.
	 */
	public static List<String> getBootActions() {
		List<String> actions = new ArrayList<String>(2);
		actions.add(allActions[0]);
		return actions;
	}
}
