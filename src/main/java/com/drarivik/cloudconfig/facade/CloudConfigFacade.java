package com.drarivik.cloudconfig.facade;

/**
 * Static access point for values from one delegate; every getter returns an empty string until a
 * delegate is set.
 */
public class CloudConfigFacade {
	
	private static AudioProtectChecker delegate=null;
	
	/**
	 * Only the first non-null delegate is kept; later calls are ignored and it cannot be replaced.
	 */
	public static void setDelegate(AudioProtectChecker del){
		if(delegate==null){
			delegate = del;
		}
	}
	
	public static String getPrimaryValue() {
		return delegate!=null?delegate.getPrimaryValue():"";
	}
	
	public static String getSecondaryValue() {
		return delegate!=null?delegate.getSecondaryValue():"";
	}
	public static String getTertiaryValue() {
		return delegate!=null?delegate.getTertiaryValue():"";
	}
	public static String getQuaternaryValue() {
		return delegate!=null?delegate.getQuaternaryValue():"";
	}
	public static String getHeaderValue() {
		return delegate!=null?delegate.getHeaderValue():"";
	}
	public static String getFooterValue() {
		return delegate!=null?delegate.getFooterValue():"";
	}
	public static String getFlagValue() {
		return delegate!=null?delegate.getFlagValue():"";
	}
	public static String getStatusValue() {
		return delegate!=null?delegate.getStatusValue():"";
	}
	public static String getModeValue() {
		return delegate!=null?delegate.getModeValue():"";
	}
}
