/*
 * Plain holder for one optimization action: its time, its type, and the object acted on. In
 * CpuOptionHistoryCache, itemType 1 means item holds an AbnormalCpuApp and 2 means a FreqStartApp.
 */
package com.alterel.function.abnormal.cpu.data;

public class CpuOptionRecord
{

	/**
	 * 优化操作的时间
	 */
	private long optTime;
	/*优化操作类型*/
	private int optType;
	/*优化操作对象的类型*/
	private int itemType;
	
	/*优化对象*/
	private Object item;
	
	public long getOptTime()
	{
		return optTime;
	}
	
	public void setOptTime(long optTime)
	{
		this.optTime = optTime;
	}
	
	public int getOptType()
	{
		return optType;
	}
	
	public void setOptType(int optType)
	{
		this.optType = optType;
	}
	
	public int getItemType()
	{
		return itemType;
	}
	
	public void setItemType(int itemType)
	{
		this.itemType = itemType;
	}
	
	public Object getItem()
	{
		return item;
	}
	
	public void setItem(Object item)
	{
		this.item = item;
	}
	
	
}
