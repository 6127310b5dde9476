/*
 * Holds scan-result details for display: ScanResultInfo carries a language-mismatch flag, two CPU
 * usage bytes and an optional ShowInfo with three description strings. Both toString methods print
 * null reference fields as empty text.
 */
package com.alterel.cleancloud;

public interface CloudInfo {
	
	static class ScanResultInfo {
		
		public boolean resultLangMismatch;
		/**
		 * Stored as a byte, so a value above 127 wraps to a negative number.
		 */
		public byte maxCpuUsage;
		public byte avgCpuUsage;
		public ShowInfo showInfo;
		
		public ScanResultInfo() {
			
		}
		
		public String toString() {
			return "[mResultLangMissmatch:" + resultLangMismatch + ", mMaxCPUUsage:" + maxCpuUsage + ", mAvgCPUUsage:" + avgCpuUsage + ", mShowInfo:" + (showInfo == null ? "" : showInfo.toString()) + "]"; 
		}
		
	}
	
	static class ShowInfo implements Cloneable {
		
		public String exceptionDesc;
		public String upgradeDesc;
		public String replaceDesc;
		
		public ShowInfo() {
			
		}
		
		@Override
		public String toString() {
			return "[mExceptionDesc:" + (exceptionDesc == null ? "" : exceptionDesc) 
					+ "mUpgradeDesc:" + (upgradeDesc == null ? "" : upgradeDesc) 
					+ "mReplaceDesc:" + (replaceDesc == null ? "" : replaceDesc) + "]"; 
		}
		
	}

}
