package com.alterel.function.junk.ui.fragment;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;

import java.util.List;

/**
 * A row of the junk result list: a group header (made by create) or an item holding one junk
 * record (cache, app junk, APK or process) with the cache records under it.
 */
public class JunkItem implements Comparable<JunkItem> {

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
	private boolean selected = true;
	private boolean collapsed;
	private boolean hidden;
	private String title;
	private String label;
	private String sizeText;
	private String advice;

	/**
	 * A group header (item type 0) of the given category, over count items.
	 */
	public static JunkItem create(int category, int count) {
		JunkItem item = new JunkItem();
		item.itemType = 0;
		item.itemSubType = category;
		item.itemCount = count;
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

	/**
	 * Larger items first.
	 */
	@Override
	public int compareTo(JunkItem other) {
		long a = getSize();
		long b = other.getSize();
		return a > b ? -1 : (a < b ? 1 : 0);
	}

	/** The category of the row: the item sub type (1 cache, 2 leftovers, 3 APKs, 9 processes, ...). */
	public int getCategory() {
		return itemSubType;
	}

	public void setCategory(int category) {
		this.itemSubType = category;
	}

	public int getItemCount() {
		return itemCount;
	}

	public JunkItem getHeader() {
		return parent;
	}

	public CacheJunkInfo getChild(int index) {
		return children != null && index >= 0 && index < children.size() ? children.get(index) : null;
	}

	public void removeItem(int index) {
		if (children != null && index >= 0 && index < children.size()) {
			children.remove(index);
		}
		if (itemCount > 0) {
			itemCount--;
		}
	}

	/** Not all of the row's records are checked (a row without records: its own flag is off). */
	public boolean isUnchecked() {
		if (children != null && !children.isEmpty()) {
			return !isAllChecked();
		}
		JunkInfoBase record = getRecord();
		return record != null ? !record.isCheck() : !checked;
	}

	public void setUnchecked(boolean unchecked) {
		this.checked = !unchecked;
		setRecordsChecked(!unchecked);
	}

	/** The junk record of a row without records under it: its APK, app junk or cache record. */
	private JunkInfoBase getRecord() {
		if (apkModel != null) {
			return apkModel;
		}
		if (appInfo != null) {
			return appInfo;
		}
		return cacheInfo;
	}

	private void setRecordsChecked(boolean check) {
		if (children != null && !children.isEmpty()) {
			for (CacheJunkInfo child : children) {
				child.setCheck(check);
			}
		} else if (getRecord() != null) {
			getRecord().setCheck(check);
		}
	}

	public boolean isUnselected() {
		return !selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Flips the row: a row not all checked gets all its records checked, else all unchecked. */
	public void toggleCheck() {
		boolean check = isUnchecked();
		checked = check;
		setRecordsChecked(check);
	}

	public boolean hasCheckedItem() {
		if (children == null || children.isEmpty()) {
			return !isUnchecked();
		}
		for (CacheJunkInfo child : children) {
			if (child.isCheck()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllChecked() {
		if (children == null || children.isEmpty()) {
			return !isUnchecked();
		}
		for (CacheJunkInfo child : children) {
			if (!child.isCheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Drops the unchecked records under the row; true when nothing of the row is left to clean.
	 */
	public boolean trimUnchecked() {
		if (children == null || children.isEmpty()) {
			return isUnchecked();
		}
		java.util.Iterator<CacheJunkInfo> iterator = children.iterator();
		while (iterator.hasNext()) {
			if (!iterator.next().isCheck()) {
				iterator.remove();
				if (itemCount > 0) {
					itemCount--;
				}
			}
		}
		return children.isEmpty();
	}

	/** The size of the checked records under the row, or of the row itself when checked (or all). */
	public long getSelectedSize(boolean all) {
		if (children == null || children.isEmpty()) {
			return all || !isUnchecked() ? getSize() : 0;
		}
		long size = 0;
		for (CacheJunkInfo child : children) {
			if (all || child.isCheck()) {
				size += child.getSize();
			}
		}
		return size;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	public String getAdvice() {
		return advice;
	}

	/** How many records under the row are checked (or all of them); a row without records counts itself. */
	public int getSelectedCount(boolean all) {
		if (children == null || children.isEmpty()) {
			return all || !isUnchecked() ? 1 : 0;
		}
		int count = 0;
		for (CacheJunkInfo child : children) {
			if (all || child.isCheck()) {
				count++;
			}
		}
		return count;
	}
}
