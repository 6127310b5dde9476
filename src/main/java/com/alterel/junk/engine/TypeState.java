package com.alterel.junk.engine;

import com.alterel.junk.bean.JunkInfoBase;

import java.util.ArrayList;

/**
 * One requested junk type during a scan: its request and the items found so far.
 */
public class TypeState {

	public IJunkRequest request;
	public ArrayList<JunkInfoBase> items;
}
