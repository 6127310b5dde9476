package com.alterel.function.junk.ui.fragment;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;

import java.util.List;

/**
 * A row of the junk result list: a group header (made by create) or an item holding one junk
 * record (cache, app junk, APK or process) with the cache records under it.
 */
public class JunkItem {

	private int itemType;
	private int itemSubType;
	private JunkItem parent;
	private CacheJunkInfo cacheInfo;
	private AppJunkInfo appInfo;
	private APKModel apkModel;
	private ProcessModel processModel;
	private List<CacheJunkInfo> children;
	private boolean checked;
	private boolean enabled = true;
	private int itemCount;

	public static JunkItem create(int itemType, int itemSubType) {
		JunkItem item = new JunkItem();
		item.itemType = itemType;
		item.itemSubType = itemSubType;
		return item;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemSubType() {
		return itemSubType;
	}

	public void setItemSubType(int itemSubType) {
		this.itemSubType = itemSubType;
	}

	public void setParent(JunkItem parent) {
		this.parent = parent;
	}

	public CacheJunkInfo getCacheInfo() {
		return cacheInfo;
	}

	public void setCacheInfo(CacheJunkInfo info) {
		this.cacheInfo = info;
	}

	public CacheJunkInfo getJunkInfo() {
		return cacheInfo;
	}

	public AppJunkInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppJunkInfo info) {
		this.appInfo = info;
	}

	public APKModel getApkModel() {
		return apkModel;
	}

	public void setApkModel(APKModel model) {
		this.apkModel = model;
	}

	public ProcessModel getProcessModel() {
		return processModel;
	}

	public void setProcessModel(ProcessModel model) {
		this.processModel = model;
	}

	public List<CacheJunkInfo> getChildren() {
		return children;
	}

	public void setChildren(List<CacheJunkInfo> children) {
		this.children = children;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setItemCount(int count) {
		this.itemCount = count;
	}

	/**
	 * The size of the record the item holds.
	 */
	public long getSize() {
		if (cacheInfo != null) {
			return cacheInfo.getSize();
		}
		if (appInfo != null) {
			return appInfo.getSize();
		}
		if (apkModel != null) {
			return apkModel.getSize();
		}
		if (processModel != null) {
			return processModel.getMemorySize();
		}
		return 0;
	}
}
