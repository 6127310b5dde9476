/*
 * Holds usage figures for one package (an id, the package name, last open time, total open time
 * and open count) and moves them through a Parcel; Serializable is also declared. The parcel form
 * starts with a marker int that readFromParcel checks before reading anything else, so
 * writeToParcel and readFromParcel must keep the same field order.
 */
package com.alterel.utilext;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppInfo implements Parcelable,Serializable{
	private static final long serialVersionUID = 7429860549992076500L;
	/**
	 * Exposed under the name CREATOR, which the Parcelable mechanism looks up to rebuild
	 * instances.
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();
	private long id;
	private String packageName;
	private long lastOpenTime;
	private long totalOpenTime;
	private int totalOpenCount;
	/**
	 * Written first by writeToParcel and compared by readFromParcel. Because it is an instance
	 * field, it is also included when the object is serialized.
	 */
	private int MAGIC_CODE = 0x4149;/*= 16713*/
	/**
	 * A new instance starts cleared: id -1, no package name, and all counters 0.
	 */
	public AppInfo(){
		clearInfo();
	}
	public AppInfo(Parcel source){
		readFromParcel(source);
	}
	/**
	 * Copy constructor. MAGIC_CODE keeps its initializer value, and appInfo must not be null.
	 */
	public AppInfo(AppInfo appInfo){
		this.id=appInfo.id;
		this.packageName = appInfo.packageName;
		this.lastOpenTime = appInfo.lastOpenTime;
		this.totalOpenTime = appInfo.totalOpenTime;
		this.totalOpenCount = appInfo.totalOpenCount;
	}
	
	public long getLastOpenTime() {
		return lastOpenTime;
	}

	public void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public long getTotalOpenTime() {
		return totalOpenTime;
	}

	public void setTotalOpenTime(long totalOpenTime) {
		this.totalOpenTime = totalOpenTime;
	}

	public int getTotalOpenCount() {
		return totalOpenCount;
	}

	public void setTotalOpenCount(int totalOpenCount) {
		this.totalOpenCount = totalOpenCount;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void clearInfo(){
		this.id = -1;
		this.packageName = null;
		this.lastOpenTime = 0;
		this.totalOpenCount = 0;
		this.totalOpenTime = 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.MAGIC_CODE);
		dest.writeLong(this.id);
		dest.writeString(this.packageName);
		dest.writeLong(this.lastOpenTime);
		dest.writeLong(this.totalOpenTime);
        dest.writeInt(this.totalOpenCount);
	}
	
	public void readFromParcel(Parcel source) {
		int magicCode = source.readInt();
		// On a mismatched marker only the marker int is consumed, and every field keeps its
		// current value. When called from the Parcel constructor, that means Java defaults, so id
		// is 0 rather than the -1 that clearInfo sets.
		if ( magicCode != this.MAGIC_CODE) {
			return;
		}
		this.id = source.readLong();
		this.packageName = source.readString();
		this.lastOpenTime = source.readLong();
		this.totalOpenTime = source.readLong();
		this.totalOpenCount = source.readInt();
		
	}

	
}
