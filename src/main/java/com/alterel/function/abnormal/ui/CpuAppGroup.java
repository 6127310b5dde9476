/*
 * A CPU-kind group holding AbnormalItem entries in a list. getItem goes through a bounds-checked
 * lookup that returns null when out of range, and remove uses the list's equals-based removal.
 */
package com.alterel.function.abnormal.ui;

import java.util.ArrayList;
import java.util.List;

final class CpuAppGroup extends AbnormalBaseGroup
{
	protected final List<AbnormalItem> items = new ArrayList<AbnormalItem>(10);
	
	@Override
	public Object getItem(int childIdx)
	{
		return getCpuItem(childIdx);
	}
	
	@Override
	public int size()
	{
		return items.size();
	}
	
	public AbnormalItem getCpuItem(int idx)
	{
		if (idx >= 0 && idx < size())
		{
			return items.get(idx);
		}
		return null;
	}
	
	@Override
	public boolean remove(Object item)
	{
		return items.remove(item);
	}
	
	public CpuAppGroup()
	{
		super(Type.CPU);
	}
	
}
