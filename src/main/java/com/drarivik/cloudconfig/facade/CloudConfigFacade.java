/*
 * Exposes app and device strings from a single delegate through fixed getters, each returning the
 * empty string until a delegate is set. The first non-null delegate passed to setDelegate stays
 * for the life of the process, and later ones are ignored.
 */
package com.drarivik.cloudconfig.facade;

public class CloudConfigFacade {
	
	private static ICloudConfigParams delegate=null;
	
	public static void setDelegate(ICloudConfigParams del){
		if(delegate==null){
			delegate = del;
		}
	}
	
	public static String getPrimaryValue() {
		return delegate!=null?delegate.getAppId():"";
	}
	
	public static String getSecondaryValue() {
		return delegate!=null?delegate.getAccountId():"";
	}
	public static String getTertiaryValue() {
		return delegate!=null?delegate.getAppVersion():"";
	}
	public static String getQuaternaryValue() {
		return delegate!=null?delegate.getPackageName():"";
	}
	public static String getHeaderValue() {
		return delegate!=null?delegate.getLanguage():"";
	}
	public static String getFooterValue() {
		return delegate!=null?delegate.getVersionName():"";
	}
	public static String getFlagValue() {
		return delegate!=null?delegate.getSimMccSafe():"";
	}
	public static String getStatusValue() {
		return delegate!=null?delegate.getExtraInfo():"";
	}
	public static String getModeValue() {
		return delegate!=null?delegate.getSystemInfo():"";
	}
}
