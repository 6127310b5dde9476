package com.alterel.junk.task.result;

/**
 * The item (a JunkInfoGroup, APKModel or MediaFile) that a clean event is about.
 */
public class ItemHolder {

	public Object item;
}
