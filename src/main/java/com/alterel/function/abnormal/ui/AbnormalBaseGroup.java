/*
 * Abstract base for a group of abnormal-detection list entries tagged with a non-null kind;
 * subclasses supply the size, indexed lookup and removal.
 */
package com.alterel.function.abnormal.ui;

abstract class AbnormalBaseGroup{
	protected final Type type;
	protected static enum Type
	{
		FREQSTART,
		CPU
	}

	public AbnormalBaseGroup(Type gtype)
	{
		super();
		if (gtype == null)
		{
			throw new IllegalArgumentException();
		}
		this.type = gtype;
	}
	
	public abstract int size();

	public abstract Object getItem(int index);

	public abstract boolean remove(Object item); 
}
